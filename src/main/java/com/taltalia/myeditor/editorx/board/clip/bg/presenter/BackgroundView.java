/*
 * Callbacks through which BackgroundController pushes groups, source lists, download progress,
 * results and errors to the screen, and the Context it uses to look up the names of built-in
 * sources.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.presenter;

import android.content.Context;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateGroupModel;

import java.util.List;

public interface BackgroundView extends MvpView {

    Context getContext();

    void showError(String error);

    void showGroups(List<TemplateGroupModel> models);

    void showSources(List<BGSourceModel> models);

    void onDownloadSuccess(String url, String filePath);

    void onDownloadProgress(String url, int progress);
}
