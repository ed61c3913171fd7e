/*
 * A mutable pair of int positions. The length is found by subtraction, and nothing checks that
 * rightValue is at least leftValue. The parcel form is leftValue then rightValue, and the Parcel
 * constructor must read them in that same order. Two ranges are equal when both ends match.
 */
package com.weldelix.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A time range inside a media file in milliseconds, from leftValue (start) to rightValue (end).
 * Callers build it as new GRange(start, start + length).
 */
public class GRange implements Parcelable {

    private int leftValue;
    private int rightValue;

    /**
     * Both ends start at 0.
     */
    public GRange() {
    }

    public GRange(int leftValue, int rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    /**
     * Copy constructor that MediaModel uses to give a copy its own range; a null other leaves the
     * range at 0..0.
     */
    public GRange(GRange other) {
        if (other != null) {
            this.leftValue = other.leftValue;
            this.rightValue = other.rightValue;
        }
    }

    protected GRange(Parcel in) {
        leftValue = in.readInt();
        rightValue = in.readInt();
    }

    public int getLeftValue() {
        return leftValue;
    }

    public void setLeftValue(int leftValue) {
        this.leftValue = leftValue;
    }

    public int getRightValue() {
        return rightValue;
    }

    public void setRightValue(int rightValue) {
        this.rightValue = rightValue;
    }

    /** rightValue - leftValue. */
    public int getLength() {
        // For 1500..4000 this gives 2500; it is negative when the right end is below the left.
        return rightValue - leftValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(leftValue);
        dest.writeInt(rightValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel.readParcelable, as MediaModel does for its two ranges.
     */
    public static final Creator<GRange> CREATOR = new Creator<GRange>() {
        @Override
        public GRange createFromParcel(Parcel in) {
            return new GRange(in);
        }

        @Override
        public GRange[] newArray(int size) {
            return new GRange[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GRange)) {
            return false;
        }
        GRange other = (GRange) o;
        return leftValue == other.leftValue && rightValue == other.rightValue;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal ranges get equal hashes.
        return 31 * leftValue + rightValue;
    }

    @Override
    public String toString() {
        return "GRange{leftValue=" + leftValue + ", rightValue=" + rightValue + "}";
    }
}
