/*
 * Provides the shared state and helpers for upload tasks. A subclass receives an UploadFileEntity
 * in start2 and refreshes its credentials through loadToken. It records each transfer in an
 * UploadTaskDao so a later run can find and resume it. saveRecord stores a record stamped with its
 * creation time, and getRecordStatus and getElapsedTime look that record up by key and type.
 * prepare clears expired records before calling the onPrepare hook. The fields are volatile, so a
 * write made on one thread, such as inside a subclass's callbacks, is visible on others.
 */
package com.jaldeno.tool.upload.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.jaldeno.tool.upload.config.UploadConfig;
import com.jaldeno.tool.upload.config.UploadConfigFetcher;
import com.jaldeno.tool.upload.db.UploadTaskDao;
import com.jaldeno.tool.upload.model.TaskHistory;
import com.jaldeno.tool.upload.model.UploadFileEntity;
import com.jaldeno.tool.upload.e.ProgressListener;
import com.jaldeno.tool.upload.util.FileUtils2;

import java.util.Locale;

public abstract class AbstractUploader {
    /**
     * Holds the application context taken in the constructor, so the uploader never keeps a
     * shorter-lived context alive.
     */
    protected volatile Context context;
    protected volatile String taskKey;
    protected volatile UploadTaskDao recordStore;
    /**
     * Stays null until a subclass assigns it in start2, and loadToken returns false while it is
     * null.
     */
    protected volatile UploadFileEntity config;
    protected volatile ProgressListener listener = null;
    /**
     * Holds the last progress percentage written by a subclass, starting at 0.
     */
    protected volatile int process = 0;
    protected volatile long startTime;
    protected volatile boolean cancelled = false;
    protected volatile boolean hasRetryed = false;
    protected volatile int retryErrorCode = 0;

    public AbstractUploader(Context context, String taskKey) {
        this.context = context.getApplicationContext();
        this.taskKey = taskKey;
        this.startTime = System.currentTimeMillis();
        recordStore = new UploadTaskDao();
    }

    protected boolean loadToken(String filePath) {
        if(config == null) {
            return false;
        }
        // Fetches credentials for the device country and the file's type. On success it overwrites
        // the three credential fields of config in place, so any client built from config
        // afterwards uses them.
        UploadConfig uploadConfig = UploadConfigFetcher.fetchUploadConfig(getCountryCode(), FileUtils2.getFileType(filePath));
        if(uploadConfig != null) {
            config.setAccessId(uploadConfig.accessKey);
            config.setAccessSecret(uploadConfig.accessSecret);
            config.setUploadToken(uploadConfig.uploadToken);
            return true;
        }
        return false;
    }
    /**
     * 启动上传任务,此后由后台任务完成其执行结果会以listener的形式通知客户端
     */
    public abstract void start2(UploadFileEntity config);

    /**
     * 设置任务完成后的监听器，以便监听任务执行过程及状态
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 准备工作
     */
    protected void prepare() {
        // Runs before onPrepare, so the subclass hook only sees records that have not expired.
        recordStore.deleteExpired();//清除过期的记录
        onPrepare();
    }

    /**
     * 通知子类做一些准备工作
     */
    protected void onPrepare() {
    }

    /**
     * 判断网络连接
     */
    protected boolean isNetworkAvailable() {
        boolean isOk = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means there is no connection.
        if (info == null) {
            isOk = false;
        } else {
            // -1 表示没有网络类型
            isOk = info.getType() != -1;
        }

        return isOk;
    }




    /**
     * Records that the transfer for uniqueKey has the id uploadId under cloudType. The
     * current-time stamp is what getElapsedTime later measures from.
     */
    protected void saveRecord(String uniqueKey, int uploadId, int cloudType) {
        TaskHistory tb = new TaskHistory();
        tb.setCreateTime(System.currentTimeMillis());
        tb.setUniqueKey(uniqueKey);
        tb.setUploadId(uploadId);
        tb.setCloudType(cloudType);
        recordStore.insert(tb);
    }

    protected final String getCountryCode() {
        Locale locale = Locale.getDefault();
        // Uses the upper-cased region of the default locale. A locale with no region yields an
        // empty string and falls back to "CN".
        String country = locale.getCountry().toUpperCase();
        if(TextUtils.isEmpty(country)){
            country = "CN";
        }
        return country;
    }

    /**
     * 终止上传任务
     */
    public abstract void stop();

    /**
     * Returns the stored upload id for this key and type, or 0 when no record exists, which
     * callers treat as nothing to resume.
     */
    protected int getRecordStatus(String uniqueKey, int type){
        TaskHistory tb = recordStore.findByKeyAndType(uniqueKey,type);
        if(tb != null){
           return tb.getUploadId();
        }
        return 0;
    }

    /**
     * Returns the milliseconds since the record was saved; for example, saved at 1000 and read at
     * 4500 gives 3500. Returns -1 when there is no record.
     */
    protected long getElapsedTime(String uniqueKey, int type){
        TaskHistory tb = recordStore.findByKeyAndType(uniqueKey,type);
        if(tb != null){
            return System.currentTimeMillis()-tb.getCreateTime();
        }
        return -1;
    }
}
