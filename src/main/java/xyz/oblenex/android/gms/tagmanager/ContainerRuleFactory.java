package xyz.oblenex.android.gms.tagmanager;

/**
 * Makes the rule set and rule builder of a container.
 */
interface ContainerRuleFactory {
    RuleSet newRuleSet();

    RuleBuilder newRuleBuilder();
}
