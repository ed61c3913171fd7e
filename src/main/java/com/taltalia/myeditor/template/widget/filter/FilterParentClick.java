/*
 * Immutable event pairing a clicked FilterParent with its parent adapter position, handed to the
 * FilterListener parent callbacks.
 */
package com.taltalia.myeditor.template.widget.filter;

public class FilterParentClick {
    private int position;
    private FilterParent parent;

    public FilterParentClick(int position, FilterParent parent) {
        this.position = position;
        this.parent = parent;
    }

    public FilterParent getParent() {
        return parent;
    }

    public int getPosition() {
        return position;
    }
}
