package xyz.oblenex.firebase.dynamiclinks.internal;

import xyz.oblenex.firebase.analytics.connector.a_2;

/**
 * Creates the {@link xyz.oblenex.firebase.dynamiclinks.DynamicLinks} implementation from the component container.
 */
final class DynamicLinksComponentFactory implements xyz.oblenex.firebase.components.h {

    /**
     * The factory has no state, so one shared instance is registered.
     */
    static final xyz.oblenex.firebase.components.h INSTANCE = new DynamicLinksComponentFactory();

    private DynamicLinksComponentFactory() {
    }

    @Override
    public final Object a(xyz.oblenex.firebase.components.e componentContainer) {
        // Each call reads both dependencies from the container and builds a new instance from
        // them.
        xyz.oblenex.firebase.b_2 firebaseApp = componentContainer.L(xyz.oblenex.firebase.b_2.class);
        a_2 analyticsConnector = componentContainer.L(
                a_2.class);

        return new e(firebaseApp, analyticsConnector);
    }
}
