package com.taltalia.myeditor.template.data;

import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed template items the template manager screen lists, in list order: the adapter
 * hands its rows in here, so a row position picks the same item here.
 */
public class TemplateItemCache {
    private static TemplateItemCache sInstance;

    private final List<TemplateItemData> list = new ArrayList<TemplateItemData>();

    public static synchronized TemplateItemCache getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateItemCache();
        }
        return sInstance;
    }

    /** The live list (never null). */
    public synchronized List<TemplateItemData> getList() {
        return list;
    }

    public synchronized void setList(List<TemplateItemData> items) {
        if (items == list) {
            return;
        }
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
    }
}
