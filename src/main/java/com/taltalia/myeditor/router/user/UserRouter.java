package com.taltalia.myeditor.router.user;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.taltalia.myeditor.router.BaseRouter;

/**
 * Opens the user module's screens: phone sign-in / binding / verification (PhoneVerifyActivity)
 * and the profile editor.
 */
public class UserRouter extends BaseRouter {

    /** Set by UserServiceImpl.init once the user module is running. */
    public static boolean MODULE_ENABLE = false;

    public static final String PHONE_VERIFY_URL = "/biz_user/PhoneVerify";
    public static final String ACCOUNT_INFO_EDITOR_URL = "/biz_user/AccountInfoEditor";

    public static final String EXTRA_KEY_MODE = "extra_key_mode";
    public static final String EXTRA_KEY_FROM = "extra_key_from";
    public static final String EXTRA_KEY_UNIQUE_REQUEST_ID = "extra_key_uniquerequestid";
    public static final String EXTRA_KEY_REQUEST_PAGE_CODE = "extra_key_requestPageCode";
    public static final String EXTRA_KEY_PHONE_NUM = "extra_key_phone_num";

    /**
     * mode: 1 sign in by phone, 2 bind a phone, 3 verify the bound phone. from: where it was
     * opened from. The ids tie the result broadcast to the sign-in that asked for it.
     */
    public static void launchPhoneVerifyActivity(Activity activity, int mode, int from, long uniqueRequestId, long requestPageCode) {
        launchPhoneVerifyActivity(activity, mode, from, uniqueRequestId, requestPageCode, null);
    }

    /**
     * phoneNum pre-fills the number field when not empty.
     */
    public static void launchPhoneVerifyActivity(Activity activity, int mode, int from, long uniqueRequestId, long requestPageCode, String phoneNum) {
        if (activity == null) {
            return;
        }
        Postcard postcard = getRouterBuilder(activity.getApplication(), PHONE_VERIFY_URL)
                .withInt(EXTRA_KEY_MODE, mode)
                .withInt(EXTRA_KEY_FROM, from)
                .withLong(EXTRA_KEY_UNIQUE_REQUEST_ID, uniqueRequestId)
                .withLong(EXTRA_KEY_REQUEST_PAGE_CODE, requestPageCode);
        if (!TextUtils.isEmpty(phoneNum)) {
            postcard.withString(EXTRA_KEY_PHONE_NUM, phoneNum);
        }
        postcard.navigation(activity);
    }
}
