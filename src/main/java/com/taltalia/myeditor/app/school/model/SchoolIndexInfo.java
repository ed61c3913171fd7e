/*
 * Holds an index exposed only through a getter; it starts at 0.
 */
package com.taltalia.myeditor.app.school.model;

public final class SchoolIndexInfo {
    private int index;

    public final int getIndex() {
        return this.index;
    }
}
