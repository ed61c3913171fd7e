package com.taltalia.myeditor.router.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.user.model.LoginErrorResponse;

/**
 * A module's hook into sign-in events (registered by route path, called by
 * BizUserLifeCycleManager).
 */
public abstract class BaseUserLifeCycle implements IProvider {

    @Override
    public void init(Context context) {
    }

    public void onLoginSuccess(boolean isNewUser) {
    }

    public void onLogoutSuccess() {
    }

    public void onTokenRefreshSuccess() {
    }

    public void onUserZoneFailed(LoginErrorResponse errorResponse) {
    }
}
