/*
 * Contract for a list screen that shows either template items or titled categories;
 * TemplateLinearController leaves showCategories empty.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayCate;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;

import java.util.List;

public interface TemplateListView {
    void showItems(List<TemplateDisplayItem> data);
    void showCategories(List<TemplateDisplayCate> categories, String title);
}
