/*
 * Callbacks through which SubtitleAnimationPresenter delivers text animation packages, with their
 * load origin, or a load error.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle3;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.List;

public interface SubtitleAnimationView extends MvpView {

    void showPackages(ResultCallback.LoadOrigin result, List<QETemplatePackage> qeTemplatePackages);

    void showError(int errorCode, String errMsg);

}
