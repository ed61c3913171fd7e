package com.syvalio.base.service;

/**
 * Result of a VIP page or of a permission request started for the caller.
 */
public interface VipCallback {

    default void onStart() {
    }

    default void onFailed() {
    }

    void onResult(boolean success);
}
