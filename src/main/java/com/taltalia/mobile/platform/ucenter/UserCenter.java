package com.taltalia.mobile.platform.ucenter;

import android.content.Context;

import com.taltalia.mobile.platform.ucenter.api.LoginRequestParams;
import com.taltalia.mobile.platform.ucenter.api.UCenterConfig;
import com.taltalia.mobile.platform.ucenter.api.model.SendMailReq;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;

/**
 * Static entry points that delegate to the UserCenterManager singleton. Stores are built with the
 * context passed to init, so init must run before the other calls.
 */
public class UserCenter {

    /**
     * init user status
     */
    public static void init(Context context, UserStatusListener userStatusListener) {
        UserCenterManager.getInstance().init(context, userStatusListener);
    }


    /**
     * login
     *
     * @param params       the user logged param
     * @param callback     the user's behavior callback listener
     * @param zoneListener if the user is not currently in a region, the callback is triggered
     */
    public static void login(LoginRequestParams params, LoginCallback callback, ZoneSwitchListener zoneListener) {
        UserCenterManager.getInstance().login(params, callback, zoneListener);
    }


    /**
     * sendCodeByPhone
     */
    public static void addApiListener(UCenterConfig ucenterConfig) {
        SendCodeUtil.INSTANCE.sendCode2Phone(ucenterConfig);
    }


    /**
     * sendCodeByMail
     */
    public static void sendMail(SendMailReq mailReq) {
        SendCodeUtil.INSTANCE.sendCodeByEmail(mailReq);
    }

    /**
     * refresh user token
     */
    public static void refreshToken(String productId, String snsKey, UserStatusListener userStatusListener) {
        UserCenterManager.getInstance().refreshToken(productId, snsKey, userStatusListener);
    }

    /**
     * logout
     */
    public static void logout(String productId) {
        UserCenterManager.getInstance().logout(productId);
    }

    /**
     * Is the user logged in
     */
    public static boolean isLoggedIn(String productId) {
        return UserCenterManager.getInstance().isLoggedIn(productId);
    }


    /**
     * Gets user information
     */
    public static UserInfo getUserInfo(String productId) {
        return UserCenterManager.getInstance().getUserInfo(productId);
    }

}
