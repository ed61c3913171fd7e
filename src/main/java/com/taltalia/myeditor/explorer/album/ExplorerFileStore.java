package com.taltalia.myeditor.explorer.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * Local copies of online media (picker items by url and source type): where a downloaded item was
 * saved, kept in preferences. An item counts as downloaded while its local file exists.
 */
public class ExplorerFileStore {
    private static final String PREFS = "explorer_file_store";
    private static ExplorerFileStore sInstance;

    private final SharedPreferences prefs;

    private ExplorerFileStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ExplorerFileStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ExplorerFileStore(context);
        }
        return sInstance;
    }

    private static String key(String path, int type) {
        return type + "|" + path;
    }

    /** Records where the item (url, source type) was saved. */
    public void markDownloaded(String path, int type, String localPath) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(localPath)) {
            return;
        }
        prefs.edit().putString(key(path, type), localPath).apply();
    }

    /** The saved local file of the item, null when there is none. */
    public String getLocalPath(String path, int type) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String local = prefs.getString(key(path, type), null);
        return (local != null && new File(local).exists()) ? local : null;
    }

    public boolean isDownloaded(String path, int type) {
        return getLocalPath(path, type) != null;
    }
}
