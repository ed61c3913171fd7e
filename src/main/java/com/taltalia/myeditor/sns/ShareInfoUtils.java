package com.taltalia.myeditor.sns;

import android.content.Context;
import android.text.TextUtils;

/**
 * Title and text of a shared link: the video's description, else the app's name; Weibo (1) has no
 * link card, so its text carries the link itself.
 */
public class ShareInfoUtils {

    public static String getShareTitle(Context context, int snsCode, String videoDesc) {
        if (!TextUtils.isEmpty(videoDesc)) {
            return videoDesc;
        }
        return getAppName(context);
    }

    public static String getShareDesc(Context context, int snsCode, String linkUrl, String videoDesc) {
        String desc = !TextUtils.isEmpty(videoDesc) ? videoDesc : getAppName(context);
        if (snsCode == 1 && !TextUtils.isEmpty(linkUrl)) {
            return desc + " " + linkUrl;
        }
        return desc;
    }

    private static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label != null ? label.toString() : "";
    }
}
