/*
 * Strict less-than predicate: only a negative compareWith result passes, so equal operands fail.
 * Operands that cannot be converted are already rejected by BinaryPredicateMacro.
 */
package xyz.oblenex.android.gms.tagmanager;

import java.util.Map;

import com.google.android.gms.internal.gtm.Value;

final class LessThanPredicate extends BinaryPredicateMacro {
    private static final String ID = com.google.android.gms.internal.gtm.FunctionType.LESS_THAN.toString();

    public LessThanPredicate() {
        super(ID);
    }

    @Override
    protected final boolean compare(ComparableValue comparableValue, ComparableValue comparableValue2, Map<String, Value> map) {
        return comparableValue.compareWith(comparableValue2) < 0;
    }
}
