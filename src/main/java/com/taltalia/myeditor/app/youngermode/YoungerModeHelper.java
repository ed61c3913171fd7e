/*
 * Static helpers for youth mode: a clock check for night hours, launchers that open the settings
 * screen with mode 1, and two dialogs. None of them keep state; each call reads the current time
 * or builds a new dialog.
 */
package com.taltalia.myeditor.app.youngermode;

import android.app.Activity;
import android.content.Context;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.AppRouter;

import java.util.Calendar;

/**
 * ****************************************************************************
 *
 * Younger Mode Helper
 *
 * ****************************************************************************
 */
public class YoungerModeHelper {

    public static boolean isNightTime() {
        // Calendar field 11 is HOUR_OF_DAY, from 0 to 23. Hours 22 and 23 pass the first test and
        // hours 0 to 5 pass the second, so 21 gives false, 22 and 5 give true, and 6 gives false.
        int hour = Calendar.getInstance().get(11);
        return hour > 21 || hour < 6;
    }

    /**
     * Youth mode blocks use at night (22:00 to 05:59).
     */
    public static boolean isRestrictedTime() {
        // Gives the same result as isNightTime; no other time rule is applied.
        return isNightTime();
    }

    /**
     * Passes mode 1, the same value launch passes, but takes an Activity rather than a Context.
     */
    public static void startSettingActivity(Activity activity) {
        AppRouter.startYoungerModeSetting(activity, 1);
    }

    /**
     * Opens the youth mode settings (first password entry).
     */
    public static void launch(Context context) {
        AppRouter.startYoungerModeSetting(context, 1);
    }

    public static void showTimeLimitTip(Context paramContext) {
        new YoungerModeTipDialog(paramContext, 2).show();
    }

    /**
     * Builds a new dialog on each call, with one positive button that only dismisses it;
     * XYyoungerSettingActivity calls this from its forget-password link.
     */
    public static void showForgetPasswordDialog(Context context) {
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(context))
                .backgroundColor(context.getResources().getColor(R.color.white)).title("忘记密码")
                .titleColorRes(R.color.black)
                .titleGravity(com.afollestad.materialdialogs.GravityEnum.CENTER)
                .content(R.string.viva_younger_forget_content).contentColorRes(R.color.color_8E8E93)
                .positiveText(R.string.xiaoying_str_com_msg_got_it).positiveColorRes(R.color.color_ff5e13)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog,
                                  com.afollestad.materialdialogs.DialogAction action) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

}
