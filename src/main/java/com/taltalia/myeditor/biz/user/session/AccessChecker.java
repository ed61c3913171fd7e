/*
 * Exposes the package-private LoginManager singleton through static methods, so other packages can
 * reach the login state; init must be called before the save and clear calls.
 */
package com.taltalia.myeditor.biz.user.session;

import android.content.Context;

import com.taltalia.myeditor.router.user.model.LoginUserInfo;

/**
 * Client utility
 */
public class AccessChecker {

    public static void init(Context context) {
        LoginManager.getInstance().init(context);
    }

    public static boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    public static void saveLoginUserInfo(LoginUserInfo loginUserInfo) {
        LoginManager.getInstance().saveLoginUserInfo(loginUserInfo);
    }

    public static LoginUserInfo getUserInfo() {
        return LoginManager.getInstance().getLoginUserInfo();
    }

    /**
     * Returns null when no user is held, for example before init or after clearUserInfo.
     */
    public static String getUserId() {
        LoginUserInfo loginUserInfo = getUserInfo();
        return loginUserInfo == null ? null : loginUserInfo.auid;
    }

    public static void clearUserInfo() {
        LoginManager.getInstance().clearUserInfo();
    }
}
