/*
 * Decides whether push should be disabled on this device and caches the answer for the rest of the
 * process. Builds in the version code 8 series never forbid push. Otherwise a device is forbidden
 * when it matches the blacklist rules, or when the average launch time from recordLaunchTime
 * reaches a threshold from PushConfigManager, which falls back to 3 when unset or below 1. The
 * reason is saved as an integer flag so later processes reuse it unless the threshold changes. The
 * running launch-time average is saved as JSON with its sample count. recordLaunchTime has to run
 * before the first isPushForbidden call, or the launch cost is read as 0.
 */
package com.taltalia.myeditor.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.component.push.PushInitializer;
import com.taltalia.myeditor.app.config.PushConfigManager;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.galtafen.framework.VersionInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushForbiddenChecker {
    /**
     * Brand lists are matched as substrings of the lowercased Build.DEVICE, and only after the
     * brand check passes.
     */
    private static final String[] samsungForbiddenModels = new String[]{"j2", "j1", "grandprime", "fortun", "j7", "j8", "a3", "core", "j4", "ha", "hl", "on5", "on7", "j6", "a50", "a7y", "a10", "a20", "j6lte", "j6"};
    private static final String[] motoForbiddenModels = new String[]{"ced", "pott", "petty", "chan", "mont", "ali", "aljeter", "evert"};
    /**
     * Matched against every device regardless of brand.
     */
    private static final String[] forbiddenDevices = new String[]{"za5","zd5","asus_","182","hwatu","181","190","cph","160","infinix","op48","mmh","rosy","riva","ginkgo","hwdr","hwstk","pettyl","deen","rmx1811","1724","ple","judyln","rmx","a10","olive","op47cfl1","asus","pq6", "htc_ocm", "hwbg2", "hwmrd", "mdh","sh-02m","lavender","lima","rome_sprout","daisy_sprout"};
    private static final String[] forbiddenDevicesExtra = new String[]{"potter_nt"};
    /**
     * Null until the first isPushForbidden call that passes the version check; after that each
     * call returns this value, so later config or average changes in the same process are not
     * seen.
     */
    private static Boolean cachedForbidden = null;
    /**
     * Integer part of the running average launch cost; it stays 0 until recordLaunchTime runs, and
     * 0 never reaches the threshold, which is always at least 1.
     */
    private static int averageLaunchCost = 0;

    /**
     * Limits the appStart report to once per process; the blacklist report runs only once as well,
     * because the cache is set before it.
     */
    private static boolean reasonReported = false;

    /**
     * Sends the device identity and the reason. appStartCost is added only when it is not
     * negative, so the blacklist path, which passes -1, leaves it out. The appStart path passes
     * the threshold, not the measured average.
     */
    private static void reportForbiddenEvent(String reason, int appStartCost) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("Brand", Build.BRAND);
        values.put("Device", Build.DEVICE);
        values.put("Model", Build.MODEL);
        values.put("FingerPrint", Build.FINGERPRINT);
        values.put("reason", reason);
        if (appStartCost >= 0) {
            values.put("appStartCost", String.valueOf(appStartCost));
        }
        UserBehaviorLog.onAliEvent("Dev_forbid_device", values);
    }

    /**
     * Separate from the cached checks: true only for version code 6 series builds whose push
     * config does not allow push.
     */
    public static boolean isPushForbiddenByConfig() {
        return VersionInfo.getInstance().isVersionCode6Series() && !PushConfigManager.getInstance().isPushAllowed();
    }

    public static boolean isPushForbidden() {
        // Returns before the cache or any stored state is read or written.
        if (VersionInfo.getInstance().isVersionCode8Series()) {
            return false;
        }

        if (null != cachedForbidden) {
            return cachedForbidden.booleanValue();
        }

        boolean forbidden = false;

        // -1: blacklisted device, -2: not forbidden, positive: launch time threshold that caused the ban
        int reason = XYMMKVUtil.getInt("saved_forbidden_push_reason_flag", -2);
        // Runs on each process's first check whatever reason is stored, and stores -1 on a match.
        if (isBlacklistedDevice()) {
            forbidden = true;
            cachedForbidden = forbidden;
            XYMMKVUtil.putInt("saved_forbidden_push_reason_flag", -1);
            reportForbiddenEvent("blacklist", -1);
        } else {

            int forbiddenStartTimeRtcConfig = PushConfigManager.getInstance().getForbiddenStartTime();
            // Config values of 0 or below fall back to 3.
            if (forbiddenStartTimeRtcConfig < 1) {
                forbiddenStartTimeRtcConfig = 3;
            }

            // Launch cost is checked when nothing is stored yet (-2) or when a positive stored
            // threshold differs from the current one. Example: stored 3, config 5, average 6 gives forbidden and stores 5.
            if (reason == -2 || (reason > 0 && reason != forbiddenStartTimeRtcConfig)) {
                if (averageLaunchCost >= forbiddenStartTimeRtcConfig) {
                    forbidden = true;
                    cachedForbidden = forbidden;

                    XYMMKVUtil.putInt("saved_forbidden_push_reason_flag", forbiddenStartTimeRtcConfig);
                    if (!reasonReported) {
                        reportForbiddenEvent("appStart", forbiddenStartTimeRtcConfig);
                        reasonReported = true;
                    }
                } else {
                    // Example: an average of 2 with threshold 3 is not forbidden, and storing -2
                    // makes the next process check again.
                    XYMMKVUtil.putInt("saved_forbidden_push_reason_flag", -2);
                    cachedForbidden = forbidden;
                }
            } else {
                // Reached for a stored -1, or for a stored threshold equal to the current one.
                // Both mean forbidden, so a device once blacklisted stays forbidden even if the
                // blacklist no longer matches.
                forbidden = -2 != reason;
                cachedForbidden = forbidden;
            }

        }
        return cachedForbidden.booleanValue();
    }

    private static boolean isBlacklistedDevice() {
        String deviceName = Build.DEVICE;
        Log.i("PushForbiddenUtils", "Build.DEVICE :" + Build.DEVICE);
        Log.i("PushForbiddenUtils", "Build.BRAND :" + Build.BRAND);
        // An empty device name is never blacklisted, even on the API levels that otherwise match
        // every device.
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }

        // Below API 23 and on API 27 every device counts as blacklisted
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            return true;
        }
        // The Samsung brand must match exactly, ignoring case; the Moto rule below uses a
        // case-sensitive substring of the brand.
        if ("samsung".equalsIgnoreCase(Build.BRAND) && containsAnyKeyword(deviceName, samsungForbiddenModels)) {
            return true;
        }

        if (Build.BRAND.contains("moto") && containsAnyKeyword(deviceName, motoForbiddenModels)) {
            return true;
        }

        if (containsAnyKeyword(deviceName, forbiddenDevices)) {
            return true;
        }
        return false;
    }

    /**
     * If a put throws, the exception is printed and the partial JSON is still saved;
     * computeAverageLaunchTime then fails to read it and restarts from one sample.
     */
    private static void saveAverageLaunchTime(double avgTime, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("avgTime", avgTime);
            json.put("count", count);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        XYMMKVUtil.putString("saved_app_launch_time_json", json.toString());
    }

    public static void initPushSdk(Context context) {

        PushInitializer.init(context);


    }



    private static boolean containsAnyKeyword(String deviceName, String[] keywords) {

        for (String keyword : keywords) {
            // The device name is lowercased before a substring test, so short keywords such as a3
            // or ha match any name that contains them.
            if (deviceName.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isForbiddenWave() {
        // Applies only the blacklist rules, with no launch-time check, version check or cache.
        return isBlacklistedDevice();
    }

    static void recordLaunchTime(int curTime) {
        // Updates the saved running average and keeps its integer part for isPushForbidden.
        averageLaunchCost = computeAverageLaunchTime(curTime);
    }

    private static int computeAverageLaunchTime(int curTime) {
        String jsonFromMMKV = XYMMKVUtil.getString("saved_app_launch_time_json", "");
        if (!TextUtils.isEmpty(jsonFromMMKV)) {
            try {
                JSONObject json = new JSONObject(jsonFromMMKV);
                double avgTime = json.getDouble("avgTime");
                int count = json.getInt("count");
                double sum = avgTime * count;
                // Running mean: a stored average of 4.0 over 3 launches with curTime 8 gives (12 +
                // 8) / 4 = 5.0, saved with count 4 and returned as 5.
                double avgReal = (sum + curTime) * 1.0D / (count + 1);
                LogUtilsV2.i("curTime = " + curTime + ", avgTime = " + avgReal);
                saveAverageLaunchTime(avgReal, count + 1);

                return (int) avgReal;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When nothing is stored or the JSON cannot be read, the average restarts from this single
        // sample with a count of 1.
        saveAverageLaunchTime(curTime, 1);
        return curTime;
    }
}
