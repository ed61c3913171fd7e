package xyz.oblenex.firebase.dynamiclinks.internal;

import android.content.Intent;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import xyz.oblenex.firebase.dynamiclinks.DynamicLinks;
import xyz.oblenex.firebase.dynamiclinks.PendingDynamicLink;

/**
 * The DynamicLinks component. A link that reached the app inside the launch intent (the
 * DYNAMIC_LINK_DATA extra the link service puts there) is returned at once. This copy never asks
 * the Play services link service for pending links, so without that extra the result is null
 * (no pending link), as when the service has none.
 */
public class DynamicLinksImpl extends DynamicLinks {

    static final String EXTRA_DYNAMIC_LINK_DATA = "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA";

    private final FirebaseApp firebaseApp;
    private final AnalyticsConnector analyticsConnector;

    public DynamicLinksImpl(FirebaseApp firebaseApp, AnalyticsConnector analyticsConnector) {
        this.firebaseApp = firebaseApp;
        this.analyticsConnector = analyticsConnector;
    }

    @Override
    public Task<PendingDynamicLink> getDynamicLink(Intent intent) {
        DynamicLinkData data = getDynamicLinkData(intent);
        if (data != null) {
            return Tasks.forResult(new PendingDynamicLink(data));
        }
        return Tasks.forResult(null);
    }

    /** The link data carried by the intent, or null. */
    public static DynamicLinkData getDynamicLinkData(Intent intent) {
        if (intent == null) {
            return null;
        }
        byte[] bytes = intent.getByteArrayExtra(EXTRA_DYNAMIC_LINK_DATA);
        if (bytes == null) {
            return null;
        }
        try {
            return SafeParcelableSerializer.deserializeFromBytes(bytes, DynamicLinkData.CREATOR);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public FirebaseApp getFirebaseApp() {
        return firebaseApp;
    }

    public AnalyticsConnector getAnalyticsConnector() {
        return analyticsConnector;
    }
}
