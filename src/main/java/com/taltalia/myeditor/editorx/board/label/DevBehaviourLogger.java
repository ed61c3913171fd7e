/*
 * Reports developer-side diagnostics: each static method writes a debug line to the Android log
 * under the tag "EditorXDevBehaviour" and sends a key-value event with a fixed name through
 * UserBehaviorLog, using the application instance as context. The methods share no state and need
 * no call order, since each call builds its own fresh map. Numeric codes are turned into decimal
 * strings before they go into the map, so the event payload holds only strings.
 */
package com.taltalia.myeditor.editorx.board.label;

import android.util.Log;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Developer-facing behaviour logs (Dev_* events).
 */
public class DevBehaviourLogger {

    /**
     * Player failures carry two entries: "code" holds err as a decimal string (for example -3
     * becomes "-3"), and "message" holds extra as given, which may be null because HashMap accepts
     * null values.
     */
    public static void reportPlayerError(int err, String extra) {
        Log.d("EditorXDevBehaviour", "Dev_Player_Error-->code=" + err + ",message=" + extra);
        HashMap<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(err));
        map.put("message", extra);
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Dev_Player_Error", map);
        Throwable throwable = new Throwable("Dev_Player_Error->" + err + "," + extra);
    }

    /**
     * The map stays empty, so the event carries only its name and no parameters.
     */
    public static void reportPreviewEnter() {
        Log.d("EditorXDevBehaviour", "Dev_VE_Page_Enter=");
        HashMap<String, String> map = new HashMap<>();
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Dev_Preview_Enter", map);
    }

    /**
     * Same shape as reportPreviewEnter: a name-only event with an empty map.
     */
    public static void reportPreviewExitWhileLoading() {
        Log.d("EditorXDevBehaviour", "Dev_Preview_Exit_when_loading=");
        HashMap<String, String> map = new HashMap<>();
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Dev_Preview_Exit_when_loading", map);
    }

    /**
     * Name-only event with an empty map.
     */
    public static void reportEnterOnNewIntent() {
        Log.d("EditorXDevBehaviour", "Dev_VE_Page_Enter_onNewIntent=");
        HashMap<String, String> map = new HashMap<>();
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Dev_VE_Page_Enter_onNewIntent", map);
    }

    /**
     * Both codes are always recorded, including the 0/0 case, under "EngineErrorCode" and
     * "ClientErrorCode", so a load with no error still produces an event.
     */
    public static void reportLoadProjectEmpty(int clientErrorCode, int engineErrorCode) {
        Log.d("EditorXDevBehaviour", "Dev_Edit_Load_Project_Empty-->clientErrorCode=" + clientErrorCode
                + ",engineErrorCode=" + engineErrorCode);
        HashMap<String, String> map = new HashMap<>();
        map.put("EngineErrorCode", String.valueOf(engineErrorCode));
        map.put("ClientErrorCode", String.valueOf(clientErrorCode));
        if (clientErrorCode != 0 || engineErrorCode != 0) {
            Throwable throwable = new Throwable("Dev_Edit_Load_Project_Empty clientError="
                    + clientErrorCode + ",engineError=" + engineErrorCode);
        }
        // The event is sent whichever way the nonzero check above went.
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Dev_Edit_Load_Project_Empty", map);
    }

    /**
     * Uses the same map keys and layout as reportLoadProjectEmpty, but sends the event under the
     * name "Dev_Edit_Load_Project_Exist".
     */
    public static void reportLoadProjectExist(int clientErrorCode, int engineErrorCode) {
        Log.d("EditorXDevBehaviour", "Dev_Edit_Load_Project_Empty-->clientErrorCode=" + clientErrorCode
                + ",engineErrorCode=" + engineErrorCode);
        HashMap<String, String> map = new HashMap<>();
        map.put("EngineErrorCode", String.valueOf(engineErrorCode));
        map.put("ClientErrorCode", String.valueOf(clientErrorCode));
        if (clientErrorCode != 0 || engineErrorCode != 0) {
            Throwable throwable = new Throwable("Dev_Edit_Load_Project_Exist clientError="
                    + clientErrorCode + ",engineError=" + engineErrorCode);
        }
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Dev_Edit_Load_Project_Exist", map);
    }

    /**
     * The caller's text goes under the "message" key; no other key is added.
     */
    public static void reportBoardControllerNull(String msg) {
        Log.d("EditorXDevBehaviour", "Dev_BoardController_Null_Error-->message=" + msg);
        HashMap<String, String> map = new HashMap<>();
        map.put("message", msg);
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Dev_BoardController_Null_Error", map);
        Throwable throwable = new Throwable("Dev_BoardController_Null_Error-> message = " + msg);
    }
}
