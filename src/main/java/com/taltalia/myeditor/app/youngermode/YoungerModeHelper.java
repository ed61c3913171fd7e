package com.taltalia.myeditor.app.youngermode;

import android.app.Activity;
import android.content.Context;

import com.taltalia.myeditor.CalbeRixId;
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

    /**
     * Field 11 is Calendar.HOUR_OF_DAY, so this is true from 22:00 through 05:59.
     */
    public static boolean isNightTime() {
        int hour = Calendar.getInstance().get(11);
        return hour > 21 || hour < 6;
    }

    /**
     * Always opens the setting screen in mode 1, the first password entry.
     */
    public static void startSettingActivity(Activity activity) {
        AppRouter.startYoungerModeSetting(activity, 1);
    }

    public static void showTimeLimitTip(Context paramContext) {
        new YoungerModeTipDialog(paramContext, 2).show();
    }

    /**
     * Information dialog with a single button that only dismisses it; it does not change any
     * password state.
     */
    public static void showForgetPasswordDialog(Context context) {
        (new com.afollestad.materialdialogs.f.a_2(context))
                .hO(context.getResources().getColor(CalbeRixId.color.white)).C("忘记密码")
                .hD(CalbeRixId.color.black)
                .a(com.afollestad.materialdialogs.e.CENTER)
                .hE(CalbeRixId.string.viva_younger_forget_content).hG(CalbeRixId.color.color_8E8E93)
                .hH(CalbeRixId.string.xiaoying_str_com_msg_got_it).hJ(CalbeRixId.color.color_ff5e13)
                .a(new com.afollestad.materialdialogs.f.j() {
                    @Override
                    public void a(com.afollestad.materialdialogs.f dialog,
                                  com.afollestad.materialdialogs.b_2 action) {
                        dialog.dismiss();
                    }
                }).Dp().show();
    }

}
