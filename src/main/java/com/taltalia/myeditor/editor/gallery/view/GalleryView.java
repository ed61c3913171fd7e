/*
 * Declares what a gallery screen exposes: getters for its title, parameter model, template ID and
 * item count, and calls that show subtitles, a clip, loading and empty states, an ad view or a
 * message.
 */
package com.taltalia.myeditor.editor.gallery.view;

import android.view.View;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import java.util.List;

public interface GalleryView extends MvpView {

    String getTitle();

    TODOParamModel getParamModel();

    void refresh();

    int getItemCount();

    void showSubtitles(List<EngineSubtitleInfoModel> subtitleList);

    void showClip(TrimedClipItemDataModel model);

    long getTemplateID();

    void setLoadingVisible(boolean visible);

    void setEmptyViewVisible(boolean visible);

    void onAdLoaded(View adView);

    void showMessage(String info);
}
