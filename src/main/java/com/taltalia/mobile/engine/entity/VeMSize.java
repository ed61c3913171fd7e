/*
 * Holds a mutable width and height pair with value equality, so two sizes with the same dimensions
 * compare equal and hash alike.
 */
package com.taltalia.mobile.engine.entity;

/**
 * A width and height in pixels (stream, canvas or preview size).
 */
public class VeMSize {
    public int width;
    public int height;

    public VeMSize() {
    }

    public VeMSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A null source leaves both dimensions at zero.
     */
    public VeMSize(VeMSize other) {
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
        if (!(o instanceof VeMSize)) {
            return false;
        }
        VeMSize s = (VeMSize) o;
        return width == s.width && height == s.height;
    }

    @Override
    public int hashCode() {
        // Combines both dimensions, e.g. 1920x1080 gives 31*1920+1080 = 60600.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return "VeMSize{" + width + "x" + height + "}";
    }
}
