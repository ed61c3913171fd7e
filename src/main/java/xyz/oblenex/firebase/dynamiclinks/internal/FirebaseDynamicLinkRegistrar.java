/*
 * Tells Firebase Components how to make DynamicLinks: one component that needs a FirebaseApp, can
 * use an AnalyticsConnector when one is present, and is built by DynamicLinksComponentFactory.
 */
package xyz.oblenex.firebase.dynamiclinks.internal;

import java.util.Arrays;
import java.util.List;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import xyz.oblenex.firebase.dynamiclinks.DynamicLinks;

/**
 * Registers {@link DynamicLinks} as a component built by {@link DynamicLinksComponentFactory}.
 */
public final class FirebaseDynamicLinkRegistrar implements ComponentRegistrar {
    @Override
    public final List<Component<?>> getComponents() {
        // Making AnalyticsConnector optional lets DynamicLinks be created without analytics, in
        // which case the factory gets null for it.
        return Arrays.<Component<?>>asList(
                Component.builder(DynamicLinks.class)
                        .add(Dependency.required(FirebaseApp.class))
                .add(Dependency.optional(AnalyticsConnector.class))
                .factory(DynamicLinksComponentFactory.INSTANCE)
                .build());
    }
}
