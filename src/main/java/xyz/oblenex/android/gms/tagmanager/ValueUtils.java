package xyz.oblenex.android.gms.tagmanager;

import com.google.android.gms.internal.gtm.Value;

/**
 * Conversions between container values and plain Java values. A value that cannot be converted
 * gives the shared default (defaultValue, defaultComparable), which callers check by identity.
 */
final class ValueUtils {
    private static final Value DEFAULT_VALUE = new Value(null);
    private static final ComparableValue DEFAULT_COMPARABLE = new ComparableValue(Double.NaN);
    private static final String DEFAULT_STRING = "";

    private ValueUtils() {
    }

    static Value defaultValue() {
        return DEFAULT_VALUE;
    }

    static ComparableValue defaultComparable() {
        return DEFAULT_COMPARABLE;
    }

    /**
     * Wraps a String, Number or Boolean; null gives the default value.
     */
    static Value toValue(Object object) {
        return object == null ? DEFAULT_VALUE : new Value(object);
    }

    /**
     * The value as text; a missing or empty value gives the empty string.
     */
    static String toStringValue(Value value) {
        Object object = value == null ? null : value.getValue();
        return object == null ? DEFAULT_STRING : object.toString();
    }

    /**
     * A number, or a string holding a number, becomes comparable; anything else gives the default.
     */
    static ComparableValue toComparable(Value value) {
        Object object = value == null ? null : value.getValue();
        if (object instanceof Number) {
            return new ComparableValue(((Number) object).doubleValue());
        }
        if (object instanceof String) {
            try {
                return new ComparableValue(Double.parseDouble(((String) object).trim()));
            } catch (NumberFormatException e) {
                return DEFAULT_COMPARABLE;
            }
        }
        return DEFAULT_COMPARABLE;
    }
}
