package com.taltalia.myeditor.origin.appconfig;

import com.taltalia.myeditor.router.app.config.AppConfigObserver;

/**
 * Public entry to the remote app config (AppConfigManager is package-private).
 */
public final class AppConfigCenter {
    private AppConfigCenter() {
    }

    /**
     * The observer gets the cached config at once (TYPE_CACHE) and later fetched ones (TYPE_HTTP).
     */
    public static void setObserver(AppConfigObserver observer) {
        AppConfigManager.getInstance().addObserver(observer);
    }

    /**
     * Fetches the config unless the cached one for the same request key is still valid (or force
     * is set); prefetches the VIP goods either way.
     */
    public static void refreshAppConfig(boolean force, boolean shouldPrefetchGoods) {
        AppConfigManager.getInstance().refreshAppConfig(force, shouldPrefetchGoods);
    }

    public static String getConfigJson() {
        return AppConfigManager.getInstance().getConfigJson();
    }
}
