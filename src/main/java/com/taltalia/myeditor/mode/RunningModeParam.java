package com.taltalia.myeditor.mode;

/**
 * Parameters of the mode the app was started in (stored through MagicCode under
 * "AppRunningMode" for a running-mode id).
 */
public class RunningModeParam {

    public int mode;
    public int todoCode;
    public String todoParam;
    public String from;

    public RunningModeParam() {
    }

    public RunningModeParam(int mode, int todoCode, String todoParam) {
        this.mode = mode;
        this.todoCode = todoCode;
        this.todoParam = todoParam;
    }
}
