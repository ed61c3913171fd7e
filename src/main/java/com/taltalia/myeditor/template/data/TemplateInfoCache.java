package com.taltalia.myeditor.template.data;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The template infos (online descriptions: title, intro, scene ...) last loaded for the template
 * screens, kept in memory so the installed-template list can borrow their texts.
 */
public class TemplateInfoCache {
    private static TemplateInfoCache sInstance;

    private final List<TemplateInfo> list = new ArrayList<TemplateInfo>();

    public static synchronized TemplateInfoCache getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateInfoCache();
        }
        return sInstance;
    }

    /** The live list (never null). */
    public synchronized List<TemplateInfo> getList() {
        return list;
    }

    /** Replaces the cached infos (null = none). */
    public synchronized void setList(List<TemplateInfo> infos) {
        list.clear();
        if (infos != null) {
            list.addAll(infos);
        }
    }
}
