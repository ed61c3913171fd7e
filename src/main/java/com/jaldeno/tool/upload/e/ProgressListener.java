package com.jaldeno.tool.upload.e;

/**
 * Callbacks for one upload; UploadTask forwards them to callers.
 */
public interface ProgressListener {

    void onComplete(String sourcePath,String code);
    void onPercent(int current,int count);
    void onError(String sourcePath,String source,int code,String errDesc);
    void onStatus(int status);
    void onWarning(String msg,int code);


    /**
     * Same as {@link #onError}, in the uploaders' wording.
     */
    default void onUploadFailed(String sourcePath, String taskKey, int code, String errDesc) {
        onError(sourcePath, taskKey, code, errDesc);
    }

    /**
     * Progress in percent (0-100), reported through {@link #onPercent}.
     */
    default void onUploadProgress(String taskKey, int percent) {
        onPercent(percent, 100);
    }

    /**
     * Same as {@link #onComplete}, in the uploaders' wording.
     */
    default void onUploadSuccess(String sourcePath, String taskKey) {
        onComplete(sourcePath, taskKey);
    }
}
