package xyz.oblenex.android.gms.tagmanager;

/**
 * A node of the resolved value tree: moves to a child by index, or gives the rule factory below it.
 */
interface ValueNode {
    RuleFactory toRuleFactory();

    ValueNode withFirstIndex(int index);

    ValueNode withSecondIndex(int index);

    ValueNode withThirdIndex(int index);

    ValueNode withFourthIndex(int index);
}
