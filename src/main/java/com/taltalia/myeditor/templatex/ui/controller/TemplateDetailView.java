/*
 * Contract for a template detail screen: bind the chosen item and where it came from, fill its
 * list, expose the root view to attach, and set the add-to-editor flag.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import android.view.View;

import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.List;

/**
 * 详情视图接口
 */
public interface TemplateDetailView {
    void bindDetail(TemplateType type, TemplateDetailDisplayItem item, String from);

    void showList(List<TemplateDisplayItem> data);

    View getRootView();

    void setAddToEditor(boolean addTo);
}
