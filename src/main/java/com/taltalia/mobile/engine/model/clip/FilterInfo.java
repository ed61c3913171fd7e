/*
 * Holds a clip filter's template path and strength; the copy constructor and clone give an
 * independent copy, and a null source leaves the defaults of no path and strength 100.
 */
package com.taltalia.mobile.engine.model.clip;

/**
 * A filter on a clip: template path and strength (0-100).
 */
public class FilterInfo implements Cloneable {
    public String filterPath;
    public int filterLevel = 100;

    public FilterInfo() {
    }

    public FilterInfo(String filterPath, int filterLevel) {
        this.filterPath = filterPath;
        this.filterLevel = filterLevel;
    }

    public FilterInfo(FilterInfo other) {
        if (other != null) {
            this.filterPath = other.filterPath;
            this.filterLevel = other.filterLevel;
        }
    }

    @Override
    public FilterInfo clone() throws CloneNotSupportedException {
        return new FilterInfo(this);
    }
}
