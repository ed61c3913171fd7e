/*
 * Carries the outcome of one payment: a success flag, an integer code, a message, the key of the
 * goods paid for, a refresh flag that starts true, and an extra Bundle. It is parceled field by
 * field in a fixed order. The three-argument constructor sets the code to -1, and getSecretKey and
 * getGoodsId return the same field.
 */
package com.taltalia.myeditor.vivaiap.payment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PayResult implements Parcelable {
    public static final Creator<PayResult> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readFrom(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public PayResult readFrom(Parcel source) {
            return new PayResult(source);
        }

        public PayResult[] createArray(int size) {
            return new PayResult[size];
        }
    };
    private final int code;
    private final String message;
    private final boolean success;
    private final String secretKey;
    private boolean refresh = true;
    private Bundle extra;

    /**
     * Must read in writeToParcel's order: code, message, success, key, refresh, then extra.
     */
    protected PayResult(Parcel in) {
        code = in.readInt();
        message = in.readString();
        success = in.readByte() != 0;
        secretKey = in.readString();
        refresh = in.readByte() != 0;
        extra = in.readBundle(getClass().getClassLoader());
    }

    /**
     * refresh keeps its initial value of true here; only setRefresh or the Parcel constructor
     * change it.
     */
    public PayResult(boolean success, int code, String secretKey, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.secretKey = secretKey;
        this.extra = new Bundle();
    }

    public String getSecretKey() {
        return secretKey;
    }

    /** The goods the payment was for (the pay param's secret key). */
    public String getGoodsId() {
        return secretKey;
    }

    public PayResult(boolean success, String secretKey, String message) {
        // Uses -1 as the code, so new PayResult(false, key, msg) gives getCode() == -1.
        this(success, -1, secretKey, message);
    }

    boolean isRefresh() {
        return refresh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(secretKey);
        dest.writeByte((byte) (refresh ? 1 : 0));
        dest.writeBundle(extra);
    }

    public int getCode() {
        return code;
    }

    public Bundle getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Package-private, so only classes in the payment package can change the refresh flag on a
     * result.
     */
    void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", refresh=" + refresh +
                ", extra=" + extra +
                '}';
    }
}
