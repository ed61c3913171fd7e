/*
 * Registers ARG0 with the base macro and returns the lowercased string form of that argument as a
 * cacheable value.
 */
package xyz.oblenex.android.gms.tagmanager;

import java.util.Map;

import com.google.android.gms.internal.gtm.Value;

final class LowercaseMacro extends Macro {
    private static final String ID = com.google.android.gms.internal.gtm.FunctionType.LOWERCASE_STRING.toString();
    private static final String argKey = com.google.android.gms.internal.gtm.ArgumentKey.ARG0.toString();

    public LowercaseMacro() {
        super(ID, argKey);
    }

    @Override
    public final Value evaluate(Map<String, Value> map) {
        // toLowerCase() without a Locale uses the default locale, so the result for some
        // characters can differ with the device's locale.
        return ValueUtils.toValue(ValueUtils.toStringValue(map.get(argKey)).toLowerCase());
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }
}
