package xyz.oblenex.android.gms.tagmanager;

/**
 * The functions of a rule set: rule builders and argument slots (RuleSet.createFunctionRegistry).
 */
interface FunctionRegistryBase {
    RuleBuilder newRuleBuilder();

    RuleBuilder newAlternateRuleBuilder();

    Argument newArgument();

    Argument newSecondArgument();

    Argument newThirdArgument();

    Argument newFourthArgument();
}
