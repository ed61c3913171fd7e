/*
 * Declares the instant-messaging service's calls: start and stop with a Context, option setting,
 * current user, status, event reporting and log flushing.
 */
package com.taltalia.myeditor.im;

import android.content.Context;

/**
 * The instant-messaging service behind ChatBridge.
 */
public interface ImService {

    void init(Context context);

    void uninit();

    void setOption(int key, Object value);

    void setCurrentUser(String userId);

    void setStatus(int status);

    void reportEvent(String event, int value);

    void flushLog();
}
