/*
 * Sends material display events to the behavior log and drops repeats. A single shared instance
 * records when each key was last reported. The key is the material type name joined to a category
 * or a ttid. A repeat of the same key within one minute is skipped.
 */
package com.taltalia.myeditor.templatex.editorentry;

import android.text.TextUtils;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class MaterialShowReporter {

    private static MaterialShowReporter INSTANCE;

    /**
     * Values are epoch milliseconds of the last sent event. Entries are only added or overwritten,
     * never removed.
     */
    private HashMap<String, Long> lastShownTimes = new HashMap<>();

    private MaterialShowReporter() {

    }

    /**
     * Lazily creates the instance. The second null check inside the class lock means that threads
     * racing past the first check run the constructor only once.
     */
    public static MaterialShowReporter getInstance() {
        if (INSTANCE == null) {
            synchronized (MaterialShowReporter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MaterialShowReporter();
                }
            }
        }
        return INSTANCE;
    }

    public void reportCategoryShow(String category, MaterialType type) {
        if (TextUtils.isEmpty(category)) {
            return;
        }
        // Example: type theme and category "Hot" give the key "themeHot", which is throttled apart
        // from "stickerHot".
        String key = type.name() + category;
        Long lastTime = lastShownTimes.get(key);
        // 1000 * 60 is one minute. After a report at t=0, a call at t=59,999 ms is skipped and a
        // call at t=60,000 ms is sent.
        if (lastTime != null && System.currentTimeMillis() - lastTime < 1000 * 60) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("category", category);
        params.put("type", type.name());
        UserBehaviorLog.onKVEvent("Material_Category_Detail_Show", params);
        // The time is stored only when an event is sent, so skipped calls do not extend the
        // one-minute window.
        lastShownTimes.put(key, System.currentTimeMillis());
    }

    public void reportTtidShow(String ttid, String category, MaterialType type) {
        if (TextUtils.isEmpty(ttid)) {
            return;
        }
        // Ttid keys share the map and the type-name prefix with category keys. A ttid equal to a
        // category string under the same type is therefore throttled together with it.
        String key = type.name() + ttid;
        Long lastTime = lastShownTimes.get(key);
        if (lastTime != null && System.currentTimeMillis() - lastTime < 1000 * 60) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ttid", ttid);
        params.put("category", category);
        params.put("type", type.name());
        UserBehaviorLog.onKVEvent("Material_Ttid_Detail_Show", params);
        lastShownTimes.put(key, System.currentTimeMillis());
    }

    public enum MaterialType {
        colorfilter,
        effectfilter,
        theme,
        unknow,
        transition,
        bgpic,
        title,
        sticker,
        font,
        fx
    }
}
