package xyz.oblenex.android.gms.tagmanager;

import com.google.android.gms.internal.gtm.Value;

/**
 * Collects default values and hands out the resolver of a named rule.
 */
interface RuleBuilder {
    void addDefault(Value value);

    Resolver getRule(String name);
}
