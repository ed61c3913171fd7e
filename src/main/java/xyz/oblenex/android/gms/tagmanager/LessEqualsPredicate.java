/*
 * Less-or-equal predicate: a compareWith result of zero or below passes, so equal operands match,
 * unlike LessThanPredicate.
 */
package xyz.oblenex.android.gms.tagmanager;

import java.util.Map;

import com.google.android.gms.internal.gtm.Value;

final class LessEqualsPredicate extends BinaryPredicateMacro {
    private static final String ID = com.google.android.gms.internal.gtm.FunctionType.LESS_EQUALS.toString();

    public LessEqualsPredicate() {
        super(ID);
    }

    @Override
    protected final boolean compare(ComparableValue comparableValue, ComparableValue comparableValue2, Map<String, Value> map) {
        return comparableValue.compareWith(comparableValue2) <= 0;
    }
}
