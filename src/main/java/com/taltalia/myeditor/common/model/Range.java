/*
 * Holds a start and a length in milliseconds as two plain ints, with the end derived as their sum
 * and used by contains; two ranges are equal when both fields match, and hashCode combines the
 * same two fields.
 */
package com.taltalia.myeditor.common.model;

/**
 * A time range: start position and length (milliseconds).
 */
public class Range {

    private int mPosition;
    private int mTimeLength;

    public Range() {
    }

    public Range(int position, int timeLength) {
        this.mPosition = position;
        this.mTimeLength = timeLength;
    }

    /**
     * A null source leaves both fields at zero, the same as the no-argument constructor.
     */
    public Range(Range other) {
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

    /**
     * The end of the range (position + length).
     */
    public int getLimitValue() {
        return mPosition + mTimeLength;
    }

    public boolean contains(int time) {
        // Both ends count: Range(1000, 500) contains 1000 and 1500 but not 1501.
        return time >= mPosition && time <= getLimitValue();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Range)) {
            return false;
        }
        Range r = (Range) o;
        return mPosition == r.mPosition && mTimeLength == r.mTimeLength;
    }

    @Override
    public int hashCode() {
        // Matches equals on both fields; Range(2, 5) hashes to 31 * 2 + 5 = 67.
        return 31 * mPosition + mTimeLength;
    }

    @Override
    public String toString() {
        return "Range{" + mPosition + ", " + mTimeLength + "}";
    }
}
