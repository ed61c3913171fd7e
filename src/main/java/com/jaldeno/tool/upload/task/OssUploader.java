package com.jaldeno.tool.upload.task;

import android.content.Context;

import com.jaldeno.tool.upload.model.UploadFileEntity;

/**
 * Uploader for Alibaba Cloud OSS (cloud type 4). This build carries no OSS SDK, so
 * {@link com.jaldeno.tool.upload.f.UploadTask} never picks it (it checks for the SDK class
 * first); started anyway, it reports error 2007, the code for an unsupported cloud.
 */
public class OssUploader extends AbstractUploader {

    public OssUploader(Context context, String taskKey) {
        super(context, taskKey);
    }

    @Override
    public void start2(UploadFileEntity config) {
        this.config = config;
        if (listener != null) {
            listener.onUploadFailed("videoeditor", taskKey, 2007, "unsupported api: OSS SDK not available");
        }
    }

    @Override
    public void stop() {
        cancelled = true;
    }
}
