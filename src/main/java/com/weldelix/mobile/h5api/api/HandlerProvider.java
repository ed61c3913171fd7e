package com.weldelix.mobile.h5api.api;

/**
 * Gives the storage (TargetHost) that belongs to a named scope.
 */
public interface HandlerProvider {
    TargetHost getHandler();
}
