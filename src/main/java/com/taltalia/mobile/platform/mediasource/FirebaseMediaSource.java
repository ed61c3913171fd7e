/*
 * Reads the dynamic link that brought the user in and forwards it to MediaSourceManager. A link
 * cached in MediaSourceStore is replayed; otherwise the dynamic links library is asked with the
 * activity's intent. Every outcome reports through SourceEventReporter and sets the shared result
 * flag, after which calls return at once. Nothing runs unless the manager is Working.
 */
package com.taltalia.mobile.platform.mediasource;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.platform.mediasource.link.ShareLinkTarget;
import com.taltalia.mobile.platform.mediasource.model.Attribution;
import com.taltalia.mobile.platform.mediasource.model.From;
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import xyz.oblenex.firebase.dynamiclinks.DynamicLinks;
import xyz.oblenex.firebase.dynamiclinks.PendingDynamicLink;

@Deprecated
class FirebaseMediaSource {

    /**
     * String of the last non-null link handled; stays null when none arrived.
     */
    static volatile String REF = null;
    /**
     * Once true, handleFirebaseIntent does nothing; set by a found or absent link, a failure, or a
     * missing library class.
     */
    static volatile boolean result = false;

    /**
     * A null uri is still reported, with ref "null", and marks the flow handled; only a real uri
     * reaches dispatchLink.
     */
    private static void handleFirebaseLink(Uri uri) {
        boolean hasLink = uri != null;
        String ref = "null";
        if (uri != null) {
            REF = uri.toString();
            ref = REF;

            MediaSourceManager.getInstance().dispatchLink(new ShareLinkTarget(Attribution.Firebase.getMediaSourceType(), uri));
        }
        SourceEventReporter.reportOriginalInfo(hasLink, From.firebase, ref);
        markHandled();
    }

    private static void markHandled() {
        result = true;
    }

    /**
     * Only probes the library class; when it cannot load, the flag is set so the intent is never
     * processed.
     */
    static void init() {
        Log.d("XYMediaSource", "_MediaSourceFirebase init");
        try {
            // fails when the dynamic links library is not available
            Log.d("XYMediaSource", "simple = " + DynamicLinks.class.getSimpleName());

        } catch (Throwable e) {
            result = true;
        }
    }

    static void handleFirebaseIntent(Activity activity) {
        if (!MediaSourceManager.getInstance().isWorking()) {
            return;
        }
        if (result) {
            return;
        }
        if (activity == null) {
            return;
        }

        try {
            Class cl = DynamicLinks.class;
            Log.d("XYMediaSource", "simple = " + cl.getSimpleName());

        } catch (Throwable e) {
            markHandled();
            return;
        }

        Log.d("XYMediaSource", "_MediaSourceFirebase handleFirebaseIntent");
        try {
            String firebaseLink = MediaSourceManager.getInstance().store.getFirebaseLinkCache();
            // A link cached by an earlier success is replayed and reported as cache data instead
            // of querying the library again.
            if (!TextUtils.isEmpty(firebaseLink)) {
                Uri uri = Uri.parse(firebaseLink);
                SourceEventReporter.reportCacheData(firebaseLink, Attribution.Firebase.getMediaSourceType());
                handleFirebaseLink(uri);
            } else {
                DynamicLinks.getInstance()
                        .getDynamicLink(activity.getIntent())
                        .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLink>() {
                            @Override
                            public void onSuccess(PendingDynamicLink pendingDynamicLink) {
                                Log.v("XYMediaSource", "_MediaSourceFirebase processDynamicLink onSuccess");
                                Uri deepLink = null;
                                // A null pending link means none was found; handleFirebaseLink
                                // then reports it as absent.
                                if (pendingDynamicLink != null) {
                                    deepLink = pendingDynamicLink.getLink();
                                    MediaSourceManager.getInstance().store.cacheFirebaseLink(deepLink.toString());
                                    Log.v("XYMediaSource", "_MediaSourceFirebase processDynamicLink deepLink : " + deepLink);

                                }
                                handleFirebaseLink(deepLink);
                                if (deepLink != null) {
                                    MediaSourceExposureReport.reportFirebaseOrigin(deepLink);
                                }
                            }
                        })
                        .addOnFailureListener(activity, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                SourceEventReporter.reportOriginalInfo(false, From.firebase, "fail");
                                markHandled();
                            }
                        });
            }
        } catch (Throwable e) {
            // Any unexpected error also marks the flow handled so it is not retried.
            markHandled();
        }
    }
}
