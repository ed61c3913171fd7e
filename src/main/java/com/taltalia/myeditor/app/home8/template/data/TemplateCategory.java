/*
 * Holds one lazily created, process-wide instance that stores a category name and its entry list,
 * so one part of the app can set them and another can read them.
 */
package com.taltalia.myeditor.app.home8.template.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Collections;
import java.util.List;

public class TemplateCategory {

    private static TemplateCategory instance;

    private List<MultiItemEntity> templates;

    private String categoryName;

    public static TemplateCategory getInstance() {
        synchronized (TemplateCategory.class) {
            if (instance == null) {
                instance = new TemplateCategory();
            }
            return instance;
        }
    }

    /**
     * While no list has been set, an immutable empty list is returned, so callers must not add to
     * it.
     */
    public List<MultiItemEntity> getTemplates() {
        if (templates == null) {
            return Collections.emptyList();
        }
        return templates;
    }

    /**
     * Stores the caller's list itself, so later changes to it are seen by every reader.
     */
    public void setTemplates(List<MultiItemEntity> templates) {
        this.templates = templates;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
