package com.weldelix.eeyeful.iap.coin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class LongPair {
    private long first;
    private long second;

    public LongPair() {
        this(0L, 0L, 3, null);
    }

    /**
     * Create instance with the given first and second values
     */
    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public final long getFirst() {
        return this.first;
    }

    public final long getSecond() {
        return this.second;
    }

    public final void setFirst(long first) {
        this.first = first;
    }

    public final void setSecond(long second) {
        this.second = second;
    }

    // Each bit set in mask replaces the matching value with 0
    public LongPair(long first, long second, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : first, (mask & 2) != 0 ? 0L : second);
    }
}
