/*
 * Gathers device attributes on demand from Android system services and static Build fields, mostly
 * as strings. getDeviceInfoMap combines several of the helpers into one ordered map, while the
 * Android ID, SIM country and advertising ID are read by separate calls. Helpers differ on
 * failure: some swallow exceptions and return null, false or an empty string, while getDiskSpace,
 * getCameraNum and getMemSize let exceptions propagate. getBootTime blocks the calling thread for
 * about a second and lowers the shared static initTime.
 */
package com.taltalia.mobile.platform.device.util;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.util.AppLogger;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceUtil {

    //是否root
    public static boolean isRooted() {
        try {
            // Only the two su paths are checked. A missing file or an exception from the check
            // gives false.
            return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        } catch (Exception ignored) {

        }

        return false;
    }

    public static String getAndroidId() {
        String androidId = null;
        try {
            Context context = ApiClientFactory.getContext();
            // Returns null when the context lookup or the settings read fails.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }

        return androidId;
    }

    public static HashMap<String, String> getDeviceInfoMap() {
        // A LinkedHashMap keeps insertion order, so the keys come out in the order they are put
        // below even though the declared type is HashMap.
        HashMap<String, String> deviceInfoMap = new LinkedHashMap<>();

        Context context = ApiClientFactory.getContext();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        deviceInfoMap.put("brand", Build.BRAND);
        deviceInfoMap.put("deviceModel", Build.MODEL);
        // This is the pixel count, not the dimensions: 1080 x 2400 becomes "2592000".
        deviceInfoMap.put("screenSize", String.valueOf(dm.widthPixels * dm.heightPixels));
        deviceInfoMap.put("system", "Android");
        deviceInfoMap.put("sysRoot", String.valueOf(isRooted()));
        deviceInfoMap.put("memSize", getMemSize());
        deviceInfoMap.put("diskSpace", getDiskSpace());
        // getBootTime sleeps about a second, so building the map takes at least that long.
        deviceInfoMap.put("sysBoottime", getBootTime());

        //build info
        deviceInfoMap.put("board", Build.BOARD);
        deviceInfoMap.put("abi", Build.CPU_ABI);
        deviceInfoMap.put("abi2", Build.CPU_ABI2);
        deviceInfoMap.put("fingerPrint", Build.FINGERPRINT);
        deviceInfoMap.put("manufacturer", Build.MANUFACTURER);
        deviceInfoMap.put("display", Build.DISPLAY);
        deviceInfoMap.put("hardware", Build.HARDWARE);

        //camera num
        deviceInfoMap.put("cameraNum", getCameraNum());

        return deviceInfoMap;
    }

    public static String getCameraNum() {
        int num = Camera.getNumberOfCameras();
        return String.valueOf(num);
    }

    // total size of external storage in MB
    public static String getDiskSpace() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        // This is total space, not free space: block count times block size, divided by 1024 twice
        // for MB. For example, 30,000,000 blocks of 4096 bytes gives "117187".
        return String.valueOf(blockCount * blockSize / 1024 / 1024);
    }

    /**
     * Estimates the wall-clock boot time as current time minus time since boot, taken when the
     * class loads. getBootTime only ever lowers this value.
     */
    public static long initTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    // samples the boot timestamp repeatedly and keeps the earliest value
    public static String getBootTime() {
        long newTime;
        AppLogger.d("DeviceUtil", "getBootTime initTime=" + initTime);
        // Takes 101 samples 10 ms apart and keeps the smallest estimate seen, counting the
        // starting value. For example, a start of 1000 with samples 998 and 999 leaves 998. An
        // interrupt restores the thread's flag and stops early with the value found so far.
        for (int i = 0; i <= 100; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }

            newTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

            if (newTime < initTime) {
                initTime = newTime;
                AppLogger.d("DeviceUtil", "getBootTime times =" + i + ",newTime = " + newTime);
            }
        }
        AppLogger.d("DeviceUtil", "getBootTime end=" + initTime);
        return String.valueOf(initTime);
    }

    public static String getSimCountryCode() {
        Context context = ApiClientFactory.getContext();
        String simCountryCode = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String simCountryIso = tm.getSimCountryIso();
                if (simCountryIso != null) {
                    String simOperator = tm.getSimOperator();
                    String simOperatorName = tm.getSimOperatorName();

                    // Joins the upper-cased ISO code, the operator numeric code and the operator
                    // name with underscores. An empty ISO string still produces a value.
                    simCountryCode = simCountryIso.toUpperCase() + "_" + simOperator + "_" + simOperatorName;
                }
            }
        }

        if (simCountryCode == null) {
            simCountryCode = "";
        } else if (simCountryCode.contains("\u0130")) {
            simCountryCode = simCountryCode.replace("\u0130", "I");
        }

        AppLogger.d("SimUtil", "simCountryCode=" + simCountryCode);

        return simCountryCode;
    }

    public static String getAdvertisingId() {
        String id = null;
        AdvertisingIdClient.Info idInfo = null;
        try {
            Context context = ApiClientFactory.getContext();
            // Catching NoClassDefFoundError lets this run without the advertising ID library on
            // the classpath. Any failure, including a call on the main thread, which this API
            // rejects, returns null.
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (NoClassDefFoundError | Exception ignored) {
        }

        if (idInfo != null) {
            id = idInfo.getId();
        }
        return id;
    }

    public static String getMemSize() {
        Context context = ApiClientFactory.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am == null) {
            return null;
        }
        am.getMemoryInfo(mi);
        // This is totalMem, the device's total RAM. Dividing by 1024 twice gives MB, so
        // 4,294,967,296 bytes gives "4096".
        long availMem = mi.totalMem;
        availMem /= 1024;
        availMem /= 1024;
        return String.valueOf(availMem);
    }
}
