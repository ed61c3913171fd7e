/*
 * Runnable that forwards each run call to a static method on EditorServiceImpl, with one shared
 * INSTANCE for reuse.
 */
package com.taltalia.myeditor.editor.provider;

class EditorServiceInitTask implements java.lang.Runnable {
    public static final EditorServiceInitTask INSTANCE = new EditorServiceInitTask();

    public EditorServiceInitTask() {}

    @Override
    public void run() {
        EditorServiceImpl.accessor$EditorServiceImpl$lambda0();
    }
}
