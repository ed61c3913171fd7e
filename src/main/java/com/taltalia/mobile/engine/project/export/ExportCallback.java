package com.taltalia.mobile.engine.project.export;

/**
 * Receives export lifecycle events; onStatus pairs a numeric status with a message, and progress
 * arrives as a float.
 */
public interface ExportCallback {
    /**
     * export start callback
     */
     void onStart();

    /**
     * export cancel callback
     */
     void onCancel();

    /**
     * export success callback
     */
     void onSuccess();

    /**
     * @param progress export progress
     */
     void onProgress(float progress);

    /**
     * @param errMsg export fail error msg
     */
     void onError(String errMsg);

    /**
     * @param status export status
     */
     void onStatus(int status, String errMsg);
}
