/*
 * Static helpers that report draft-box events to UserBehaviorLog as an event name plus a map of
 * string keys and values. logLoadError also writes a debug line and uses the application instance
 * as its context. logMultiSelectOperation takes the caller's context, and logMoreClick uses the
 * overload that takes no context.
 */
package com.taltalia.myeditor.editor.studio;

import android.content.Context;
import android.util.Log;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * 草稿箱行为统计工具类
 */
public class DraftLogger {

    /**
     * 草稿工程加载失败打点，记录客户端与引擎错误码
     */
    public static void logLoadError(int clientErrorCode, int engineErrorCode) {
        // Both codes go to logcat under the DraftBehaviour tag as well as into the event map.
        Log.d("DraftBehaviour",  "Dev_Project_Load-->clientErrorCode="+clientErrorCode+",engineErrorCode="+engineErrorCode);
        HashMap<String, String> map = new HashMap<>();
        map.put("ClientErrorCode", String.valueOf(clientErrorCode));
        map.put("EngineErrorCode", String.valueOf(engineErrorCode));
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(),
                "Dev_Draft_Project_Load", map);
    }

    /**
     * 草稿多选操作打点
     */
    public static void logMultiSelectOperation(Context context, boolean isAllSelected, String operation) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The boolean is sent as the string yes or no.
        hashMap.put("select_all", isAllSelected ? "yes" : "no");
        hashMap.put("operation", operation);
        UserBehaviorLog.onKVEvent(context, "Draft_Multiselect_Operation", hashMap);
    }

    /**
     * 草稿"更多"操作打点
     */
    public static void logMoreClick(String result) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("result", result);
        UserBehaviorLog.onKVEvent("Personal_Draft_More_Click", hashMap);
    }
}
