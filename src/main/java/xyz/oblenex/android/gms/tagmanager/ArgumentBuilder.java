/*
 * Argument implementation that accepts a registry in its constructor but keeps no reference to it
 * and holds no state.
 */
package xyz.oblenex.android.gms.tagmanager;

public final class ArgumentBuilder implements Argument {
    public ArgumentBuilder(FunctionRegistry functionRegistry) {
    }
}
