package xyz.oblenex.android.gms.tagmanager;

/**
 * Makes the factories of one part of a container.
 */
interface PartFactoryBase {
    ContainerRuleFactory createContainerRuleFactory();

    RuleFactory createRuleFactory();
}
