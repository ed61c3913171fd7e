// Stand-in for the tag-manager runtime's Value (com.google.android.gms:play-services-tagmanager-v4-impl,
// which no registry serves): one value of a container, as the project's tagmanager macros pass it.
// Called members only; it holds the object it was made with and hands it back.
package com.google.android.gms.internal.gtm;

public final class Value {
    private final Object value;

    public Value(Object value) {
        this.value = value;
    }

    /** The held object (a String, Number or Boolean), or null for an empty value. */
    public Object getValue() {
        return value;
    }
}
