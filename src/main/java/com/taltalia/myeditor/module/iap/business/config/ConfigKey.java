package com.taltalia.myeditor.module.iap.business.config;

/** Keys of ConfigStore for the VIP feature being bought. */
public final class ConfigKey {
    /** The feature name recorded when speech recognition asks for VIP. */
    public static final String SPEECH = "iap_vip_feature";

    private ConfigKey() {
    }
}
