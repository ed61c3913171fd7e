package com.taltalia.myeditor.router.usercenter;

/**
 * Progress of preparing the demo template project (copy, unzip, template downloads, load):
 * start, progress in percent (10 unzipped, 20 template list known, up to 90 while templates
 * download), then one completion with success and a message.
 */
public interface TDDownloadListener {
    void onDownloadStart();

    void onDownloadProgress(float progress);

    void onDownloadComplete(boolean success, String errorMsg);
}
