/*
 * An empty UserStatusListener given to UserCenter.refreshToken, so the refresh outcome is ignored.
 */
package com.taltalia.myeditor.module.iap.billing;

import com.taltalia.mobile.platform.ucenter.UserStatusListener;

final class NoOpLogoutListener implements UserStatusListener {
    public static final NoOpLogoutListener INSTANCE = new NoOpLogoutListener();

    @Override
    public final void onStatusChanged(int status) {
    }
}
