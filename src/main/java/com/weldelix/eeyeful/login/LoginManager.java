/*
 * Single entry point for login state and the values tied to it. Login checks, user info and logout
 * go to the user center, each keyed by the app version code as a string. Zone text and the token
 * fallback come from the SDK's IAP provider, and refreshLogin registers the provider's skus before
 * querying the user's coins. The token lives in a static field shared by all callers.
 */
package com.weldelix.eeyeful.login;

import com.taltalia.mobile.platform.ucenter.UserCenter;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.VersionInfo;
import com.weldelix.eeyeful.iap.IapProvider;
import com.weldelix.eeyeful.iap.coin.CoinBalanceManager;

import io.reactivex.Single;

public final class LoginManager {
    public static final LoginManager INSTANCE = new LoginManager();

    /**
     * Static, so setToken writes one value seen by every caller; null until setToken is called.
     */
    private static String token;
    private LoginManager() {
    }

    public final void setToken(String token) {
        INSTANCE.token = token;
    }

    public final String resolveZone(String zone) {
        IapProvider provider = EeyeFulSdk.Companion.getInstance().getIapProvider();
        // Null when the SDK has no IAP provider.
        return provider != null ? provider.getLocalizedString(zone) : null;
    }

    public final UserInfo getUserInfo() {
        return UserCenter.getUserInfo(String.valueOf(VersionInfo.getVersionCode()));
    }

    public final String resolveUserZone(UserInfo info) {
        // A null info still calls resolveZone, passing a null zone.
        return INSTANCE.resolveZone(info != null ? info.zone : null);
    }

    public final boolean isLoggedIn() {
        return UserCenter.isLoggedIn(String.valueOf(VersionInfo.getVersionCode()));
    }

    /**
     * A null or empty token counts as missing. In that case the value comes from the IAP provider,
     * or is null when there is none.
     */
    public final String getToken() {
        CharSequence current = (CharSequence)INSTANCE.token;
        boolean empty;
        if (current != null && current.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }

        if (!empty) {
            return INSTANCE.token;
        } else {
            IapProvider provider = EeyeFulSdk.Companion.getInstance().getIapProvider();
            return provider != null ? provider.getLanguage() : null;
        }
    }

    public final Single<Boolean> refreshLogin() {
        IapProvider provider = EeyeFulSdk.Companion.getInstance().getIapProvider();
        if (provider != null) {
            // Skus are registered before the query is made; without a provider the query runs with
            // whatever was registered earlier.
            CoinBalanceManager.Companion.getInstance().registerSkus(provider.getSkuList());
        }

        return CoinBalanceManager.queryUserCoins(CoinBalanceManager.Companion.getInstance(), null, 1, null);
    }

    public final void logout() {
        UserCenter.logout(String.valueOf(VersionInfo.getVersionCode()));
    }
}
