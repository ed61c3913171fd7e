/*
 * Classifies the current login as a numeric state: 0 when not logged in; 2 when user info is
 * missing, when the stored check time is at least 15 days old, or when the token is within an hour
 * of expiry and the SNS type is 48; 3 for that near-expiry case with any other SNS type; and 1
 * otherwise. Only the 1 result writes the current time back to preferences, so the 15-day window
 * is measured from the last call that returned 1.
 */
package com.taltalia.myeditor.biz.user.login2;

import android.text.TextUtils;

import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.galtafen.framework.util.IdCodec;

public class LoginTokenChecker {

    private static final String PREF_KEY_LAST_TOKEN_CHECK_TIMESTAMP = "pref_key_last_token_check_timestamp";

    /**
     * 15 days in milliseconds, 1,296,000,000, which still fits in an int.
     */
    private static final int TOKEN_LAST_CHECK_THRESHOLD = 15 * 24 * 3600 * 1000;
    private static final long TOKEN_PRE_UPDATE_THRESHOLD = 3600 * 1000L;

    public static int checkLoginState() {
        if (!UserServiceProxy.isLogin()) {
            return 0;
        }
        LoginUserInfo userInfo = UserServiceProxy.getUserInfo();

        //就是没登录或者没有个人信息都要当做没登录过去处理
        if (userInfo == null) {
            return 2;
        }
        String strLastUpdateTimestamp = AppPreferencesSetting.getInstance().getAppSettingStr(PREF_KEY_LAST_TOKEN_CHECK_TIMESTAMP, null);
        long currentTimestamp = System.currentTimeMillis();
        // A missing or non-numeric stored value skips this age test instead of failing, so a first
        // run falls through to the expiry check.
        if (!TextUtils.isEmpty(strLastUpdateTimestamp)
                && TextUtils.isDigitsOnly(strLastUpdateTimestamp)
                && (currentTimestamp - IdCodec.parseLong(strLastUpdateTimestamp) >= TOKEN_LAST_CHECK_THRESHOLD)) {
            return 2;
        }

        if (currentTimestamp >= userInfo.tokenExpireTime - TOKEN_PRE_UPDATE_THRESHOLD) {
            return (48 == userInfo.snsInfo.snsType)
                    ? 2
                    : 3;
        }

        AppPreferencesSetting.getInstance().setAppSettingStr(PREF_KEY_LAST_TOKEN_CHECK_TIMESTAMP, "" + System.currentTimeMillis());
        return 1;
    }
}
