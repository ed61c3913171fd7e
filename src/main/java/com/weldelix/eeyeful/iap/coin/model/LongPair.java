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

    // A coin balance keeps the usable amount in first and the pending (not yet settled) amount in
    // second; these names read them as such.

    public final long getAmount() {
        return this.first;
    }

    public final void setAmount(long amount) {
        this.first = amount;
    }

    public final long getPendingAmount() {
        return this.second;
    }

    public final void setPendingAmount(long pendingAmount) {
        this.second = pendingAmount;
    }

    /** The usable coins of the balance. */
    public final long getCoins() {
        return this.first;
    }

    // Each bit set in mask replaces the matching value with 0
    public LongPair(long first, long second, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : first, (mask & 2) != 0 ? 0L : second);
    }
}
