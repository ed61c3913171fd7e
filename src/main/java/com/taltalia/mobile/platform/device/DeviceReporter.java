/*
 * Turns device lifecycle facts into named events with string parameter maps and passes them to the
 * DeviceCallback taken from the config. Every method returns at once until setConfig has stored a
 * non-null callback. Install and upgrade detection uses the versions saved in VersionStore. The
 * register and update events write the text "null" for any empty identifier.
 */
package com.taltalia.mobile.platform.device;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taltalia.mobile.platform.device.store.VersionStore;
import com.taltalia.mobile.platform.device.util.DeviceUtil;
import com.taltalia.mobile.platform.device.util.OaidHelper;
import com.taltalia.mobile.platform.device.model.DeviceConfig;
import com.taltalia.mobile.platform.device.model.DeviceRequest;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;

import java.util.HashMap;

/**
 * 一个负责上报设备、版本信息的client
 */
public class DeviceReporter {

    /**
     * Static and shared by every call. DeviceCore.init sets it through setConfig.
     */
    private static DeviceCallback callback;

    static void reportDeactivate(String uuid, String androidid, String adid) {
        if (callback == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("androidid", androidid);
        params.put("adid", adid);
        callback.onEvent("Dev_Device_deactivate", params);
    }

    /**
     * The config itself must be non-null. A config whose callback is null switches reporting off.
     */
    public static void setConfig(DeviceConfig config) {
        DeviceReporter.callback = config.callback;
    }
    /**
     * On first run, with no install version saved, both versions are saved and an install event is
     * sent. Later runs compare the previously saved current version with
     * VersionStore.getVersionCode. For example, a saved 10 with a running 11 sends an upgrade with
     * fromVersion "10", while 11 with 11 sends nothing. Versions are saved before the comparison,
     * so each upgrade is reported once, and they are not saved at all while the callback is null.
     */
    static void reportInstallOrUpgrade(DeviceRequest request) {
        if (callback == null) return;
        VersionStore versionStore = VersionStore.getInstance();
        if (!versionStore.hasInstallVersion()) {
            //安装
            versionStore.saveInstallVersion();
            versionStore.saveCurrentVersion();

            HashMap<String, String> params = new HashMap<>();
            params.put("adid", request.getIdfaId());
            params.put("oaid", request.getOaid());
            params.put("androidid", request.getDeviceId());
            params.put("uuid", request.getUuid());
            params.put("countryCode", request.getCountryCode());

            //安装事件上报
            callback.onEvent("Device_New_Install", params);
            return;
        }

        long version = versionStore.getCurrentVersion();
        versionStore.saveCurrentVersion();
        if (version < VersionStore.getVersionCode()) {
            //升级
            HashMap<String, String> params = new HashMap<>();
            params.put("adid", request.getIdfaId());
            params.put("oaid", request.getOaid());
            params.put("androidid", request.getDeviceId());
            params.put("uuid", request.getUuid());
            params.put("countryCode", request.getCountryCode());
            params.put("fromVersion", String.valueOf(version));
            //升级事件上报
            callback.onEvent("Device_Upgrade", params);
        }
    }

    /**
     * The code is sent as text. When there is an error, it is written as the simple class name, a
     * dash and the message.
     */
    static void reportUpdateResult(DeviceRequest request, int code, String from, Throwable throwable) {
        if (callback == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("uuidValue", TextUtils.isEmpty(request.getUuid()) ? "null" : request.getUuid());
        params.put("androididValue", TextUtils.isEmpty(request.getDeviceId()) ? "null" : request.getDeviceId());
        params.put("adidValue", TextUtils.isEmpty(request.getIdfaId()) ? "null" : request.getIdfaId());
        params.put("oaidValue", TextUtils.isEmpty(request.getOaid()) ? "null" : request.getOaid());

        params.put("code", String.valueOf(code));
        params.put("from", from);
        if (throwable != null) {
            params.put("error", throwable.getClass().getSimpleName() + "-" + throwable.getMessage());
        }
        callback.onEvent("Dev_Device_Update", params);
    }

    /**
     * success holds the code when it is zero or more, otherwise "false". DeviceCore passes the
     * matchType on success and -1 on error, so a matchType of 0 gives "0" and -1 gives "false".
     */
    static void reportRegisterResult(DeviceRequest request, boolean allowCollectPrivacy, int code, String from, Throwable throwable) {
        if (callback == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("uuidValue", TextUtils.isEmpty(request.getUuid()) ? "null" : request.getUuid());
        params.put("androididValue", TextUtils.isEmpty(request.getDeviceId()) ? "null" : request.getDeviceId());
        params.put("adidValue", TextUtils.isEmpty(request.getIdfaId()) ? "null" : request.getIdfaId());
        params.put("oaidValue", TextUtils.isEmpty(request.getOaid()) ? "null" : request.getOaid());
        params.put("collect", String.valueOf(allowCollectPrivacy));
        params.put("from", from);
        params.put("success", code >= 0 ? String.valueOf(code) : "false");

        if (throwable != null) {
            params.put("error", throwable.getClass().getSimpleName() + "-" + throwable.getMessage());
        }
        callback.onEvent("Dev_Device_Register", params);
    }

    /**
     * Sends an event only when both models are non-empty and differ, formatted as
     * "---old---new---".
     */
    static void reportModelChange(String oldModelValue, String newModelValue){
        if (callback == null) return;
        if (TextUtils.isEmpty(oldModelValue) || TextUtils.isEmpty(newModelValue)) return;
        if (oldModelValue.equals(newModelValue)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "---" + oldModelValue + "---" + newModelValue + "---");
        callback.onEvent("Dev_Device_Change_Device_Model", params);
    }

    /**
     * screenArea is width times height in int arithmetic. For example, 1080 by 2400 gives
     * "{1080,2400}" and "2592000".
     */
    static void reportDeviceInfo() {
        if (callback == null) return;
        DisplayMetrics displayMetrics;
        Resources resources = ApiClientFactory.getContext().getResources();
        displayMetrics = resources.getDisplayMetrics();
        HashMap<String, String> params = new HashMap<>();
        params.put("brand", Build.BRAND);
        params.put("deviceModel", Build.MODEL);
        params.put("screenSize", "{" + displayMetrics.widthPixels + "," + displayMetrics.heightPixels + "}");
        params.put("screenArea", String.valueOf(displayMetrics.widthPixels * displayMetrics.heightPixels));
        params.put("system", "Android");
        params.put("sysRoot", String.valueOf(DeviceUtil.isRooted()));
        params.put("memSize", DeviceUtil.getMemSize());
        params.put("diskSpace", DeviceUtil.getDiskSpace());
        params.put("sysBoottime", DeviceUtil.getBootTime());
        params.put("simCarrier", DeviceUtil.getSimCountryCode());
        params.put("idfaId", DeviceUtil.getAdvertisingId());
        params.put("oaid", OaidHelper.getOaid());
        params.put("fingerPrint", Build.FINGERPRINT);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("display", Build.DISPLAY);
        params.put("hardware", Build.HARDWARE);
        params.put("abi", Build.CPU_ABI);
        params.put("abi2", Build.CPU_ABI2);
        params.put("board", Build.BOARD);
        params.put("density", String.valueOf(displayMetrics.density));
        params.put("cameraNum", DeviceUtil.getCameraNum());
        callback.onEvent("Dev_Device_Union_Info", params);
    }

    static void reportCheckReason(boolean needCheck, String needCheckMsg) {
        if (callback == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("needCheck", String.valueOf(needCheck));
        params.put("reason", needCheckMsg);
        callback.onEvent("Dev_Device_Check_Reason", params);
    }

    /**
     * Records the class name, the message and at most the first four stack frames, as stack0 to
     * stack3.
     */
    public static void reportLoginError(Throwable e) {
        if (callback == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("throwable", e.getClass().getName());
        params.put("msg", e.getMessage());
        StackTraceElement[] traces = e.getStackTrace();
        if (traces.length > 0) {
            params.put("stack0", traces[0].toString());
        }
        if (traces.length > 1) {
            params.put("stack1", traces[1].toString());
        }
        if (traces.length > 2) {
            params.put("stack2", traces[2].toString());
        }
        if (traces.length > 3) {
            params.put("stack3", traces[3].toString());
        }
        callback.onEvent("Dev_Device_Get_Device_Request_Error", params);
    }

    /**
     * Same fields as reportLoginError, but wrapped in try so a failure while building or
     * delivering the event is printed rather than thrown. This matters because DeviceCore calls it
     * from inside a catch block.
     */
    public static void reportInstallError(Throwable e) {
        if (callback == null) return;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("throwable", e.getClass().getName());
            params.put("msg", e.getMessage());
            StackTraceElement[] traces = e.getStackTrace();
            if (traces.length > 0) {
                params.put("stack0", traces[0].toString());
            }
            if (traces.length > 1) {
                params.put("stack1", traces[1].toString());
            }
            if (traces.length > 2) {
                params.put("stack2", traces[2].toString());
            }
            if (traces.length > 3) {
                params.put("stack3", traces[3].toString());
            }

            callback.onEvent("Dev_Device_New_Install_OR_Upgrade_Error", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
