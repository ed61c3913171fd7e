/*
 * Callback that receives the bytes read so far, the total length and a done flag.
 */
package com.jaldeno.download.progress;

/**
 * 下载时候监听接口
 */
public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
