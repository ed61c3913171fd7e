/*
 * Stores the premium-page element list as Gson JSON in app preferences and reads it back. Reads
 * never return null: nothing stored, unreadable JSON or a stored null all give an empty list.
 */
package com.taltalia.myeditor.app.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.mobile.platform.support.api.model.PageElementResp;
import com.taltalia.myeditor.common.AppPreferencesSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Page elements (texts and images of the premium pages) last received from the server.
 */
public class PageElementConfig {

    private static final String KEY = "key_page_element_config";

    public static List<PageElementResp.PageElementInfo> getPageElements() {
        String json = AppPreferencesSetting.getInstance().getAppSettingStr(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<PageElementResp.PageElementInfo> list = new Gson().fromJson(json,
                    new TypeToken<List<PageElementResp.PageElementInfo>>() {
                    }.getType());
            return list == null ? new ArrayList<PageElementResp.PageElementInfo>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void savePageElements(List<PageElementResp.PageElementInfo> elements) {
        // A null list is written as the text "null", which reads back as null and therefore as an
        // empty list.
        AppPreferencesSetting.getInstance().setAppSettingStr(KEY, new Gson().toJson(elements));
    }
}
