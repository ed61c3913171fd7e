/*
 * Contract for starting a download, either with no feedback or reporting to a DownloadCallback.
 */
package com.taltalia.mobile.platform.download;

/**
 * 下载模块
 */
public interface Downloader {

    void enqueue(DownloadRequest request);

    void download(DownloadRequest request, DownloadCallback callback);
}
