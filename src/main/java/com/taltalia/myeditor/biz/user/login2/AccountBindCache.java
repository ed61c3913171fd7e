/*
 * Persists account-binding data as Gson JSON strings in the app's preference store. It keeps one
 * shared map of bind account names and one list of AccountBindInfo per user id. Each read parses
 * the stored string again, so every get returns a fresh object and edits count only after the
 * matching save.
 */
package com.taltalia.myeditor.biz.user.login2;

import android.text.TextUtils;

import com.taltalia.myeditor.biz.user.api.model.AccountBindInfo;
import com.taltalia.myeditor.common.AppPreferencesSetting;

import java.util.HashMap;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AccountBindCache {

    /**
     * Returns an empty map, not null, when nothing has been stored yet.
     */
    public static HashMap<String, String> getBindAccountNameCache() {
        String bindAccountName =
                AppPreferencesSetting.getInstance().getAppSettingStr("pref_key_bind_account_name_cache", "");
        if (TextUtils.isEmpty(bindAccountName)) {
            return new HashMap<>();
        }
        HashMap<String, String> bindAccountNameMap =
                new Gson().fromJson(bindAccountName, new TypeToken<HashMap<String, String>>() {
                }.getType());
        return bindAccountNameMap;
    }

    /**
     * Replaces the whole stored map, so callers merge by reading, editing and saving it back.
     */
    public static void saveBindAccountNameCache(HashMap<String, String> bindAccountNameMap) {
        String json = new Gson().toJson(bindAccountNameMap);
        AppPreferencesSetting.getInstance().setAppSettingStr("pref_key_bind_account_name_cache", json);
    }

    /**
     * True only if the user's stored list has an entry whose bindType is 2; a null or empty list
     * gives false.
     */
    public static boolean hasBindPhone(String auid) {
        List<AccountBindInfo> bindList = getBindInfoList(auid);
        if (bindList != null && !bindList.isEmpty()) {
            for (AccountBindInfo info : bindList) {
                if (info.bindType == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasBindPhone, but returns the bindId of the first entry with bindType 2, or an
     * empty string when none matches.
     */
    public static String getAccountBindPhone(String auid) {
        List<AccountBindInfo> bindList = getBindInfoList(auid);
        if (bindList != null && !bindList.isEmpty()) {
            for (AccountBindInfo info : bindList) {
                if (info.bindType == 2) {
                    return info.bindId;
                }
            }
        }
        return "";
    }

    /**
     * Each user gets its own key, e.g. auid "abc" writes to pref_key_bind_info_abc; an empty auid
     * saves nothing.
     */
    public static void saveBindInfo(List<AccountBindInfo> bindInfos, String auid) {
        if (TextUtils.isEmpty(auid)) {
            return;
        }

        String json = new Gson().toJson(bindInfos);
        AppPreferencesSetting.getInstance().setAppSettingStr("pref_key_bind_info_" + auid, json);
    }

    /**
     * Returns null, not an empty list, for an empty auid or when no JSON was saved under that
     * user's key.
     */
    public static List<AccountBindInfo> getBindInfoList(String auid) {
        if (TextUtils.isEmpty(auid)) {
            return null;
        }

        List<AccountBindInfo> infos = null;
        String bindInfoJson = AppPreferencesSetting.getInstance()
                .getAppSettingStr("pref_key_bind_info_" + auid, null);
        if (!TextUtils.isEmpty(bindInfoJson)) {
            infos = new Gson().fromJson(bindInfoJson, new TypeToken<List<AccountBindInfo>>() {
            }.getType());
        }
        return infos;
    }

}
