/*
 * A mutable width/height pair with public fields; equals and hashCode both use the two values, and
 * toString prints them as for example 1920x1080.
 */
package com.weldelix.gallery.model;

/**
 * A width and height in pixels (the gallery's own size pair).
 */
public class GSzie {
    public int width;
    public int height;

    public GSzie() {
    }

    public GSzie(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GSzie)) {
            return false;
        }
        GSzie other = (GSzie) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
