/*
 * A single shared tracker that sends the "VE_Material_Detail_Show" event through UserBehaviorLog,
 * throttled per material. lastShowTimes remembers the last report time for each type-plus-ttid
 * key, and reportShow skips a key that was reported less than 60 seconds earlier.
 */
package com.taltalia.myeditor.editorx.board.tab;

import android.text.TextUtils;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class MaterialShowTracker {

    private static MaterialShowTracker instance;

    /**
     * Keys are the type name followed by the ttid, e.g. sticker and "123" give "sticker123".
     * Entries are never removed.
     */
    private HashMap<String, Long> lastShowTimes = new HashMap<>();

    private MaterialShowTracker() {
    }

    public static MaterialShowTracker getInstance() {
        if (instance == null) {
            synchronized (MaterialShowTracker.class) {
                if (instance == null) {
                    instance = new MaterialShowTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 上报曝光。1分钟内,相同物料会屏蔽重复上报
     *
     * @param ttid     ttid
     * @param category 该物料一级分类
     * @param type     该物料的二级分类
     */
    public void reportShow(String ttid, String category, MaterialType type) {
        // A null or empty ttid sends nothing. type must be non-null because name() is called on
        // it.
        if (TextUtils.isEmpty(ttid)) {
            return;
        }
        String key = type.name() + ttid;
        Long lastTime = lastShowTimes.get(key);
        // If a report was sent at t=0, a call at 59,999 ms is skipped and one at 60,000 ms is
        // sent. Only sent reports refresh the time, so skipped calls do not extend the window.
        if (lastTime == null || (System.currentTimeMillis() - lastTime) >= 60 * 1000) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ttid", ttid);
            map.put("category", category);
            map.put("type", type.name());
            UserBehaviorLog.onKVEvent("VE_Material_Detail_Show", map);
            lastShowTimes.put(key, System.currentTimeMillis());
        }
    }


    public enum MaterialType {
        colorfilter, effectfilter, theme,
        unknow, transition, bgpic,
        title, sticker, fx, text_animation
    }


}
