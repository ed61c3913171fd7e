package com.taltalia.myeditor.sns;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;

import com.taltalia.share.AppInstallUtils;
import com.taltalia.share.ShareHelper;
import com.taltalia.sns.base.ShareAppResolver;
import com.taltalia.sns.base.SnsSdkChecker;
import com.taltalia.sns.base.share.ShareContent;
import com.taltalia.sns.base.share.ShareListener;

/**
 * The app's entry to sharing: videos, links and pictures to a social network (by its sns code),
 * through the share library (ShareHelper), which uses the network's SDK or its app.
 */
public class SnsShareManager {

    /**
     * Whether the network can be shared to: its app is installed, and, when checkSdk is set, its SDK
     * is available too.
     */
    public static boolean isSnsSDKAndApkInstalled(Context context, int snsType, boolean checkSdk) {
        if (!AppInstallUtils.isSnsSDKAndApkInstalled(context, snsType)) {
            return false;
        }
        return !checkSdk || SnsSdkChecker.isSnsSdkAvailable(snsType);
    }

    public static ResolveInfo getResolveInfoBySnsType(Context context, int snsType) {
        return ShareAppResolver.findResolveInfo(context, snsType);
    }

    public static int shareVideo(Activity activity, int snsType, ShareContent content, ShareListener listener) {
        return ShareHelper.shareByDefault(activity, snsType, content, listener);
    }

    public static int shareVideo(Activity activity, ResolveInfo resolveInfo, ShareContent content) {
        return ShareHelper.shareToResolvedActivity(activity, resolveInfo, content);
    }

    public static int shareLink(Activity activity, int snsType, SnsShareInfo shareInfo, String pageFrom) {
        return ShareHelper.shareToTarget(activity, snsType, shareInfo.toShareContent(), shareInfo.snsShareListener);
    }

    public static int shareImage(Activity activity, int snsType, SnsShareInfo shareInfo) {
        return ShareHelper.shareMedia(activity, snsType, shareInfo.toShareContent(), shareInfo.snsShareListener);
    }
}
