package com.taltalia.myeditor.editor.common;

/**
 * The open editor session's shared state that the editor's pieces read without a reference to the
 * screen: the index of the clip (or item) the user is working on. One per process.
 */
public final class EditorSession {
    private static final EditorSession INSTANCE = new EditorSession();

    private volatile int currentIndex = 0;

    private EditorSession() {
    }

    public static EditorSession getInstance() {
        return INSTANCE;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = Math.max(currentIndex, 0);
    }
}
