package xyz.oblenex.firebase.dynamiclinks.internal;

import com.google.android.gms.common.api.Status;

/**
 * Callbacks that reject every result; subclasses override the ones they handle.
 */
class UnsupportedCallbacks extends DynamicLinksCallbackStub {
    @Override
    public void onDynamicLinkData(Status status, DynamicLinkData linkData) {
        // Reached when a subclass does not override this result; the incoming call then throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onResolvedLink(Status status, ResolvedDynamicLink linkData) {
        throw new UnsupportedOperationException();
    }
}
