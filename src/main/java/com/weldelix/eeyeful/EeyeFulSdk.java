/*
 * Process-wide holder of the active EeyeFulConfig. instance, INSTANCE and Companion all lead to
 * the single object. init stores the config and registers its product ids with the coin balance
 * manager. Calling init again replaces the config for every caller.
 */
package com.weldelix.eeyeful;

import com.weldelix.eeyeful.iap.coin.CoinBalanceManager;

import kotlin.jvm.internal.Intrinsics;

public final class EeyeFulSdk {
    private static EeyeFulConfig config;
    public static final EeyeFulSdk instance = new EeyeFulSdk();
    /** The same SDK under the names some callers use. */
    public static final EeyeFulSdk INSTANCE = instance;
    public static final Accessor Companion = new Accessor();

    /** Static-style access to the SDK (EeyeFulSdk.Companion.getInstance() / getConfig()). */
    public static final class Accessor {
        private Accessor() {
        }

        public EeyeFulSdk getInstance() {
            return instance;
        }

        public EeyeFulConfig getConfig() {
            return instance.getConfig();
        }
    }

    /** The host's purchase callbacks of the current config. */
    public final com.weldelix.eeyeful.iap.IapProvider getIapProvider() {
        return getConfig().getIapProvider();
    }

    private EeyeFulSdk() {
    }

    public final EeyeFulConfig getConfig() {
        EeyeFulConfig current = config;
        // Throws a NullPointerException when init has not run yet, so getIapProvider and the
        // trackers fail the same way.
        Intrinsics.checkNotNull(current);
        return current;
    }

    public final void init(EeyeFulConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        EeyeFulSdk.config = config;
        // The list is null if the builder never received withProductIds.
        CoinBalanceManager.Companion.getInstance().registerCommodityCodes(config.getProductIds());
    }
}
