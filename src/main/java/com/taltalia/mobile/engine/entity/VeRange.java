package com.taltalia.mobile.engine.entity;

/**
 * A time range in ms: start position and length. A length of -1 means "to the end".
 */
public class VeRange {
    private int mPosition;
    private int mTimeLength;

    public VeRange() {
    }

    public VeRange(int position, int timeLength) {
        this.mPosition = position;
        this.mTimeLength = timeLength;
    }

    public VeRange(VeRange other) {
        if (other != null) {
            this.mPosition = other.mPosition;
            this.mTimeLength = other.mTimeLength;
        }
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int position) {
        this.mPosition = position;
    }

    public int getmTimeLength() {
        return mTimeLength;
    }

    public void setmTimeLength(int timeLength) {
        this.mTimeLength = timeLength;
    }

    /** Last position inside the range: start + length - 1 (the start for an empty range). */
    public int getLimitValue() {
        return mTimeLength > 0 ? mPosition + mTimeLength - 1 : mPosition;
    }

    /** Last position inside the range, as the trim helper reads its limits: start + length - 1. */
    public int getEndPosition() {
        return mPosition + mTimeLength - 1;
    }

    public boolean contains(int position) {
        return position >= mPosition && (mTimeLength < 0 || position < mPosition + mTimeLength);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VeRange)) {
            return false;
        }
        VeRange r = (VeRange) o;
        return mPosition == r.mPosition && mTimeLength == r.mTimeLength;
    }

    @Override
    public int hashCode() {
        return 31 * mPosition + mTimeLength;
    }

    @Override
    public String toString() {
        return "VeRange{" + mPosition + "," + mTimeLength + "}";
    }
}
