/*
 * Uploads a local file as a multipart request, resuming from a byte offset read from the entity's
 * endpoint field. start2 checks the file and entity, and reports an already finished upload
 * without a request. Otherwise it skips the bytes already sent and saves a record keyed by taskKey
 * plus the file path. It then runs the request and reports progress, success or failure through
 * the inherited listener. stop only flags the reporter made by the latest start2.
 */
package com.jaldeno.tool.upload.request;

import android.content.Context;
import android.text.TextUtils;

import com.jaldeno.tool.upload.model.UploadFileEntity;
import com.jaldeno.tool.upload.e.ProgressReporter;
import com.jaldeno.tool.upload.task.AbstractUploader;
import com.jaldeno.tool.upload.util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;

public class ResumeUploadTask extends AbstractUploader {

    ProgressReporter progressListener;

    /**
     * Set by start2 and read by the progress reporter, so percentages cover the whole file and not
     * just the part sent now.
     */
    long totalSize = 0;

    long resumeOffset = 0;	//续传起始点

    public ResumeUploadTask(Context context, String key) {
        super(context, key);
    }

    @Override
    public void start2(UploadFileEntity fileEntity) {
        try {
            String file = fileEntity.getLocalDest();
            if (!FileUtils2.isFileExisted(file)) {
                if (listener != null) {
                    listener.onUploadFailed("videoeditor", this.taskKey, 2011, "file not exist Failed");
                }
                return;
            }

            long fileSize = FileUtils2.fileSize(file);
            if (fileSize == 0) {
                if (listener != null) {
                    listener.onUploadFailed("videoeditor", this.taskKey, 2011, "file not exist Failed");
                }
                return;
            }

            // A missing destination URL or offset fails with the same code and message as a
            // missing file.
            if (fileEntity.getDestUrl() == null || fileEntity.getEndpoint() == null) {
                if (listener != null) {
                    listener.onUploadFailed("videoeditor", this.taskKey, 2011, "file not exist Failed");
                }
                return;
            }

            long bytePos = 0;

            // An offset that cannot be parsed is ignored, and the upload starts from byte 0.
            if (!TextUtils.isEmpty(fileEntity.getEndpoint())) {
                try {
                    bytePos = Long.parseLong(fileEntity.getEndpoint());
                } catch (Exception ignored) {
                }
            }

            // An offset equal to the file size means all bytes went out earlier, so 100 and
            // success are reported with no request.
            if (bytePos == fileSize) {
                if (listener != null) {
                    listener.onUploadProgress(this.taskKey, 100);
                    listener.onUploadSuccess("videoeditor", this.taskKey);
                }
                return;
            }

            // Without an upload key, the remote name falls back to the local file name.
            String key = fileEntity.getUploadKey();
            if (TextUtils.isEmpty(key)) {
                key = FileUtils2.getFileName(file);
            }
            String token = fileEntity.getUploadToken();

            resumeOffset = bytePos;
            totalSize = fileSize;

            // The skip positions the stream so only the unsent tail becomes the file part.
            FileInputStream fis = new FileInputStream(new File(file));
            fis.skip(bytePos);

            UploadRequest httpRequest = new MultipartUploadRequest();
            httpRequest.addParam("BYTEPOS", String.valueOf(bytePos));
            httpRequest.addParam("TOKEN", String.valueOf(token));

            httpRequest.addRawData(fis, "file", key);
            prepare();

            // 0: no record saved for this file yet
            if (getRecordStatus(taskKey + "_" + file, 0) == 0) {
                saveRecord(taskKey + "_" + file, 1, 0);
            }


            progressListener = new ProgressReporter() {
                @Override
                public void onProgress(long uploaded, long total) {

                    if (listener != null) {
                        // Progress includes the resumed bytes. With a 1000-byte file, offset 400
                        // and 300 bytes sent, (400 + 300) * 100 / 1000 = 70. The value is also
                        // kept in process for failure messages.
                        int val = (int) ((resumeOffset + uploaded) * 100 / totalSize);
                        process = val;
                        listener.onUploadProgress(taskKey, val);
                    }
                }
            };
            httpRequest.setListener(progressListener);

            // start2 returns only after the request has produced a result.
            UploadResult result = httpRequest.execute(fileEntity.getDestUrl());
            // The record is removed whether the request succeeded or failed.
            recordStore.removeRecord(taskKey + "_" + file);

            // 0 means the request succeeded
            if (result.resultKind == 0) {
                if (listener != null) {
                    listener.onUploadSuccess("videoeditor", this.taskKey);
                }
            } else {
                if (listener != null) {
                    listener.onUploadFailed("videoeditor", this.taskKey, result.getErrorCode(), "fail:process" + process);
                }
            }
        } catch (Throwable e) {
            // Any throwable, such as an I/O error opening or skipping the file, is reported with
            // code 2000 and the last progress value.
            e.printStackTrace();
            if (listener != null) {
                listener.onUploadFailed("videoeditor", this.taskKey, 2000, "Failed: " + e.getMessage() + ";process:" + process);
            }
        }
    }

    @Override
    public void stop() {
        // Does nothing until start2 has created a reporter.
        if (progressListener != null) {
            progressListener.setStopped(true);
        }
    }



}
