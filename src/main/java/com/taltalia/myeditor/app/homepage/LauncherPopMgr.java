package com.taltalia.myeditor.app.homepage;

/**
 * Keeps track of whether a launch-time popup (update prompt, operation dialog ...) is on the
 * home screen, so other home popups (the template tab's recommendation) wait their turn.
 */
public class LauncherPopMgr {

    private static final LauncherPopMgr INSTANCE = new LauncherPopMgr();

    private volatile boolean showing;

    private LauncherPopMgr() {
    }

    public static LauncherPopMgr getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
