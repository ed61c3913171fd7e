/*
 * Times template downloads: startDurationEvent records the current time under the template id, and
 * a later finish call removes that entry and reports success or fail with the whole seconds since
 * then, under the event name the caller gives. Ids of any type are keyed by String.valueOf, so 123
 * and "123" share one entry. A finish with no matching start, or a second finish for the same id,
 * reports duration "0".
 */
package com.taltalia.myeditor.common.behavior;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Template download timing: startDurationEvent marks when a template's download began; the
 * finish calls report success or failure with the elapsed seconds.
 */
public class UserEventDurationRelaUtils {

    /**
     * Start time in epoch milliseconds per template id, kept from start until the first finish for
     * that id.
     */
    private static final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    public static void startDurationEvent(Object ttid, long size, String host) {
        startTimes.put(String.valueOf(ttid), System.currentTimeMillis());
    }

    private static String elapsedSeconds(Object ttid) {
        Long start = startTimes.remove(String.valueOf(ttid));
        // Integer division truncates, so 2,999 ms gives "2"; removing the entry makes each start
        // count for one finish only.
        return start == null ? "0" : String.valueOf((System.currentTimeMillis() - start) / 1000);
    }

    public static void finishDuraEventSuc(Context context, Object ttid, String eventId, String from, String title) {
        // Passes a null type, which map drops, so this event has no type field.
        finishDuraEventSuc(context, ttid, eventId, from, title, null);
    }

    public static void finishDuraEventSuc(Context context, Object ttid, String eventId, String from, String title, String type) {
        UserBehaviorLog.onKVEvent(context, eventId, UserBehaviorUtils.map("ttid", String.valueOf(ttid), "from", from,
                "name", title, "type", type, "result", "success", "duration", elapsedSeconds(ttid)));
    }

    public static void finishDuraEventFail(Context context, Object ttid, String eventId, String from, String title) {
        UserBehaviorLog.onKVEvent(context, eventId, UserBehaviorUtils.map("ttid", String.valueOf(ttid), "from", from,
                "name", title, "result", "fail", "duration", elapsedSeconds(ttid)));
    }

    /**
     * A template that needs no download (already present) is reported as a download start too.
     */
    public static void dummyXytDownloadStartEvent(Context context, String name, String from, String ttid, Object eventArg) {
        // A null eventArg stays null so map leaves the arg field out instead of sending "null".
        HashMap<String, String> params = UserBehaviorUtils.map("name", name, "from", from, "ttid", ttid,
                "arg", eventArg == null ? null : String.valueOf(eventArg));
        UserBehaviorLog.onKVEvent(context, "Template_Download_Start", params);
    }
}
