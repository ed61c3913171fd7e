package com.taltalia.mobile.engine.adapter;

import com.taltalia.mobile.engine.api.ThemeStore;

import xiaoying.engine.base.IQTemplateAdapter;

/**
 * Lets the engine find template files by id and ids by file, through the template root.
 */
public class TemplateAdapterImpl implements IQTemplateAdapter {
    /** Folder the templates live in; set when the engine session starts. */
    public static String defaultRoot = "";

    private final ThemeStore store = new ThemeStore();

    @Override
    public String getTemplateFile(long templateId) {
        return store.getTemplatePath(templateId);
    }

    @Override
    public long getTemplateID(String templatePath) {
        Long id = store.parseTemplateId(templatePath);
        return id == null ? 0L : id;
    }
}
