/*
 * Maps account bind types to analytics labels and reports bind clicks and bind outcomes as
 * key-value events. Each public method builds a fresh map whose "option" entry comes from
 * getSnsName. It then sends the map through UserBehaviorLog, using the application instance as
 * context. The result method adds a "reason" entry only when the bind failed and a non-empty
 * reason was given.
 */
package com.taltalia.myeditor.biz.user.api.model;

import android.text.TextUtils;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class AccountBindConstant {
    /**
     * BIND_TYPE_BASE has the same value as BIND_TYPE_PHONE, so getSnsName reports "phone" for it.
     */
    public static final int BIND_TYPE_BASE = 2;
    public static final int BIND_TYPE_HUAWEI = 6;
    public static final int BIND_TYPE_PHONE = 2;
    public static final int BIND_TYPE_QQ = 3;
    public static final int BIND_TYPE_WEIBO = 5;
    public static final int BIND_TYPE_WEIXIN = 4;
    private static final String EVENT_CLICK_SET_BINDTAB_BIND = "Click_Set_BindTab_Bind";
    private static final String EVENT_CLICK_SET_BINDTAB_UNBIND = "Click_Set_BindTab_UnBind";
    private static final String EVENT_FAIL_BIND = "Fail_Bind";
    private static final String EVENT_SUCCESS_BIND = "Success_Bind";

    /**
     * The checks run in order. Any code outside 2 to 6, such as 1 or 7, falls through to "other".
     */
    private static String getSnsName(int nSnsType) {
        if (nSnsType == BIND_TYPE_PHONE) {
            return "phone";
        }
        if (nSnsType == BIND_TYPE_HUAWEI) {
            return "huawei";
        }
        if (nSnsType == BIND_TYPE_QQ) {
            return "QQ";
        }
        if (nSnsType == BIND_TYPE_WEIXIN) {
            return "wechat";
        }
        if (nSnsType == BIND_TYPE_WEIBO) {
            return "weibo";
        }
        return "other";
    }

    public static void onEventBindClick(boolean isBind, int nSnsType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("option", getSnsName(nSnsType));
        if (isBind) {
            UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), EVENT_CLICK_SET_BINDTAB_BIND, map);
        } else {
            UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), EVENT_CLICK_SET_BINDTAB_UNBIND, map);
        }
    }

    public static void onEventBindResult(boolean isSuccess, int nSnsType, String strFailReason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("option", getSnsName(nSnsType));
        if (isSuccess) {
            UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), EVENT_SUCCESS_BIND, map);
            // Success returns early, so strFailReason is ignored here even when it is set.
            return;
        }
        // A null or empty reason leaves the map with only "option".
        if (!TextUtils.isEmpty(strFailReason)) {
            map.put("reason", strFailReason);
        }
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), EVENT_FAIL_BIND, map);
    }
}
