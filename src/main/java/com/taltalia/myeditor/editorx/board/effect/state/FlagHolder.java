/*
 * Wraps one mutable boolean so it can be shared and changed by reference.
 */
package com.taltalia.myeditor.editorx.board.effect.state;

public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean value) {
        this.flag = value;
    }
}
