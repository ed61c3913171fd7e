package xyz.oblenex.firebase.dynamiclinks.internal;

import java.util.Arrays;
import java.util.List;

import xyz.oblenex.firebase.analytics.connector.a_2;
import xyz.oblenex.firebase.components.b_2;
import xyz.oblenex.firebase.components.i;
import xyz.oblenex.firebase.components.q;
import xyz.oblenex.firebase.dynamiclinks.DynamicLinks;

/**
 * Registers {@link DynamicLinks} as a component built by {@link DynamicLinksComponentFactory}.
 */
public final class FirebaseDynamicLinkRegistrar implements i {
    @Override
    public final List<b_2<?>> getComponents() {
        // Registers one DynamicLinks component built by DynamicLinksComponentFactory.INSTANCE; the
        // two q entries name the classes that factory reads.
        return Arrays.<b_2<?>>asList(
                b_2.N(DynamicLinks.class)
                        .a(q.T(xyz.oblenex.firebase.b_2.class))
                .a(q.S(a_2.class))
                .a(DynamicLinksComponentFactory.INSTANCE)
                .abA());
    }
}
