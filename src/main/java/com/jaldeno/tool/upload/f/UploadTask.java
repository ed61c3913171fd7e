/*
 * Runs one file upload as a background task. doInBackground passes the entity in params[0] to
 * doUpload, which picks an uploader from the entity's numeric cloud type, wraps the caller's
 * listeners and starts it. A nonzero setup code is returned for onPostExecute, which passes it to
 * handleResult. Once an uploader has started, the outcome arrives only through the wrapping
 * listener.
 */
package com.jaldeno.tool.upload.f;

import android.content.Context;

import com.jaldeno.tool.upload.model.UploadFileEntity;
import com.jaldeno.tool.upload.task.AbstractUploader;
import com.jaldeno.tool.upload.task.OssUploader;
import com.jaldeno.tool.upload.task.S3Uploader;
import com.jaldeno.tool.upload.e.FinishListener;
import com.jaldeno.tool.upload.e.ProgressListener;
import com.jaldeno.tool.upload.request.ResumeUploadTask;

public class UploadTask extends AsyncTaskBase {
    private String taskId;
    public ProgressListener listener;
    public FinishListener finishListener;
    public AbstractUploader uploader = null;
    private Context context;


    /**
     * Shared by all tasks and set once an SDK class lookup succeeds, so later tasks skip
     * Class.forName. A failed lookup is not cached and is repeated each time.
     */
    private static volatile boolean s3Loaded;
    private static volatile boolean ossLoaded;

    public UploadTask(Context ctx, String tId, ProgressListener pl, FinishListener fl) {
        super();
        context = ctx.getApplicationContext();
        taskId = tId;
        listener = pl;
        finishListener = fl;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((Integer) o);
    }

    /**
     * Returns false, after printing the stack trace, when Class.forName cannot find the class.
     * Used to check that an optional cloud SDK is on the classpath.
     */
    private boolean isClassAvailable(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Carries the setup error code back to doUpload, where 0 means ready.
     */
    private static class ResultHolder {
        public int errCode;
        public UploadFileEntity entity;

    }

    /**
     * Sets the uploader field as a side effect and reports failure through errCode. A nonzero
     * checkLocalFile result is returned as it is. A null, non-numeric or unknown cloud type, or a
     * missing SDK for types 4 and 5, gives 2007. For example, "5" with the S3 client class present
     * creates an S3Uploader and leaves errCode at 0.
     */
    private ResultHolder prepareUploader(Context ctx, UploadFileEntity entity) {
        int type = 0;
        ResultHolder holder = new ResultHolder();
        holder.entity = entity;
        holder.errCode = holder.entity.checkLocalFile();
        if (holder.errCode != 0) {
            return holder;
        }

        if (holder.entity.getCloudTypeName() == null) {
            holder.errCode = 2007;
            return holder;
        }
        try {
            type = Integer.parseInt(holder.entity.getCloudTypeName());
        } catch (Exception e) {
            e.printStackTrace();
            holder.errCode = 2007;
            return holder;
        }

        switch (type) {
            case 0:
                uploader = new ResumeUploadTask(ctx, taskId);
                break;
            case 4:
                if (ossLoaded || isClassAvailable("com.alibaba.sdk.android.oss.OSSClient")) {
                    ossLoaded = true;//缓存类检测结果
                    uploader = new OssUploader(ctx, taskId);
                } else {
                    holder.errCode = 2007;
                }
                break;
            case 5:
                if (s3Loaded || isClassAvailable("com.amazonaws.services.s3.AmazonS3Client")) {
                    s3Loaded = true;//缓存类检测结果
                    uploader = new S3Uploader(ctx, taskId);
                } else {
                    holder.errCode = 2007;
                }
                break;
            default:
                holder.errCode = 2007;
        }
        return holder;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doUpload(params);
    }

    protected Integer doUpload(Object... params) {
        // A task cancelled before it starts returns 0, so handleResult reports nothing.
        if (this.isCancelled()) {
            return 0;
        }

        final UploadFileEntity uploadEntity = (UploadFileEntity) params[0];
        ResultHolder holder = prepareUploader(context, uploadEntity);
        // A null uploader means setup failed, and its code becomes the task result.
        if (uploader == null) {
            return holder.errCode;
        }

        // Forwards uploader events to the caller with taskId in place of the uploader's key.
        // Completion and error also fire finishListener first.
        uploader.setListener(new ProgressListener() {
            @Override
            public void onComplete(String sourcePath, String code) {
                if (finishListener != null) {
                    finishListener.onFinished(taskId);
                }
                if (listener != null) {
                    listener.onComplete(sourcePath, taskId);
                }
            }

            @Override
            public void onPercent(int current, int count) {
                if (listener != null) {
                    listener.onPercent(current, count);
                }
            }

            @Override
            public void onError(String sourcePath, String source, int code, String errDesc) {
                if (finishListener != null) {
                    finishListener.onFinished(taskId);
                }
                // The entity's local file is appended so the report shows which entity failed.
                StringBuilder msg = new StringBuilder(errDesc).append(":").append("uploadEntity=").append(uploadEntity.getLocalDest());
                if (listener != null) {
                    listener.onError(sourcePath, taskId, code, msg.toString());
                }
            }

            @Override
            public void onStatus(int status) {
                if (listener != null) {
                    listener.onStatus(status);
                }
            }

            @Override
            public void onWarning(String msg, int code) {
                if (listener != null) {
                    // The uploader's message is not forwarded; taskId is passed in its place.
                    listener.onWarning(taskId, code);
                }
            }
        });

        uploader.start2(uploadEntity);
        // Returning 0 keeps handleResult silent, so the outcome comes only through the listener
        // above.
        return 0;
    }

    /**
     * 停止上传
     */
    public void cancelUpload(boolean mayInterruptIfRunning) {
        // Stops the uploader first when it exists. Before prepareUploader has run, only the task
        // is cancelled, and doUpload then returns 0 if it sees the cancel.
        if (uploader != null) {
            uploader.stop();
        }
        this.cancel(mayInterruptIfRunning);
    }

    protected void handleResult(Integer result) {
        if (result != 0) {
            if (finishListener != null) {
                finishListener.onFinished(taskId);
            }
            if (listener != null) {
                // Handles setup failures only: 2007 maps to "unsupported api", and every other
                // nonzero code, such as one from checkLocalFile, maps to "file not exist".
                listener.onError("videoeditor", taskId, result, result == 2007 ? "unsupported api" : "file not exist");
            }
        }
    }

}
