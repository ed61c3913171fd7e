package com.weldelix.component.permission;

import java.util.List;

/**
 * Interface used to detect if user granted or denied a permission.
 */
public interface PermissionCallback {
    void onNeverAskAgain();

    /**
     * Receives the full requested list, not only the newly granted permissions.
     */
    void onGranted(List<String> granted);

    void onDenied(List<String> denied);
}
