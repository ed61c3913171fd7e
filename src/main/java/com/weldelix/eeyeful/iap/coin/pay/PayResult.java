/*
 * Carries a payment outcome (success flag, code, message, payload) as a Parcelable, so it can pass
 * between Android components. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order; adding or moving a field on one side needs the
 * same change on the other, or every later value is read wrongly. CREATOR is the entry Android
 * uses to rebuild instances.
 */
package com.weldelix.eeyeful.iap.coin.pay;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PayResult implements Parcelable {
    private final int code;
    private final String message;
    private final boolean success;
    private final String payload;
    /**
     * True for every directly constructed result; only a value read back from a Parcel can make it
     * false.
     */
    private boolean refresh = true;

    /**
     * A directly constructed result always starts with an empty Bundle; a parcelled one gets
     * whatever readBundle returns.
     */
    private Bundle extra;

    protected PayResult(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.success = in.readByte() != 0;
        this.payload = in.readString();
        this.refresh = in.readByte() != 0;
        // Passing this class's loader lets the Bundle rebuild app-defined Parcelable values stored
        // in it.
        this.extra = in.readBundle(getClass().getClassLoader());
    }

    public PayResult(boolean success, int code, String payload, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.payload = payload;

        extra = new Bundle();
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    @Override
    public String toString() {
        // The payload is left out of the text, so logging a result does not print it.
        return "PayResult{"
                + "code="
                + code
                + ", message='"
                + message
                + '\''
                + ", success="
                + success
                + ", refresh="
                + this.refresh
                + ", extra="
                + extra
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeByte((byte) (this.success ? 1 : 0));
        dest.writeString(this.payload);
        dest.writeByte((byte) (this.refresh ? 1 : 0));
        dest.writeBundle(this.extra);
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling; both overrides only
     * delegate to the typed helpers above.
     */
    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
        public PayResult createFromParcelTyped(Parcel in) {
            return new PayResult(in);
        }

        public PayResult[] createArray(int size) {
            return new PayResult[size];
        }

        @Override
        public PayResult createFromParcel(Parcel in) {
            return createFromParcelTyped(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return createArray(size);
        }
    };
}
