/*
 * Turns each export moment into one key-value behaviour event. Every public method fills a fresh
 * String map and hands it to report, which picks the logger call with or without a context. Values
 * pass through String.valueOf, so a null argument is sent as the text "null" rather than being
 * dropped. The start, fail and cancel events begin with the project's clip count, duration and
 * theme type from projectParams. No method keeps state between calls, and GifExportBehavior sends
 * its events through the package-visible report.
 */
package com.taltalia.myeditor.editor.behavior;

import android.content.Context;

import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

import java.util.HashMap;

/**
 * Behaviour events of video export: start (normal and HD), done, fail, cancel, and the choices
 * made in the export menu.
 */
public class ExportBehavior {
    /**
     * Protected, not private, so subclasses and the package can create it; every member is static,
     * so no instance is needed.
     */
    protected ExportBehavior() {
    }

    public static void recordExportType(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        report(context, "Share_Export_Type", params);
    }

    public static void recordGifExport(Context context, String from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        report(context, "Share_Export_Gif", params);
    }

    /**
     * state can be any object: its toString gives the sent text, and null becomes "null".
     */
    public static void recordHdPrivilege(Context context, Object state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", String.valueOf(state));
        report(context, "Share_Export_HD_Privilege", params);
    }

    public static void recordHdVipShow(Context context, String funcType, String free720) {
        HashMap<String, String> params = new HashMap<>();
        params.put("funcType", String.valueOf(funcType));
        params.put("free720", String.valueOf(free720));
        report(context, "Share_Export_HD_Vip_Show", params);
    }

    /**
     * Seeded by projectParams, so with a null project only the five keys set here are sent.
     */
    public static void reportExportStart(Context context, DataItemProject project, String exportPath, String projectLength,
                                         String accessState, int extraLength, long projectAge) {
        HashMap<String, String> params = projectParams(project);
        params.put("path", String.valueOf(exportPath));
        params.put("length", String.valueOf(projectLength));
        params.put("access", String.valueOf(accessState));
        params.put("extraLength", String.valueOf(extraLength));
        params.put("projectAge", String.valueOf(projectAge));
        report(context, "Share_Export_Start", params);
    }

    /**
     * The HD start takes no project object, so the clip count comes from the caller as text rather
     * than from projectParams.
     */
    public static void reportHDExportStart(Context context, int duration, MSize size, String exportPath, String projectLength,
                                           String clipCount, String accessState, int extraLength, long projectAge, String expType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(duration));
        // Sends the size as width x height; for example 1280 and 720 give "1280x720". A null size
        // sends an empty string, unlike the other keys, which would send "null".
        params.put("size", size == null ? "" : size.width + "x" + size.height);
        params.put("path", String.valueOf(exportPath));
        params.put("length", String.valueOf(projectLength));
        params.put("clipCount", String.valueOf(clipCount));
        params.put("access", String.valueOf(accessState));
        params.put("extraLength", String.valueOf(extraLength));
        params.put("projectAge", String.valueOf(projectAge));
        params.put("expType", String.valueOf(expType));
        report(context, "Share_Export_HD_Start", params);
    }

    /**
     * Here size is already text from the caller, unlike the MSize of the HD start; hd is sent as
     * "true" or "false".
     */
    public static void reportExportDone(Context context, String exportPath, long costTime, String projectLength, String size,
                                        int duration, boolean isHd, String fileSize, int modifyCount, String accessState, String expType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("path", String.valueOf(exportPath));
        params.put("cost", String.valueOf(costTime));
        params.put("length", String.valueOf(projectLength));
        params.put("size", String.valueOf(size));
        params.put("duration", String.valueOf(duration));
        params.put("hd", String.valueOf(isHd));
        params.put("fileSize", String.valueOf(fileSize));
        params.put("modifyCount", String.valueOf(modifyCount));
        params.put("access", String.valueOf(accessState));
        params.put("expType", String.valueOf(expType));
        report(context, "Share_Export_Done", params);
    }

    public static void reportExportFail(Context context, DataItemProject project, String errorCode, String exportPath, String event,
                                        boolean isHd, int duration, VideoExportParamsModel params, String projectLength,
                                        boolean isCancel, long costTime, String progress, String accessState, String expType) {
        // With a project this event carries 14 keys: the three from projectParams and the eleven
        // set below.
        HashMap<String, String> map = projectParams(project);
        map.put("errorCode", String.valueOf(errorCode));
        map.put("path", String.valueOf(exportPath));
        map.put("event", String.valueOf(event));
        map.put("hd", String.valueOf(isHd));
        map.put("duration", String.valueOf(duration));
        map.put("length", String.valueOf(projectLength));
        map.put("cancel", String.valueOf(isCancel));
        map.put("cost", String.valueOf(costTime));
        map.put("progress", String.valueOf(progress));
        map.put("access", String.valueOf(accessState));
        map.put("expType", String.valueOf(expType));
        report(context, "Share_Export_Fail", map);
    }

    public static void reportExportCancel(Context context, DataItemProject project, long duration, String progress, String exportPath,
                                          String event, VideoExportParamsModel params, boolean isHd, String projectLength, String expType) {
        // Here duration is a long, while the fail event sends an int. With a project the event
        // carries ten keys: seven set here and three from projectParams.
        HashMap<String, String> map = projectParams(project);
        map.put("duration", String.valueOf(duration));
        map.put("progress", String.valueOf(progress));
        map.put("path", String.valueOf(exportPath));
        map.put("event", String.valueOf(event));
        map.put("hd", String.valueOf(isHd));
        map.put("length", String.valueOf(projectLength));
        map.put("expType", String.valueOf(expType));
        report(context, "Share_Export_Cancel", map);
    }

    /**
     * Adds the three project figures only for a non-null project. Otherwise the callers get an
     * empty map to fill, so a missing project never stops an event.
     */
    private static HashMap<String, String> projectParams(DataItemProject project) {
        HashMap<String, String> params = new HashMap<>();
        if (project != null) {
            params.put("clipCount", String.valueOf(project.iPrjClipCount));
            params.put("projectDuration", String.valueOf(project.iPrjDuration));
            params.put("themeType", String.valueOf(project.prjThemeType));
        }
        return params;
    }

    /**
     * A null context uses the context-free logger call, so the event is still sent.
     */
    static void report(Context context, String event, HashMap<String, String> params) {
        try {
            if (context != null) {
                UserBehaviorLog.onKVEvent(context, event, params);
            } else {
                UserBehaviorLog.onKVEvent(event, params);
            }
        } catch (RuntimeException e) {
            // The exception is printed and dropped, so a failed report never breaks the export
            // code that called it.
            e.printStackTrace();
        }
    }
}
