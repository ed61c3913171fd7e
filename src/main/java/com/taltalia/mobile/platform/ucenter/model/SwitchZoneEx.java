package com.taltalia.mobile.platform.ucenter.model;

/**
 * Raised when the server says the account lives in another zone; zone names it.
 */
public class SwitchZoneEx extends RuntimeException {
    public String zone;

    public SwitchZoneEx() {
        super("switch zone");
    }
}
