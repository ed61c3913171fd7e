package xyz.oblenex.android.gms.measurement.internal;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A preference implementation of a String Value
 *
 */
public final class StringPreference {
    private final String key;
    private final String defaultValue;
    private final DatabaseHelper source;

    private boolean loaded;
    private String value;

    public StringPreference(DatabaseHelper source, String key, String defaultValue) {
        this.source = source;
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final String getValue() {
        // Loaded at most once, then cached, with the default used when no value is stored; later outside
        // changes to the preference aren't seen.
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.source.getPreferences()
                    .getString(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(String value) {
        SharedPreferences.Editor editor = this.source.getPreferences().edit();
        editor.putString(this.key, value);
        // apply() writes asynchronously, so the field is updated right away for later reads.
        editor.apply();
        this.value = value;
    }
}
