/*
 * Called with the zone that a login reply reports for the user.
 */
package com.taltalia.mobile.platform.ucenter;

public interface ZoneSwitchListener {
    void onZoneSwitch(String zone);
}
