/*
 * Immutable holder of the init-first-item flag, set once in the constructor and only readable
 * afterwards.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.state;

public class InitFlagState {

    public InitFlagState(boolean isInitFirstItem) {
        flag = isInitFirstItem;
    }

    private boolean flag;

    public boolean isInitFirstItem() {
        return flag;
    }
}
