package com.taltalia.myeditor.module.iap.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saves and loads one serialized object per file (the purchase cache).
 */
public final class IapFileUtils {

    private static final String TAG = "IapFileUtils";

    private IapFileUtils() {
    }

    /** Writes the object; false when it could not be written. */
    public static boolean writeObject(Serializable object, String path) {
        if (object == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "write failed: " + path, e);
            return false;
        }
    }

    /** The object in the file, or null when there is none or it cannot be read. */
    public static Object readObject(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "read failed: " + path, e);
            return null;
        }
    }
}
