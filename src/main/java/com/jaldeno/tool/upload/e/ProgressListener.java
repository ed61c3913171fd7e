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

}
