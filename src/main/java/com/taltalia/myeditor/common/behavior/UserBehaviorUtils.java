/*
 * Builds analytics events for device checks, templates, gallery, export and login, each as a
 * string key/value map passed to UserBehaviorLog.onKVEvent under a fixed or caller-given event
 * name. map pairs up its arguments and drops any pair whose value is null, so optional fields
 * simply vanish from the event. send supplies the application instance as context, while helpers
 * that take a Context pass their caller's. No state is kept between calls; getBehaviorSnsName
 * turns numeric login types into the names carried by the login result, fail and name events.
 */
package com.taltalia.myeditor.common.behavior;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.SimCountryCodeHelper;

import java.util.HashMap;
import java.util.Locale;

/**
 * Named behaviour events of the app (login, gallery, templates, export ...). Each helper builds
 * the event's key/value map and hands it to UserBehaviorLog.
 */
public class UserBehaviorUtils {

    /**
     * Reads the arguments as alternating key and value, skipping pairs whose value is null, and
     * ignores a trailing key with no value because the loop needs i + 1 inside the array; for
     * example map("a", "1", "b", null, "c") gives {a=1}. A key repeated later overwrites the
     * earlier value. The helpers of the sibling event classes build their maps here too.
     */
    static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                m.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return m;
    }

    /**
     * Gives events the application instance as context, so callers of the no-Context helpers need
     * none; the sibling event classes reuse it as well.
     */
    static void send(String event, HashMap<String, String> params) {
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), event, params);
    }

    // ---- start ----

    public static void recordCountrySimInfoEvent() {
        // An empty or null SIM country is sent as "none" so the field is always present; the
        // locale field is the default locale's country, which may itself be empty.
        String sim = SimCountryCodeHelper.getCountryCode(VivaBaseApplication.getInstance());
        send("Dev_Country_Sim_Info", map("sim", TextUtils.isEmpty(sim) ? "none" : sim,
                "locale", Locale.getDefault().getCountry()));
    }

    /**
     * startupComplete becomes "true" or "false", and a null countryCode drops the country field.
     */
    public static void recordIpConfig(Context context, boolean startupComplete, String countryCode) {
        UserBehaviorLog.onKVEvent(context, "Dev_Ip_Config",
                map("country", countryCode, "startup", String.valueOf(startupComplete)));
    }

    public static void onEventDevDeviceX86() {
        // Only the first, most preferred ABI is checked; a null or empty list gives "", which
        // never starts with "x86", so no event is sent.
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("x86")) {
            send("Dev_Device_X86", map("abi", abi, "model", Build.MODEL));
        }
    }

    public static void onEventShareExport2k4kSupport(String type) {
        send("Share_Export_2k4k_Support", map("type", type));
    }

    // ---- templates and editor ----

    public static void onEventEditShow(String templateId, String title, String type) {
        send("Template_Edit_Show", map("id", templateId, "title", title, "type", type));
    }

    public static void onEventSaveClick(String templateId, String title, String type, String action) {
        send("Template_Edit_Save_Click", map("id", templateId, "title", title, "type", type, "action", action));
    }

    public static void onEventDownloadState(String templateCode, String title, String state, String msg,
                                            Object costTime, String templateType) {
        // String.valueOf turns a null costTime into "null", so unlike the other nullable fields
        // the cost field is always present.
        send("Template_Download_State", map("id", templateCode, "title", title, "state", state, "msg", msg,
                "cost", String.valueOf(costTime), "type", templateType));
    }

    public static void onTemplateClouldComposeCostTime(long costMillis) {
        send("Template_Cloud_Compose_Cost", map("cost", String.valueOf(costMillis)));
    }

    public static void onEventPipChromeClick(String name) {
        send("VE_Pip_Chroma_Click", map("name", name));
    }

    public static void recordIAPTemplateClick(String clickType, String templateId, String previewType) {
        send("IAP_Template_Click", map("click", clickType, "id", templateId, "type", previewType));
    }

    public static void recordIAPTemplatePreview(String sourceAction, String templateId, String previewType) {
        send("IAP_Template_Preview", map("from", sourceAction, "id", templateId, "type", previewType));
    }

    public static void recordIAPThemePreview(String closeAction, String templateId, String previewType) {
        send("IAP_Theme_Preview", map("action", closeAction, "id", templateId, "type", previewType));
    }

    // ---- gallery ----

    public static void onEventGalleryVideoSortClick() {
        // map() with no arguments gives an empty map, so the event carries only its name.
        send("Gallery_Video_Sort_Click", map());
    }

    public static void onEventGalleryNext(String templateId, String title) {
        send("Gallery_Next_Click", map("id", templateId, "title", title));
    }

    public static void onEventGalleryBack(String templateId, String title) {
        send("Gallery_Back_Click", map("id", templateId, "title", title));
    }

    // ---- export and share ----

    public static void recordExportEmptyPrj(Context context) {
        UserBehaviorLog.onKVEvent(context, "Dev_Export_Empty_Project", map());
    }

    /**
     * The caller chooses the event name; only the tool field is added.
     */
    public static void recordShareTool(Context context, String tool, String event) {
        UserBehaviorLog.onKVEvent(context, event, map("tool", tool));
    }

    // ---- login ----

    public static String getBehaviorSnsName(int snsType) {
        // Known login type codes map to fixed lowercase names; any other code is reported as its
        // decimal string, so 99 gives "99" and the event still records which type it was.
        switch (snsType) {
            case 1:
                return "weibo";
            case 7:
                return "wechat";
            case 10:
                return "qq";
            case 25:
                return "google";
            case 28:
                return "facebook";
            case 29:
                return "twitter";
            case 31:
                return "instagram";
            case 38:
                return "line";
            case 45:
                return "phone";
            case 46:
                return "email";
            default:
                return String.valueOf(snsType);
        }
    }

    public static void recordUserLoginPosition(Context context, String position) {
        UserBehaviorLog.onKVEvent(context, "User_Login_Position", map("position", position));
    }

    public static void recordUserLoginOpEvent(int position, String op) {
        send("User_Login_Op", map("position", String.valueOf(position), "op", op));
    }

    public static void recordUserLoginEvent(Context context, boolean domestic, String snsName, String from, String snsType) {
        // domestic chooses between the two event names; snsType is already a string here, unlike
        // the int taken by the result and fail events.
        UserBehaviorLog.onKVEvent(context, domestic ? "User_Login_Domestic" : "User_Login_Overseas",
                map("sns", snsName, "from", from, "type", snsType));
    }

    public static void recordUserLoginResult(Context context, boolean domestic, boolean success, boolean cancel,
                                             String from, int snsType) {
        // Success takes precedence over cancel: success=true with cancel=true reports "success",
        // and only when both are false is the result "fail".
        String result = success ? "success" : (cancel ? "cancel" : "fail");
        UserBehaviorLog.onKVEvent(context, domestic ? "User_Login_Result_Domestic" : "User_Login_Result_Overseas",
                map("result", result, "from", from, "sns", getBehaviorSnsName(snsType)));
    }

    public static void recordUserLoginFail(Context context, boolean domestic, String reason, Object errCode,
                                           String errDetail, String from, int snsType) {
        // errCode goes through String.valueOf, so a null code is sent as "null" instead of being
        // dropped like a null reason or detail.
        UserBehaviorLog.onKVEvent(context, domestic ? "User_Login_Fail_Domestic" : "User_Login_Fail_Overseas",
                map("reason", reason, "code", String.valueOf(errCode), "detail", errDetail, "from", from,
                        "sns", getBehaviorSnsName(snsType)));
    }

    public static void recordUserLoginCancel(boolean domestic, String snsName) {
        send(domestic ? "User_Login_Cancel_Domestic" : "User_Login_Cancel_Overseas", map("sns", snsName));
    }

    public static void recordUserLoginNameResult(Context context, int snsType, boolean hasName) {
        // hasName is reported as "yes" or "no".
        UserBehaviorLog.onKVEvent(context, "User_Login_Name_Result",
                map("sns", getBehaviorSnsName(snsType), "name", hasName ? "yes" : "no"));
    }
}
