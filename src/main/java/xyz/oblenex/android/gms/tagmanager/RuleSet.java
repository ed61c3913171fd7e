package xyz.oblenex.android.gms.tagmanager;

import java.util.Set;

import com.google.android.gms.internal.gtm.Rule;

/**
 * A set of container rules and the function registry they are evaluated with.
 */
interface RuleSet {
    void addRules(Set<Rule> rules);

    FunctionRegistryBase createFunctionRegistry();
}
