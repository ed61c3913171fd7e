/*
 * Rule set whose addRules keeps nothing from the given set and whose createFunctionRegistry
 * returns a new FunctionRegistry each time.
 */
package xyz.oblenex.android.gms.tagmanager;

import java.util.Set;

import com.google.android.gms.internal.gtm.Rule;

final class RuleSetBuilder implements RuleSet {
    RuleSetBuilder() {
    }

    @Override
    public final void addRules(Set<Rule> set) {
    }

    @Override
    public final FunctionRegistryBase createFunctionRegistry() {
        return new FunctionRegistry();
    }
}
