/*
 * Reads the install referrer through ReferrerReader, optionally narrowed by a component argument.
 * It returns the referrer as a cacheable value, or the default value when the reader finds none.
 */
package xyz.oblenex.android.gms.tagmanager;

import android.content.Context;

import java.util.Map;

import com.google.android.gms.internal.gtm.Value;

final class InstallReferrerMacro extends Macro {
    private static final String ID = com.google.android.gms.internal.gtm.FunctionType.INSTALL_REFERRER.toString();
    private static final String componentKey = com.google.android.gms.internal.gtm.ArgumentKey.COMPONENT.toString();
    private final Context context;

    public InstallReferrerMacro(Context context) {
        super(ID);
        this.context = context;
    }

    @Override
    public final Value evaluate(Map<String, Value> map) {
        String str = null;
        String key = componentKey;
        // The component argument is optional; when it is absent, null is passed on to
        // ReferrerReader.
        if (map.get(key) != null) {
            str = ValueUtils.toStringValue(map.get(key));
        }
        // str is reused here and now holds the reader's result; a null result maps to the default
        // value instead of a null Value.
        str = ReferrerReader.readReferrer(this.context, str);
        return str != null ? ValueUtils.toValue(str) : ValueUtils.defaultValue();
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }
}
