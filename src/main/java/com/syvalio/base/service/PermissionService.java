package com.syvalio.base.service;

import android.app.Activity;

/**
 * Asks for the storage permission for a screen.
 */
public interface PermissionService {

    void requestStoragePermission(Activity activity, StoragePermissionCallback callback);
}
