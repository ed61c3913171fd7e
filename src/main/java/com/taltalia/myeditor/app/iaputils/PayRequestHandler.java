package com.taltalia.myeditor.app.iaputils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.module.iap.business.home.VipSignHelper;

/**
 * WeChat "show message" requests that come back from a WeChat pay contract (auto-renew signing):
 * WeChat reopens the app with the contract's message, whose ext text names the sign result
 * ("sign" / "papay"). Such a request opens the sign-status query page (which asks the server
 * whether the membership is active) and closes the WeChat entry screen; any other request is
 * left to the caller.
 */
public final class PayRequestHandler {

    /** WXMediaMessage's bundle key for the message's ext text (ShowMessageFromWX.Req.toBundle). */
    static final String KEY_MESSAGE_EXT = "_wxobject_message_ext";

    private PayRequestHandler() {
    }

    /** True when the request was a pay/sign callback and has been handled. */
    public static boolean handleRequest(Activity activity, Bundle bundle) {
        if (activity == null || bundle == null) {
            return false;
        }
        String ext = bundle.getString(KEY_MESSAGE_EXT);
        if (!isPayMessage(ext)) {
            return false;
        }
        LogUtilsV2.i("PayRequestHandler: wechat sign callback " + ext);
        VipSignHelper.openVipSignQuery(activity, "wechat_sign");
        activity.finish();
        return true;
    }

    static boolean isPayMessage(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        String lower = ext.toLowerCase(java.util.Locale.US);
        return lower.contains("papay") || lower.contains("sign");
    }
}
