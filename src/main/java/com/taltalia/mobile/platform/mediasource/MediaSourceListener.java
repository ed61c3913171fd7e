/*
 * Callbacks from MediaSourceManager; links and attribution results arrive only when notifications
 * are enabled, and the listener is also handed to SourceEventReporter.setEventSender.
 */
package com.taltalia.mobile.platform.mediasource;

import com.taltalia.mobile.platform.mediasource.link.ShareLinkTarget;
import com.taltalia.mobile.platform.mediasource.model.AttributionResult;

import java.util.HashMap;

public interface MediaSourceListener {
    void onLink(ShareLinkTarget link);

    void onAttributionResult(AttributionResult result);

    void onEvent(String eventName, HashMap<String, String> params);
}
