package com.taltalia.myeditor.common.behavior;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

/**
 * Behaviour events of the seventh event set (overseas login page, home draft list).
 */
public class UserBehaviorUtilsV7 {

    public static void eventPageviewOverseasLogin(Context context, String page, String from) {
        UserBehaviorLog.onKVEvent(context, "Pageview_Overseas_Login", UserBehaviorUtils.map("page", page, "from", from));
    }

    public static void onEventClickHomepageDraftList(Context context, String action) {
        UserBehaviorLog.onKVEvent(context, "Homepage_Draft_List_Click", UserBehaviorUtils.map("action", action));
    }
}
