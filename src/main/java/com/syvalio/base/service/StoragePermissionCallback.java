package com.syvalio.base.service;

/**
 * Result of a storage permission request.
 */
public interface StoragePermissionCallback {

    void onRequestDenied();

    void onRequestGranted(boolean isInternetOK);
}
