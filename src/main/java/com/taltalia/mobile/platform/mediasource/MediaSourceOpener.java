package com.taltalia.mobile.platform.mediasource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taltalia.mobile.platform.mediasource.attribution.HuaWeiMediaSource;
import com.taltalia.mobile.platform.mediasource.model.Attribution;

/**
 * Static entry of the media source (attribution) module; the work is done by MediaSourceManager.
 */
public class MediaSourceOpener {

    private static volatile boolean huaweiMode = false;
    private static volatile boolean agreePrivacy = false;

    /** Set before init: the Huawei attribution source is used. */
    public static void enableHuaweiMode() {
        huaweiMode = true;
        HuaWeiMediaSource.Companion.setOpen(true);
    }

    public static boolean isHuaweiMode() {
        return huaweiMode;
    }

    /** Set before init: whether the user has accepted the privacy policy. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public static boolean isAgreePrivacy() {
        return agreePrivacy;
    }

    /** Starts the module once on a background thread; results go to the listener when notify is on. */
    public static void init(Context context, boolean notifyEnabled, MediaSourceListener listener) {
        MediaSourceManager.getInstance().initAsync(context, notifyEnabled, listener);
    }

    /** The current attribution (ORGANIC until a source reports). */
    public static Attribution getAttribution() {
        return MediaSourceManager.getInstance().getAttribution();
    }

    /**
     * The activity that received a link: a Firebase dynamic link it carries is read and
     * dispatched (once, while the module is working).
     */
    public static void handleLinkIntent(Activity act) {
        FirebaseMediaSource.handleFirebaseIntent(act);
    }

    /**
     * Opens a media source's page for the given id or name: the id is appended to the base link as
     * its last path segment, and the link is opened by the app that handles it.
     */
    public static void open(Activity act, String from, String idOrName, String baseLink) {
        if (act == null || baseLink == null) {
            return;
        }
        Uri uri = Uri.parse(baseLink).buildUpon().appendPath(idOrName).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("from", from);
        try {
            act.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
