package com.weldelix.component.permission.host;

import android.content.Context;
import android.content.Intent;

/**
 * Provides the context and starts activities for a permission request.
 */
public interface PermissionHost {
    Context getContext();

    /**
     * Receives the proxy intent, which carries FLAG_ACTIVITY_NEW_TASK.
     */
    void startActivity(Intent intent);
}
