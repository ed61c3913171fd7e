/*
 * Holds the request for one payment: two keys, descriptive text, an integer amount, user and
 * locale fields, a refresh flag and an extra Bundle. It travels between components as a
 * Parcelable. Callers build one with PayParamBuilder, or its alias Builder, which takes both keys
 * up front and defaults refresh to true. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because Parcel reads are positional.
 */
package com.taltalia.myeditor.vivaiap.payment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PayParam implements Parcelable {

    /**
     * CREATOR is the static field Android looks up to rebuild a PayParam from a Parcel. The typed
     * helpers below return PayParam, while the overridden methods return Object.
     */
    public static final Creator<PayParam> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readFrom(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public PayParam readFrom(Parcel source) {
            return new PayParam(source);
        }

        public PayParam[] createArray(int size) {
            return new PayParam[size];
        }
    };
    private String clientKey;
    private final String secretKey;
    private String title;
    private String description;
    private int amount;
    private String type;
    private String channel;
    private String userId;
    private String currency;
    private String country;
    private Bundle extra;
    private boolean refresh;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on only one side shifts every later read.
     */
    protected PayParam(Parcel in) {
        clientKey = in.readString();
        secretKey = in.readString();
        title = in.readString();
        description = in.readString();
        amount = in.readInt();
        type = in.readString();
        channel = in.readString();
        userId = in.readString();
        currency = in.readString();
        country = in.readString();
        // The flag travels as one byte, and any non-zero value reads back as true.
        refresh = in.readByte() != 0;
        // Reads with this class's class loader so that Parcelable values stored in extra can be
        // rebuilt.
        extra = in.readBundle(getClass().getClassLoader());
    }

    public PayParam(
            String clientKey,
            String secretKey,
            String title,
            String description,
            int amount,
            String type,
            String channel,
            String userId,
            String currency,
            String country,
            boolean refresh) {
        this.clientKey = clientKey;
        this.secretKey = secretKey;
        this.title = title;
        this.description = description;
        this.amount = amount;
        this.type = type;
        this.channel = channel;
        this.userId = userId;
        this.currency = currency;
        this.country = country;
        this.refresh = refresh;
        // Every instance made through this constructor starts with an empty, non-null extra bundle
        // that callers fill through getExtra.
        this.extra = new Bundle();
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * Package-private, so only classes in the payment package read the flag.
     */
    boolean isRefresh() {
        return refresh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientKey);
        dest.writeString(secretKey);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(amount);
        dest.writeString(type);
        dest.writeString(channel);
        dest.writeString(userId);
        dest.writeString(currency);
        dest.writeString(country);
        // refresh is written just before extra, matching the read order in the Parcel constructor.
        dest.writeByte((byte) (refresh ? 1 : 0));
        dest.writeBundle(extra);
    }

    public int getAmount() {
        return amount;
    }

    public String getClientKey() {
        return clientKey;
    }

    public Bundle getExtra() {
        return extra;
    }

    public String getUserId() {
        return userId;
    }

    public static class PayParamBuilder {
        /**
         * Defaults to true, so a param built without calling setRefresh asks for a refresh.
         */
        private boolean refresh = true;
        private String clientKey;
        private String secretKey;
        private String title;
        private String description;
        private int amount;
        private String type;
        private String channel;
        private String userId;
        private String currency;
        private String country;

        public PayParamBuilder(String clientKey, String secretKey) {
            this.clientKey = clientKey;
            this.secretKey = secretKey;
        }

        public PayParamBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PayParamBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public PayParamBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public PayParamBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public PayParamBuilder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public PayParamBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public PayParamBuilder setAmount(int amount) {
            this.amount = amount;
            return this;
        }

        public PayParamBuilder setRefresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public PayParam build() {
            // Each call makes a new PayParam from the builder's current values: unset strings stay
            // null and an unset amount stays 0.
            return new PayParam(clientKey, secretKey, title, description, amount, type, channel, userId, currency, country, refresh);
        }

    }

    /** The builder under the short name some callers use. */
    public static class Builder extends PayParamBuilder {
        /**
         * Only forwards to PayParamBuilder. Its setters still return PayParamBuilder, so a chain
         * that starts with new Builder ends with that type.
         */
        public Builder(String clientKey, String secretKey) {
            super(clientKey, secretKey);
        }
    }
}
