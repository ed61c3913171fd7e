/*
 * Registry whose two rule-builder methods each return a fresh NoOpRuleBuilder and whose four
 * argument methods each return a fresh ArgumentBuilder built with this registry.
 */
package xyz.oblenex.android.gms.tagmanager;

final class FunctionRegistry implements FunctionRegistryBase {
    FunctionRegistry() {
    }

    @Override
    public final RuleBuilder newRuleBuilder() {
        return new NoOpRuleBuilder();
    }

    @Override
    public final RuleBuilder newAlternateRuleBuilder() {
        return new NoOpRuleBuilder();
    }

    @Override
    public final Argument newArgument() {
        // The registry is passed in, but ArgumentBuilder keeps no reference to it, so the four
        // argument methods produce interchangeable objects.
        return new ArgumentBuilder(this);
    }

    @Override
    public final Argument newSecondArgument() {
        return new ArgumentBuilder(this);
    }

    @Override
    public final Argument newThirdArgument() {
        return new ArgumentBuilder(this);
    }

    @Override
    public final Argument newFourthArgument() {
        return new ArgumentBuilder(this);
    }
}
