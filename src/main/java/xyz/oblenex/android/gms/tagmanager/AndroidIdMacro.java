/*
 * Supplies the device's Android ID secure setting as a cacheable tag-manager value, and falls back
 * to the default value when the setting is absent.
 */
package xyz.oblenex.android.gms.tagmanager;

import android.content.Context;
import android.provider.Settings;

import java.util.Map;

import com.google.android.gms.internal.gtm.Value;

final class AndroidIdMacro extends Macro {
    private static final String ID = com.google.android.gms.internal.gtm.FunctionType.MOBILE_ADWORDS_UNIQUE_ID.toString();
    private final Context context;

    public AndroidIdMacro(Context context) {
        super(ID);
        this.context = context;
    }

    @Override
    public final Value evaluate(Map<String, Value> map) {
        // The lookup goes through the context's content resolver, so the context must stay valid
        // for as long as the macro is evaluated.
        String string = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        // A null setting yields ValueUtils.defaultValue() rather than a null result, so callers
        // always receive a Value.
        return string == null ? ValueUtils.defaultValue() : ValueUtils.toValue(string);
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }
}
