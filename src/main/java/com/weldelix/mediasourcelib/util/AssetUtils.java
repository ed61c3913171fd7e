/*
 * Checks whether a named file can be opened from an Android asset manager; a null manager, empty
 * name or any open failure counts as absent.
 */
package com.weldelix.mediasourcelib.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static boolean isAssetsFileExisted(AssetManager am,String fileName) {
        if (am == null || TextUtils.isEmpty(fileName)) return false;
        InputStream is = null;
        try {
            is = am.open(fileName);
            return is != null;
        } catch (Exception e) {
            return false;
        } finally {
            // The stream is closed on every path, so a successful probe does not leave the asset
            // open.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static AssetManager mAssetsManager;
}
