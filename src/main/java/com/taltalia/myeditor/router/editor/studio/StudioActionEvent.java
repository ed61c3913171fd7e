/*
 * Carries an action code, meant to match ACTION_DELETE or ACTION_LOAD_OVER, plus a from value that
 * the one-argument constructor leaves at 0.
 */
package com.taltalia.myeditor.router.editor.studio;

public class StudioActionEvent {
    public int action;
    public int from;

    public static final int ACTION_DELETE = 0;
    public static final int ACTION_LOAD_OVER = 1;

    public StudioActionEvent(int action) {
        this.action = action;
    }

    public StudioActionEvent(int action, int from) {
        this.action = action;
        this.from = from;
    }
}
