/*
 * Callbacks through which SubtitleAnimationPagerPresenter delivers a loaded template list, with
 * its load origin, or a load error.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle3;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.List;

public interface SubtitleAnimationPagerView extends MvpView {
    void showTemplates(ResultCallback.LoadOrigin origin, List<QETemplateInfo> qeTemplateInfos);

    void showError(int errorCode, String errMsg);

}
