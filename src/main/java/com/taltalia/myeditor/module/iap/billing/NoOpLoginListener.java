/*
 * An empty UserStatusListener given to UserCenter.init, so status changes there are ignored.
 */
package com.taltalia.myeditor.module.iap.billing;

import com.taltalia.mobile.platform.ucenter.UserStatusListener;

final class NoOpLoginListener implements UserStatusListener {
    public static final NoOpLoginListener INSTANCE = new NoOpLoginListener();

    @Override
    public final void onStatusChanged(int status) {
    }
}
