/*
 * Holds a mutable pair of start and end heights, set and read through plain accessors with no
 * checks between them.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

public class HeightRange {
    private int endHeight;
    private int startHeight;

    public void setEndHeight(int height) {
        endHeight = height;
    }

    public void setStartHeight(int height) {
        startHeight = height;
    }

    public int getEndHeight() {
        return endHeight;
    }

    public int getStartHeight() {
        return startHeight;
    }
}
