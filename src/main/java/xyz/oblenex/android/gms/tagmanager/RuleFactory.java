/*
 * Supplies a rule set and a rule builder, each from its own call.
 */
package xyz.oblenex.android.gms.tagmanager;

interface RuleFactory {
    RuleSet createRuleSet();

    RuleBuilder createRuleBuilder();
}
