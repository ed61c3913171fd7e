package com.taltalia.myeditor.mode;

/**
 * The running mode as the editor screens read it from MagicCode (key "AppRunningMode", the key
 * RunningModeParam is stored under; one object serves both readers): runningMode (0 = the normal
 * editing run, the default when nothing was stored) and editMode (2 = an existing project is
 * edited).
 */
public class AppRunningMode extends RunningModeParam {

    /** The normal run: the editor works on a project. */
    public static final int RUNNING_MODE_NORMAL = 0;

    public int runningMode = RUNNING_MODE_NORMAL;
    public int editMode;

    public AppRunningMode() {
    }

    /**
     * Whether a screen started in this mode goes without loading an editor project: only the
     * normal run loads one.
     */
    public static boolean skipProjectLoad(int runningMode) {
        return runningMode != RUNNING_MODE_NORMAL;
    }
}
