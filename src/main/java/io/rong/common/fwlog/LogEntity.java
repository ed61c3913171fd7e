/*
 * Process-wide singleton shared by the log code. init stores the application context, app key and
 * SDK version, creates the log folder under the app's files directory and loads the saved start
 * time. Preferences exist only after init; before that, the start time lives only in memory, the
 * upload list reads as empty, and nothing is saved. Start-time and upload-list access goes through
 * synchronized methods, and the upload list is stored as a JSON array string.
 */
package io.rong.common.fwlog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;

/**
 * State of the SDK file log: its folder, the ids written into each archive, when the current
 * log file was started, and the list of archives waiting for upload (kept in preferences).
 */
public class LogEntity {

    private static final String PREFS = "rc_fwlog";
    private static final String KEY_UPLOAD_CACHE = "upload_cache_list";
    private static final String KEY_START_TIME = "start_log_time";

    private static final LogEntity INSTANCE = new LogEntity();

    /**
     * volatile so a value set on one thread is seen by readers on other threads without locking.
     */
    private volatile Context context;
    private volatile String logDir;
    private volatile String sdkVer = "";
    private volatile String appKey = "";
    private volatile String userId = "";
    private volatile String token = "";
    /**
     * Not volatile; it is read and written only inside synchronized methods.
     */
    private long startLogTime;

    /**
     * Changes the upload cache list; the returned list replaces the stored one.
     */
    public interface IUploadCacheListHandler {
        JSONArray process(JSONArray uploadCacheList);
    }

    private LogEntity() {
    }

    public static LogEntity getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey, String sdkVer) {
        // The application context is kept when available, falling back to the given context when
        // it is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.sdkVer = sdkVer;
        File dir = new File(this.context.getFilesDir(), "rong_log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.logDir = dir.getAbsolutePath();
        // With no saved value, the current time is used; it is not saved until setStartLogTime is
        // called.
        this.startLogTime = prefs() != null ? prefs().getLong(KEY_START_TIME, System.currentTimeMillis()) : System.currentTimeMillis();
    }

    private SharedPreferences prefs() {
        // Null before init, and every caller checks for that.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getLogDir() {
        // Before init there is no files directory, so a rong_log folder in the JVM temp directory
        // is used and cached.
        if (logDir == null) {
            File dir = new File(System.getProperty("java.io.tmpdir"), "rong_log");
            dir.mkdirs();
            logDir = dir.getAbsolutePath();
        }
        return logDir;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public synchronized long getStartLogTime() {
        // 0 means never set. It is filled with the current time but not saved to preferences.
        if (startLogTime == 0) {
            startLogTime = System.currentTimeMillis();
        }
        return startLogTime;
    }

    public synchronized void setStartLogTime(long startLogTime) {
        this.startLogTime = startLogTime;
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes asynchronously; the field already holds the new value.
            p.edit().putLong(KEY_START_TIME, startLogTime).apply();
        }
    }

    /**
     * Size in bytes above which the log file is archived.
     */
    public long getFileMaxSize() {
        // 1 MiB: 1024 × 1024 = 1,048,576 bytes.
        return 1024L * 1024L;
    }

    public synchronized JSONArray getUploadCacheList() {
        SharedPreferences p = prefs();
        if (p == null) {
            return new JSONArray();
        }
        try {
            // A missing key reads as an empty array, and unparsable text also yields an empty list
            // instead of an exception.
            return new JSONArray(p.getString(KEY_UPLOAD_CACHE, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public synchronized void handleUploadCacheList(IUploadCacheListHandler handler) {
        // Reading, changing and storing all happen under this object's lock, so concurrent
        // handlers run one after another on the latest list. A null result stores an empty array,
        // and before init the result is dropped.
        JSONArray updated = handler.process(getUploadCacheList());
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(KEY_UPLOAD_CACHE, updated == null ? "[]" : updated.toString()).apply();
        }
    }
}
