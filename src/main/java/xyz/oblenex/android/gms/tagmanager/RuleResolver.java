/*
 * Resolver that ignores the given value and returns a fresh ValueBuilder from every call.
 */
package xyz.oblenex.android.gms.tagmanager;

import com.google.android.gms.internal.gtm.Value;

final class RuleResolver implements Resolver {
    RuleResolver() {
    }

    @Override
    public final ValueNode resolve(Value value) {
        return new ValueBuilder();
    }
}
