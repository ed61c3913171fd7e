// Stand-in for com.facebook.applinks.AppLinkData (Facebook SDK applinks, com.facebook.android:facebook-applinks,
// not served by any registry here). Only the members the project calls. There is no Facebook server to ask,
// so a deferred app link is never found: the handler is told "no link" (null) on a background thread,
// as the real SDK does when the install came without one.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private Uri targetUri;

    private AppLinkData() {
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        if (context == null || completionHandler == null) {
            throw new IllegalArgumentException("context and completionHandler must not be null");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(null);
            }
        }, "AppLinkData-deferred").start();
    }
}
