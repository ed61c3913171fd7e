/*
 * Value node whose four index methods each ignore the index and return a new ValueBuilder, and
 * whose toRuleFactory returns a new DefaultRuleFactory. Chained calls therefore carry no state
 * forward.
 */
package xyz.oblenex.android.gms.tagmanager;

final class ValueBuilder implements ValueNode {
    ValueBuilder() {
    }

    @Override
    public final RuleFactory toRuleFactory() {
        return new DefaultRuleFactory();
    }

    @Override
    public final ValueNode withFirstIndex(int index) {
        return new ValueBuilder();
    }

    @Override
    public final ValueNode withSecondIndex(int index) {
        return new ValueBuilder();
    }

    @Override
    public final ValueNode withThirdIndex(int index) {
        return new ValueBuilder();
    }

    @Override
    public final ValueNode withFourthIndex(int index) {
        return new ValueBuilder();
    }
}
