package com.taltalia.myeditor.module.iap.business.tracking;

/**
 * The purchase flow's context store under the name this package's callers use; all names share
 * the one store in business.config.ConfigStore.
 */
public class ConfigStore extends com.taltalia.myeditor.module.iap.business.config.ConfigStore {
    protected ConfigStore() {
    }
}
