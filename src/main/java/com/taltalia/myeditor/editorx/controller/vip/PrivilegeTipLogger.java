/*
 * Records the privilege tip show event as a key-value behavior event with an empty parameter map.
 */
package com.taltalia.myeditor.editorx.controller.vip;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class PrivilegeTipLogger {

    public static void logTipShow() {
        UserBehaviorLog.onKVEvent("Privilege_User_Tip_Show", new HashMap<String, String>());
    }
}
