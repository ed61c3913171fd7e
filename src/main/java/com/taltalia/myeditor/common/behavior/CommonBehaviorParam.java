package com.taltalia.myeditor.common.behavior;

import android.content.Context;

/**
 * The common parameters attached to creation events: where a creation started (todo code and
 * position), which template (ttid) it uses, the create position, and whether it is a new project.
 * They are saved with a new project (getParamsIncludeProjectWhenCreate) and restored with
 * updateParam when the project is opened again.
 */
public class CommonBehaviorParam {

    private static volatile String comFrom = "0";
    private static volatile String comFromPos = "0";
    private static volatile String comTtid = "";
    private static volatile String comCreatePos = "";
    private static volatile boolean comNewProject = true;

    /**
     * Source (e.g. todo code) and position of the current creation.
     */
    public static synchronized void updateParam(String from, String fromPos) {
        comFrom = from == null ? "0" : from;
        comFromPos = fromPos == null ? "0" : fromPos;
    }

    /**
     * Source, position and template of a project opened again.
     */
    public static synchronized void updateParam(String from, String fromPos, String ttid) {
        updateParam(from, fromPos);
        comTtid = ttid == null ? "" : ttid;
    }

    public static void updateComTtid(String ttid) {
        comTtid = ttid == null ? "" : ttid;
    }

    public static void updateComCreatePos(String createPos) {
        comCreatePos = createPos == null ? "" : createPos;
    }

    public static void updateComStatus(boolean newProject) {
        comNewProject = newProject;
    }

    /**
     * {from, fromPos, ttid} of the creation now under way.
     */
    public static synchronized String[] getParamsIncludeProjectWhenCreate(Context context) {
        return new String[]{comFrom, comFromPos, comTtid};
    }

    public static String getComFrom() {
        return comFrom;
    }

    public static String getComFromPos() {
        return comFromPos;
    }

    public static String getComTtid() {
        return comTtid;
    }

    public static String getComCreatePos() {
        return comCreatePos;
    }

    public static boolean isComNewProject() {
        return comNewProject;
    }
}
