package com.taltalia.mobile.engine.modify.common.base;

/**
 * Marker for modify operations that do not change the project's VIP state (VipControllerImpl
 * skips them when it re-checks the VIP items).
 */
public interface ModifyExemption {
}
