/*
 * Creates a new RuleSetBuilder or a new NoOpRuleBuilder on each call and keeps no state between
 * calls.
 */
package xyz.oblenex.android.gms.tagmanager;

final class DefaultRuleFactory implements RuleFactory {
    DefaultRuleFactory() {
    }

    @Override
    public final RuleSet createRuleSet() {
        return new RuleSetBuilder();
    }

    @Override
    public final RuleBuilder createRuleBuilder() {
        return new NoOpRuleBuilder();
    }
}
