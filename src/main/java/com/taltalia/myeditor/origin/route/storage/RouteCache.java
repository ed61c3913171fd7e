/*
 * Keeps route data as a string, loaded once from a private app file in the constructor and written
 * back to that same file on each non-empty save. Reads after a save return the in-memory field, so
 * callers see the latest saved value even if the file write failed.
 */
package com.taltalia.myeditor.origin.route.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class RouteCache {
    private Context context;
    private String routeData;

    public RouteCache(Context context) {
        this.context = context;
        this.routeData = readFromFile();
    }

    private String readFromFile() {
        FileInputStream fileInputStream = null;
        String content = null;
        try {
            try {
                // Returns null when the file is missing or unreadable. The whole content is read
                // in one call sized by available() and decoded with the platform default charset.
                fileInputStream = this.context.openFileInput(".xyroute_v8");
                byte[] buffer = new byte[fileInputStream.available()];
                fileInputStream.read(buffer);
                content = new String(buffer);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public String getRouteData() {
        return this.routeData;
    }

    public boolean hasRouteData() {
        return !TextUtils.isEmpty(this.routeData);
    }

    public void save(String data) {
        // Null or empty input is ignored and the previous data is kept.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The field is set before writing, so a failed write still leaves the new value visible
        // through getRouteData.
        this.routeData = data;
        FileOutputStream fileOutputStream = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier file content.
            fileOutputStream = this.context.openFileOutput(".xyroute_v8", 0);
            fileOutputStream.write(data.getBytes());
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable t) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
            throw t;
        }
    }
}
