/*
 * Observer base holding a fixed level that LevelObservable sorts by.
 */
package com.taltalia.myeditor.editorx.controller.observer;

public abstract class LevelObserver {
    private int level;

    public LevelObserver(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
