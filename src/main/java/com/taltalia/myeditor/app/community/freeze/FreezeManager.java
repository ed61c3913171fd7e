package com.taltalia.myeditor.app.community.freeze;

import android.app.AlertDialog;
import android.content.Context;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Account freeze state of the community: the freeze code last reported for this user (-1 when
 * the account is not frozen) and the dialog that explains a freeze.
 */
public class FreezeManager {

    private static final String KEY_FREEZE_CODE = "key_community_freeze_code";
    private static final FreezeManager INSTANCE = new FreezeManager();

    public static FreezeManager getInstance() {
        return INSTANCE;
    }

    public static int getFreezeCode() {
        return AppPreferencesSetting.getInstance().getAppSettingInt(KEY_FREEZE_CODE, -1);
    }

    public static void setFreezeCode(int code) {
        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_FREEZE_CODE, code);
    }

    /**
     * Shows the reason for a frozen account; an unfrozen code (-1) shows nothing.
     */
    public void checkFreeze(Context context, String userId, int freezeCode) {
        if (freezeCode == -1 || context == null) {
            return;
        }
        showFreezeReasonDialog(context, userId, freezeCode);
    }

    public void showFreezeReasonDialog(Context context, String uid, int reason) {
        if (context == null) {
            return;
        }
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Account restricted")
                    .setMessage("This account (" + uid + ") is restricted, reason code " + reason + ".")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception ignored) {
            // not an activity context
        }
    }
}
