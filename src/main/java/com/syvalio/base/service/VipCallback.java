package com.syvalio.base.service;

/**
 * Result of a VIP page or of a permission request started for the caller.
 */
public interface VipCallback {

    default void onStart() {
    }

    default void onFailed() {
    }

    /** The VIP page or dialog opened for the caller is on screen. */
    default void onShow() {
    }

    /** That page or dialog went away (with or without a purchase). */
    default void onDismiss() {
    }

    void onResult(boolean success);
}
