package com.taltalia.myeditor.module.iap.business.config;

/** Keys of ConfigStore. */
public final class ConfigKeys {
    /** Where the premium page was opened from. */
    public static final String fromKey = "iap_vip_page_from";
    /** Why the purchase flow started (restore, export ...). */
    public static final String reasonKey = "iap_vip_page_reason";

    private ConfigKeys() {
    }
}
