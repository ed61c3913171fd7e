package com.taltalia.myeditor.common;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Which social networks the app offers (for sharing and for sign-in), per country and screen.
 * The server's sns config (saved with saveSnsConfig) wins; the built-in lists are used when
 * there is none.
 */
public class SnsConfigMgr {

    private static final String KEY_PREFIX = "key_sns_config_";

    /**
     * One social network entry: its code (e.g. 28 Facebook, 25 Google, 31 Instagram), display
     * name and logo url, and whether it is a main (large) button.
     */
    public static class SnsItemInfo {
        public int mSnsCode;
        public String mSnsName;
        public String mSnsLogo;
        public boolean isMain;

        public SnsItemInfo() {
        }

        public SnsItemInfo(int snsCode, boolean isMain) {
            this.mSnsCode = snsCode;
            this.isMain = isMain;
        }
    }

    private static String key(String countryCode, String source) {
        return KEY_PREFIX + (countryCode == null ? "" : countryCode) + "_" + (source == null ? "" : source);
    }

    /**
     * Stores the server's list (JSON array of {snsCode, name, logo, isMain}) for a country and
     * screen ("1" export, "2" sign-in, "4" template export).
     */
    public static void saveSnsConfig(String countryCode, String source, String jsonArray) {
        AppPreferencesSetting.getInstance().setAppSettingStr(key(countryCode, source), jsonArray);
    }

    /**
     * The stored list for the country and screen; empty when the server sent none.
     */
    public static List<SnsItemInfo> getSnsConfigItemList(Context context, String countryCode, String source) {
        List<SnsItemInfo> list = new ArrayList<>();
        String json = AppPreferencesSetting.getInstance().getAppSettingStr(key(countryCode, source), null);
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                SnsItemInfo info = new SnsItemInfo();
                info.mSnsCode = obj.optInt("snsCode", obj.optInt("code"));
                info.mSnsName = obj.optString("name", null);
                info.mSnsLogo = obj.optString("logo", null);
                info.isMain = obj.optBoolean("isMain", obj.optInt("isMain", 0) == 1);
                list.add(info);
            }
        } catch (Exception ignored) {
            list.clear();
        }
        return list;
    }

    private static List<SnsItemInfo> of(int mainCount, int... codes) {
        List<SnsItemInfo> list = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            list.add(new SnsItemInfo(codes[i], i < mainCount));
        }
        return list;
    }

    /**
     * Sign-in: Google and Facebook as main buttons, then Instagram, Twitter and Line.
     */
    public static List<SnsItemInfo> getDefaultSnsConfigItemList() {
        return of(2, 25, 28, 31, 29, 38);
    }

    /**
     * Sign-in in the Middle East: Facebook, Google, Twitter, Instagram, Snapchat.
     */
    public static List<SnsItemInfo> getMiddleEastSnsConfigItemList() {
        return of(2, 28, 25, 29, 31, 47);
    }

    /**
     * The first five Middle East entries.
     */
    public static List<SnsItemInfo> getMiddleEastSns5ItemList() {
        List<SnsItemInfo> all = getMiddleEastSnsConfigItemList();
        return new ArrayList<>(all.subList(0, Math.min(5, all.size())));
    }
}
