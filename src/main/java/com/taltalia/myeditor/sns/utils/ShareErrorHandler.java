/*
 * Turns a share failure into at most one short toast: a not-installed error gets a fixed or
 * platform-named text, and any other error shows its own message.
 */
package com.taltalia.myeditor.sns.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.sns.share.ShareSnsInfoMgr;
import com.taltalia.share.IntentShareHandler;

/**
 * Tells the user why a share failed: the platform's app is missing, or the platform's message.
 */
public class ShareErrorHandler {

    public static void handleShareError(Context context, int snsType, int errorCode, String errorMsg) {
        if (context == null) {
            return;
        }
        if (errorCode == IntentShareHandler.ERROR_APP_NOT_INSTALLED) {
            // Codes 7 and 6 share one string resource; any other platform gets its name from
            // ShareSnsInfoMgr in front of the message.
            if (snsType == 7 || snsType == 6) {
                ToastUtils.shortShow(context, R.string.xiaoying_str_sns_wechat_not_installed);
            } else {
                ToastUtils.shortShow(context, ShareSnsInfoMgr.getSnsName(snsType) + ": " + errorMsg);
            }
            return;
        }
        // An error other than not-installed with a null or empty message shows nothing.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.shortShow(context, errorMsg);
        }
    }
}
