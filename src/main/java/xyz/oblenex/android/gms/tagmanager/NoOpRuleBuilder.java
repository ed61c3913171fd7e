/*
 * Rule builder that discards every default passed to addDefault and returns a fresh RuleResolver
 * for any rule name.
 */
package xyz.oblenex.android.gms.tagmanager;

import com.google.android.gms.internal.gtm.Value;

final class NoOpRuleBuilder implements RuleBuilder {
    NoOpRuleBuilder() {
    }

    @Override
    public final void addDefault(Value value) {
    }

    @Override
    public final Resolver getRule(String name) {
        return new RuleResolver();
    }
}
