/*
 * Builds the DynamicLinks implementation when Firebase Components asks for it, taking the
 * FirebaseApp and the analytics connector from the container and passing both to DynamicLinksImpl.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import xyz.oblenex.firebase.dynamiclinks.DynamicLinks;

/**
 * Creates the {@link xyz.oblenex.firebase.dynamiclinks.DynamicLinks} implementation from the component container.
 */
final class DynamicLinksComponentFactory implements ComponentFactory<DynamicLinks> {

    static final ComponentFactory<DynamicLinks> INSTANCE = new DynamicLinksComponentFactory();

    private DynamicLinksComponentFactory() {
    }

    @Override
    public final DynamicLinks create(ComponentContainer componentContainer) {
        FirebaseApp firebaseApp = componentContainer.get(FirebaseApp.class);
        // The registrar marks this dependency optional, so this can be null when analytics is
        // absent; ResultCallback then skips event logging.
        AnalyticsConnector analyticsConnector = componentContainer.get(
                AnalyticsConnector.class);

        return new DynamicLinksImpl(firebaseApp, analyticsConnector);
    }
}
