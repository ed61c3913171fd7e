/*
 * Mutable, chainable collector of SDK settings that build() turns into an EeyeFulConfig. Each
 * with-method rejects null (the primitive enabled flag cannot be null) and returns this, so calls
 * chain. Fields that are never set stay null, except the payment channel, which starts as Google.
 * withEnabled must be called before build(), because the config constructor requires a non-null
 * enabled value.
 */
package com.weldelix.eeyeful;

import java.util.List;

import com.weldelix.eeyeful.iap.IapProvider;
import com.weldelix.eeyeful.iap.PaymentChannel;

import kotlin.jvm.internal.Intrinsics;

public final class EeyeFulConfigBuilder {
    private String countryCode;
    /**
     * Boxed so that "never set" (null) is distinct from false.
     */
    private Boolean enabled;
    /**
     * Kept when withIapChannel is never called.
     */
    private PaymentChannel iapChannel = PaymentChannel.Google;
    private String languageCode;
    private IapProvider provider;
    private List<String> productIds;
    private String zoneCode;

    /**
     * Can be called more than once; each call takes the current values into a new config.
     */
    public final EeyeFulConfig build() {
        return new EeyeFulConfig(this);
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final Boolean getEnabled() {
        return this.enabled;
    }

    public final PaymentChannel getIapChannel() {
        return this.iapChannel;
    }

    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final IapProvider getProvider() {
        return this.provider;
    }

    public final List<String> getProductIds() {
        return this.productIds;
    }

    public final String getZoneCode() {
        return this.zoneCode;
    }

    public final EeyeFulConfigBuilder withCountryCode(String countryCode) {
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        this.countryCode = countryCode;
        return this;
    }

    public final EeyeFulConfigBuilder withEnabled(boolean enabled) {
        this.enabled = Boolean.valueOf(enabled);
        return this;
    }

    public final EeyeFulConfigBuilder withIapChannel(PaymentChannel iapChannel) {
        Intrinsics.checkNotNullParameter(iapChannel, "iapChannel");
        this.iapChannel = iapChannel;
        return this;
    }

    public final EeyeFulConfigBuilder withLanguageCode(String languageCode) {
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        this.languageCode = languageCode;
        return this;
    }

    /**
     * The list is stored by reference, so the built config and the caller share the same list
     * object.
     */
    public final EeyeFulConfigBuilder withProductIds(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.productIds = list;
        return this;
    }

    public final EeyeFulConfigBuilder withProvider(IapProvider provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        this.provider = provider;
        return this;
    }

    public final EeyeFulConfigBuilder withZoneCode(String zoneCode) {
        Intrinsics.checkNotNullParameter(zoneCode, "zoneCode");
        this.zoneCode = zoneCode;
        return this;
    }
}
