/*
 * Hands out a new PartFactory as the container rule factory and a new DefaultRuleFactory as the
 * rule factory, holding no state of its own.
 */
package xyz.oblenex.android.gms.tagmanager;

final class PartFactoryProvider implements PartFactoryBase {
    PartFactoryProvider() {
    }

    @Override
    public final ContainerRuleFactory createContainerRuleFactory() {
        return new PartFactory();
    }

    @Override
    public final RuleFactory createRuleFactory() {
        return new DefaultRuleFactory();
    }
}
