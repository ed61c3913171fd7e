/*
 * Copies files packaged in the app's assets to disk. attachApplication stores an Application whose
 * AssetManager serves as the fallback when a caller passes none, so it has to run before any copy
 * that relies on that fallback.
 */
package com.taltalia.myeditor.common;

import android.app.Application;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Access to the app's packaged resources (assets).
 */
public class ResourceUtils {

    private static final String TAG = "ResourceUtils";
    private static Application sApplication;

    public static void attachApplication(Application application) {
        sApplication = application;
    }

    /**
     * Copies one asset to a file, creating the parent folders. Returns false when the asset is
     * missing or the copy fails.
     */
    public static boolean copyFileFromAssets(String assetName, String targetPath, AssetManager assetManager) {
        if (assetName == null || targetPath == null) {
            return false;
        }
        // A passed AssetManager takes precedence; the stored application is consulted only for
        // null.
        if (assetManager == null && sApplication != null) {
            assetManager = sApplication.getAssets();
        }
        if (assetManager == null) {
            return false;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        // If the folders cannot be made, the FileOutputStream below throws and the catch returns
        // false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = assetManager.open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the asset, so the loop copies 8 KB chunks until then.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "copy " + assetName + " failed: " + e.getMessage());
            return false;
        }
    }
}
