/*
 * Tracks opens of the current app version in key-value storage, under a key made from its version
 * code, with values such as "code,1". saveFirstOpenState raises the stored count and stops at 2.
 * isFirstOpen reports true until that count is above zero, so a version counts as first-opened
 * until the first save. getFirstOpenJson wraps that answer as JSON, and read or parse failures are
 * caught and printed.
 */
package com.taltalia.myeditor.app.util2;

import android.text.TextUtils;

import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.galtafen.framework.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstOpenUtil {

    public static void saveFirstOpenState () {
        String[] arr;
        try {
            String temp = XYMMKVUtil.getString(
                    String.valueOf(VersionInfo.getInstance().getVersionCode()), VersionInfo.getInstance().getVersionCode() + ",0");
            // Nothing stored for this version code counts as 0 opens; an empty value is not updated.
            if (TextUtils.isEmpty(temp)) {
                return;
            }
            arr = temp.split(",");
            // Only the count after the comma is used; the version part just has to be non-empty.
            if (arr == null || arr.length <= 0 || TextUtils.isEmpty(arr[0])) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A value without a comma leaves no count, so nothing is written.
        String temp = arr.length > 1 ? arr[1] : "";
        try {
            if (TextUtils.isEmpty(temp)) {
                return;
            }
            int openCount = Integer.parseInt(temp);
            // Only counts of 0 or 1 are raised by one and written back, as "versionCode,count".
            if (openCount < 2) {
                XYMMKVUtil.putString(String.valueOf(VersionInfo.getInstance().getVersionCode()), VersionInfo.getInstance()
                        .getVersionCode() + "," + (openCount + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isFirstOpen () {
        String[] arr;
        try {
            // Reads the key that saveFirstOpenState writes; no stored value, a blank version part,
            // or a missing or unparsable count all count as a first open.
            String temp = XYMMKVUtil.getString(
                    String.valueOf(VersionInfo.getInstance().getVersionCode()), "");
            if (TextUtils.isEmpty(temp)) {
                return true;
            }
            arr = temp.split(",");
            if (arr == null || arr.length <= 0 || TextUtils.isEmpty(arr[0])) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        String temp = arr.length > 1 ? arr[1] : "";
        try {
            if (TextUtils.isEmpty(temp)) {
                return true;
            }
            int openCount = Integer.parseInt(temp);
            // A count of 1 or 2, written once saveFirstOpenState has run, means the version was
            // opened before.
            return openCount <= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static String getFirstOpenJson () {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isFirstOpen", isFirstOpen());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
