/*
 * Container rule factory that returns a new RuleSetBuilder or a new NoOpRuleBuilder on every call.
 */
package xyz.oblenex.android.gms.tagmanager;

final class PartFactory implements ContainerRuleFactory {
    PartFactory() {
    }

    @Override
    public final RuleSet newRuleSet() {
        return new RuleSetBuilder();
    }

    @Override
    public final RuleBuilder newRuleBuilder() {
        return new NoOpRuleBuilder();
    }
}
