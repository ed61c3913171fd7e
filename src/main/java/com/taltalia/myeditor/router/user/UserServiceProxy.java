package com.taltalia.myeditor.router.user;

import android.text.TextUtils;

import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.router.user.model.UserInfoResponse;

import io.reactivex.Observable;

/**
 * Static access to the user module's IUserService. Without the service nobody is signed in.
 */
public class UserServiceProxy {

    private static IUserService getService() {
        return BizServiceManager.getService(IUserService.class);
    }

    public static boolean isLogin() {
        IUserService service = getService();
        return service != null && service.isLogin();
    }

    public static LoginUserInfo getUserInfo() {
        IUserService service = getService();
        return service != null ? service.getUserInfo() : null;
    }

    /**
     * The signed-in user's id (auid), or null when nobody is signed in.
     */
    public static String getUserId() {
        if (!isLogin()) {
            return null;
        }
        LoginUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.auid : null;
    }

    /**
     * The signed-in user's access token, or null.
     */
    public static String getUserToken() {
        if (!isLogin()) {
            return null;
        }
        LoginUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.token : null;
    }

    public static void saveLoginUserInfo(LoginUserInfo userInfo) {
        IUserService service = getService();
        if (service != null) {
            service.saveUserInfo(userInfo);
        }
    }

    public static void saveLoginUserInfo(UserInfoResponse userInfo) {
        IUserService service = getService();
        if (service != null) {
            service.saveUserInfo(userInfo);
        }
    }

    public static void clearUserInfo() {
        IUserService service = getService();
        if (service != null) {
            service.clearUserInfo();
        }
    }

    /**
     * Whether the account is frozen or deleted; false without the service or an account id.
     */
    public static boolean checkAccountInvalid(String auid, boolean showToast) {
        IUserService service = getService();
        if (service == null || TextUtils.isEmpty(auid)) {
            return false;
        }
        return service.checkAccountInvalid(auid, showToast);
    }

    /**
     * Whether the signed-in account has a phone number bound; false without the service.
     */
    public static Observable<Boolean> checkUserBindPhone(boolean isRemote) {
        IUserService service = getService();
        if (service == null) {
            return Observable.just(false);
        }
        return service.checkUserBindPhone(isRemote);
    }

    public static String getAccountBindPhone(String auid) {
        IUserService service = getService();
        return service != null ? service.getAccountBindPhone(auid) : null;
    }
}
