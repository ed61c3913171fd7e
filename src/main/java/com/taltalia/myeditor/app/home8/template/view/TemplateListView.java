/*
 * Defines the screen the presenter drives: one call delivers a loaded page with its origin, the
 * other a failure code and message.
 */
package com.taltalia.myeditor.app.home8.template.view;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.List;

public interface TemplateListView extends MvpView {
    /**
     * The list can be null, because the presenter forwards it unchecked.
     */
    void showTemplates(ResultCallback.LoadOrigin loadOrigin, List<QETemplateInfo> qeTemplateInfos);

    void showError(int code, String message);
}
