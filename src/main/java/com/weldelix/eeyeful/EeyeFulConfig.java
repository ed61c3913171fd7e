/*
 * Settings for the SDK, copied field by field from an EeyeFulConfigBuilder into final fields:
 * country, language and zone codes, the enabled flag, the purchase provider, payment channel and
 * product ids. Callers get a builder from the static factory, call its with-methods, then build().
 * Because the constructor reads each builder getter once, later setter calls on that builder do
 * not change a config already built. Several getters are second names for the same field.
 */
package com.weldelix.eeyeful;

import java.util.List;

import com.weldelix.eeyeful.iap.IapProvider;
import com.weldelix.eeyeful.iap.PaymentChannel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EeyeFulConfig {
    /**
     * Shared factory for builders; the null marker only selects the public constructor.
     */
    public static final ConfigBuilderFactory factory = new EeyeFulConfig.ConfigBuilderFactory((DefaultConstructorMarker) null);
    private final String countryCode;
    private final boolean enabled;
    private final PaymentChannel iapChannel;
    private final String languageCode;
    private final IapProvider provider;
    private final List<String> productIds;
    private final String zoneCode;

    /**
     * Throws a NullPointerException when withEnabled was never called, because enabled is a
     * nullable Boolean checked here; every other value may stay null.
     */
    public EeyeFulConfig(EeyeFulConfigBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.countryCode = builder.getCountryCode();
        this.languageCode = builder.getLanguageCode();
        this.zoneCode = builder.getZoneCode();
        Boolean enabled = builder.getEnabled();
        Intrinsics.checkNotNull(enabled);
        this.enabled = enabled.booleanValue();
        this.provider = builder.getProvider();
        this.iapChannel = builder.getIapChannel();
        this.productIds = builder.getProductIds();
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    /** Outside China (by the configured country code), where accounts sign in by e-mail. */
    public final boolean isAbroad() {
        // A null country code also counts as abroad, because equalsIgnoreCase(null) returns false.
        return !"CN".equalsIgnoreCase(this.countryCode);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final PaymentChannel getIapChannel() {
        return this.iapChannel;
    }

    public final String getLanguageCode() {
        return this.languageCode;
    }

    /**
     * getLanguage and getLang both return the same value as getLanguageCode.
     */
    public final String getLanguage() {
        return getLanguageCode();
    }

    public final String getLang() {
        return getLanguageCode();
    }

    public final PaymentChannel getPaymentChannel() {
        return getIapChannel();
    }

    public final IapProvider getProvider() {
        return this.provider;
    }

    /** The host's purchase callbacks (the name most callers use for getProvider). */
    public final IapProvider getIapProvider() {
        return getProvider();
    }

    public final List<String> getProductIds() {
        return this.productIds;
    }

    public static final class ConfigBuilderFactory {
        private ConfigBuilderFactory() {
        }

        // Marker-parameter constructor used by the static initializer.
        public ConfigBuilderFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call gives a fresh builder whose payment channel already defaults to Google.
         */
        public final EeyeFulConfigBuilder createBuilder() {
            return new EeyeFulConfigBuilder();
        }

        public final EeyeFulConfigBuilder newBuilder() {
            return createBuilder();
        }
    }
}
