/*
 * Base for two-operand predicates. test converts both values to ComparableValue and hands them to
 * the subclass's compare, together with the argument map.
 */
package xyz.oblenex.android.gms.tagmanager;

import java.util.Map;

import com.google.android.gms.internal.gtm.Value;

abstract class BinaryPredicateMacro extends PredicateMacro {
    public BinaryPredicateMacro(String str) {
        super(str);
    }

    /**
     * Subclasses decide only the ordering rule; conversion and rejection of unusable operands
     * happen before this is called.
     */
    protected abstract boolean compare(ComparableValue comparableValue, ComparableValue comparableValue2, Map<String, Value> map);

    // Compares only when both operands convert to valid comparable values.
    @Override
    protected final boolean test(Value value, Value value2, Map<String, Value> map) {
        ComparableValue left = ValueUtils.toComparable(value);
        ComparableValue right = ValueUtils.toComparable(value2);
        // The check compares identity against the shared default sentinel. If either side failed
        // to convert, the predicate is false and compare is never reached.
        return (left == ValueUtils.defaultComparable() || right == ValueUtils.defaultComparable()) ? false : compare(left, right, map);
    }
}
