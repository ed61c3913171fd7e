/*
 * Receives integer status codes; the manager sends 1, 3 and 4.
 */
package com.taltalia.mobile.platform.ucenter;

public interface UserStatusListener {
    void onStatusChanged(int status);
}
