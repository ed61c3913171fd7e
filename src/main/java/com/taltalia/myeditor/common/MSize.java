/*
 * Holds a mutable pixel width and height compared by value; the no-argument constructor leaves
 * both at 0, which Constants.getScreenSize returns before the app exists.
 */
package com.taltalia.myeditor.common;

/**
 * A width and height in pixels.
 */
public class MSize {

    public int width;
    public int height;

    public MSize() {
    }

    public MSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A null source yields 0x0 instead of throwing.
     */
    public MSize(MSize other) {
        if (other != null) {
            this.width = other.width;
            this.height = other.height;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MSize)) {
            return false;
        }
        MSize other = (MSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Mixes both fields that equals compares, e.g. 1080x1920 gives 31*1080+1920 = 35400.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return "MSize{width=" + width + ", height=" + height + "}";
    }
}
