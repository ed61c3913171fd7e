/*
 * Callback pair reporting whether external storage became ready or not.
 */
package com.taltalia.myeditor.router.app;

/**
 * 外部存储是否就绪
 */
public interface ExternalStorageListener {
    void onSuccess();
    void onFailed();
}
