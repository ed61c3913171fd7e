/*
 * Lazily creates a single process-wide registry of URLs now being downloaded, using double-checked
 * locking on a volatile field. DownloadHelper puts a URL before it starts, checks it to reject
 * duplicates, and removes it when the download finishes, fails or is cancelled. Only the presence
 * of a key matters; the value stored is the URL itself.
 */
package com.taltalia.myeditor.app.download;

import java.util.HashMap;

public class DownloadRegistry {

    private volatile static DownloadRegistry instance;

    /** 存储正在下载的urls */
    private HashMap<String, String> urlMap = new HashMap<>();

    private DownloadRegistry() {
    }

    public static DownloadRegistry getInstance() {
        if (instance == null) {
            synchronized (DownloadRegistry.class) {
                if (instance == null) {
                    instance = new DownloadRegistry();
                }
            }
        }
        return instance;
    }

    public boolean containsKey(String key) {
        return urlMap != null && urlMap.containsKey(key);
    }

    public void put(String key, String value) {
        if (urlMap != null) {
            urlMap.put(key, value);
        }
    }

    public void remove(String key) {
        if (urlMap != null && urlMap.containsKey(key)) {
            urlMap.remove(key);
        }
    }
}
