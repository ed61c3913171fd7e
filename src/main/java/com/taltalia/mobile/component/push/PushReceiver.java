package com.taltalia.mobile.component.push;

import android.content.Context;

/**
 * Where received pushes go: the app shows or handles them.
 */
public interface PushReceiver {
    void deliver(Context context, PushMessage message);
}
