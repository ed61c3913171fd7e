package com.taltalia.myeditor.chat.db;

import android.content.Context;
import android.util.Log;

import com.taltalia.myeditor.im.ImService;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's IM service: keeps the local chat database of the current user (users and friend
 * requests, "<user>_im.db") and the options and status set on it. No IM server is linked.
 */
public class ChatServiceImpl implements ImService {

    private static final String TAG = "ChatServiceImpl";

    private Context context;
    private ImDatabaseHolder database;
    private final Map<Integer, Object> options = new HashMap<>();
    private String currentUser;
    private int status;

    @Override
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public void uninit() {
        closeDatabase();
        context = null;
    }

    @Override
    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    @Override
    public void setCurrentUser(String userId) {
        if (userId != null && userId.equals(currentUser)) {
            return;
        }
        closeDatabase();
        currentUser = userId;
        if (context != null && userId != null) {
            database = new ImDatabaseHolder(context, userId);
        }
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void reportEvent(String event, int value) {
        Log.d(TAG, "event " + event + " = " + value + " (status " + status + ")");
    }

    @Override
    public void flushLog() {
        // events are written to the log at once; nothing is buffered
    }

    private void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
