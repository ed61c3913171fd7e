package com.taltalia.mobile.engine.resource;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The engine's working folder: the given work dir, else "engine" in the app's files folder. It
 * is created when missing.
 */
public class ResourceManager {
    private final String dir;

    public ResourceManager(Context context, String workDir) {
        String d = workDir;
        if (TextUtils.isEmpty(d)) {
            d = new File(context.getFilesDir(), "engine").getAbsolutePath();
        }
        if (!d.endsWith(File.separator)) {
            d = d + File.separator;
        }
        new File(d).mkdirs();
        this.dir = d;
    }

    public String getDir() {
        return dir;
    }
}
