package com.taltalia.myeditor.camera.control;

import android.app.Activity;
import android.content.Context;

import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * The camera control views' behaviour events (shutter use, panels, effects, timer ...), each sent
 * as one key/value event through UserBehaviorLog, and the per-layout timer setting.
 */
public final class CameraEffectHelper {
    private static final String PREF_TIMER_PREFIX = "pref_camera_timer_";

    private CameraEffectHelper() {
    }

    private static void send(Context context, String eventId, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        if (key != null) {
            params.put(key, value);
        }
        UserBehaviorLog.onKVEvent(context, eventId, params);
    }

    /** How the shutter was used: "tap" or "hold". */
    public static void trackShutterEvent(Context context, String how) {
        send(context, "Cam_Shutter_Use", "type", how);
    }

    /** Shutter area touches of the portrait view: "tap" or "hold". */
    public static void trackTouch(Context context, String how) {
        send(context, "Cam_Shutter_Touch", "type", how);
    }

    public static void trackClick(Context context, String what) {
        send(context, "Cam_Click", "what", what);
    }

    /** The delete button switched on (fromShutter: by the shutter's delete mode). */
    public static void trackDeleteToggle(Context context, boolean fromShutter) {
        send(context, "Cam_Delete_Clip", "from", fromShutter ? "shutter" : "button");
    }

    public static void trackReset(Context context, String layoutKey) {
        send(context, "Cam_Reset", "layout", layoutKey);
    }

    public static void trackViewAttached(Context context, String layoutKey) {
        send(context, "Cam_Setting_Show", "layout", layoutKey);
    }

    public static void trackGridToggle(Context context, boolean on, String layoutKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put("grid", on ? "on" : "off");
        params.put("layout", layoutKey);
        UserBehaviorLog.onKVEvent(context, "Cam_Grid", params);
    }

    public static void trackSwipeTip(Context context) {
        send(context, "Cam_Effect_More", null, null);
    }

    public static void trackFacialSelect(Context context, Long templateId, int state) {
        send(context, "Cam_Facial_Select", "ttid", templateId + "_" + state);
    }

    public static void trackEffectSelect(Context context, Long templateId, int state) {
        send(context, "Cam_Effect_Select", "ttid", templateId + "_" + state);
    }

    /** A panel slid out; manual when the user closed it. */
    public static void trackSlideOut(Context context, boolean manual) {
        send(context, "Cam_Panel_Hide", "how", manual ? "manual" : "auto");
    }

    /** The rotate-the-phone hint was shown (landscape: the one for landscape recording). */
    public static void trackOrientation(Context context, boolean landscape) {
        send(context, "Cam_Orientation_Hint", "orientation", landscape ? "landscape" : "portrait");
    }

    public static void trackTimer(Context context, String layoutKey, int seconds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timer", String.valueOf(seconds));
        params.put("layout", layoutKey);
        UserBehaviorLog.onKVEvent(context, "Cam_Timer", params);
    }

    /** How the mode was switched (the shutter layout's switch type, -1 unknown). */
    public static void trackModeSwitch(Context context, int switchType) {
        send(context, "Cam_Mode_Switch", "type", String.valueOf(switchType));
    }

    public static void trackEffectChange(Context context, boolean manual) {
        send(context, "Cam_Effect_Change", "how", manual ? "click" : "swipe");
    }

    /** First recording of the screen: preview size, mode, orientation, speed and effect. */
    public static void trackCameraStart(Context context, MSize size, int cameraMode, int orientation,
                                        float speed, long effectTemplateId) {
        HashMap<String, String> params = new HashMap<>();
        if (size != null) {
            params.put("size", size.width + "x" + size.height);
        }
        params.put("mode", String.valueOf(cameraMode));
        params.put("orientation", String.valueOf(orientation));
        params.put("speed", String.valueOf(speed));
        params.put("effect", String.valueOf(effectTemplateId));
        UserBehaviorLog.onKVEvent(context, "Cam_Record_Start", params);
    }

    /** Keeps the timer seconds chosen for a camera layout (CameraLayoutUtil.getLayoutMode). */
    public static void saveTimerSetting(Activity activity, String layoutMode, int seconds) {
        AppPreferencesSetting.getInstance().setAppSettingInt(PREF_TIMER_PREFIX + layoutMode, seconds);
    }
}
