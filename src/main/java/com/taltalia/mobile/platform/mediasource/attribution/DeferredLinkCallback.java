/*
 * Facebook SDK completion handler that passes fetched deferred app link data, as given, to
 * MediaSourceFB.onDeferredAppLinkData.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import com.facebook.applinks.AppLinkData;

class DeferredLinkCallback implements AppLinkData.CompletionHandler {

    public static final DeferredLinkCallback INSTANCE = new DeferredLinkCallback();

    public DeferredLinkCallback() {}

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        MediaSourceFB.onDeferredAppLinkData(appLinkData);
    }
}
