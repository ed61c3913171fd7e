package com.taltalia.myeditor.app.youngermode.dialog;

import android.app.Activity;

import com.taltalia.myeditor.app.youngermode.YoungerModeTipDialog;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * The youth mode screen's notices and the report of each step of its password flow.
 */
public class YoungerModeDialogs {

    private static void report(Activity activity, String event, String... kv) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                params.put(kv[i], kv[i + 1]);
            }
        }
        UserBehaviorLog.onKVEvent(activity, event, params);
    }

    /**
     * The screen opened because of a restriction: "宵禁" (night-time block) or "超时" (daily time
     * used up).
     */
    public static void showRestrictionNotice(Activity activity, String reason) {
        report(activity, "Younger_Mode_Restriction", "reason", reason);
        if (activity != null && !activity.isFinishing()) {
            new YoungerModeTipDialog(activity, "宵禁".equals(reason) ? 1 : 2).show();
        }
    }

    /**
     * A password action (enter, retrieve) taken for a reason.
     */
    public static void showActionDialog(Activity activity, String action, String reason) {
        report(activity, "Younger_Mode_Action", "action", action, "reason", reason);
    }

    /**
     * The step of setting a password (first entry, confirmation).
     */
    public static void showPasswordPrompt(Activity activity, String step) {
        report(activity, "Younger_Mode_Password", "step", step);
    }

    public static void showOpenSuccessDialog(Activity activity) {
        report(activity, "Younger_Mode_Open_Success");
    }
}
