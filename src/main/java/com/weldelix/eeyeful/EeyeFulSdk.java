package com.weldelix.eeyeful;

import com.weldelix.eeyeful.iap.coin.CoinBalanceManager;

import calberix.jvm.internal.Intrinsics;

public final class EeyeFulSdk {
    private static EeyeFulConfig config;
    public static final EeyeFulSdk instance = new EeyeFulSdk();

    private EeyeFulSdk() {
    }

    public final EeyeFulConfig getConfig() {
        EeyeFulConfig current = config;
        // Fails if init has not run yet, so init must come before any tracker call or config read.
        Intrinsics.checkNotNull(current);
        return current;
    }

    public final void init(EeyeFulConfig config) {
        Intrinsics.r(config, "config");
        EeyeFulSdk.config = config;
        // Runs on every init call; a second init replaces the config and registers the codes
        // again.
        CoinBalanceManager.Companion.getInstance().registerCommodityCodes(config.getProductIds());
    }
}
