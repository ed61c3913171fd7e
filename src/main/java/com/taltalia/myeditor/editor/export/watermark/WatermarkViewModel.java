/*
 * Runs the two steps behind the watermark activity: a compress step that checks the video path and
 * passes it on, then an OSS upload of that file. Results reach the activity through two LiveData
 * fields. The compress result is set synchronously, and the upload result is posted from the
 * upload callbacks. init must run before compressVideo, because the path comes from the intent
 * extras.
 */
package com.taltalia.myeditor.editor.export.watermark;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.component.oss.OssUploadConfig;
import com.taltalia.mobile.component.oss.OssUploadManager;
import com.taltalia.mobile.component.oss.callback.OssUploadListener;
import com.taltalia.myeditor.common.MD5;

/**
 * 串联以下操作：
 * 1.压缩视频（目前跳过，直接使用原文件）
 * 2.上传OSS
 */
public class WatermarkViewModel extends androidx.lifecycle.AndroidViewModel {

    private String videoPath;
    private String extraData;

    private MutableLiveData<CompressResult> compressResult = new MutableLiveData<>();
    private MutableLiveData<UploadResult> uploadResult = new MutableLiveData<>();

    public WatermarkViewModel(Application application) {
        super(application);
    }

    void init(Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // With no extras the path stays null, and compressVideo then reports failure.
            videoPath = bundle.getString("intent_key_video_file_path");
            extraData = bundle.getString("KEY_EXTRA_DATA", null);
            Log.d("WatermarkViewModel", "[init] " + videoPath + " " + extraData);
        }
    }

    LiveData<CompressResult> getCompressResult() {
        return compressResult;
    }

    LiveData<UploadResult> getUploadResult() {
        return uploadResult;
    }

    void compressVideo() {
        // A null or empty path fails at once; any other path is passed on unchanged as the success
        // path.
        if (TextUtils.isEmpty(videoPath)) {
            Log.e("WatermarkViewModel", "[compress] video path is null");
            compressResult.setValue(new CompressResult(false));
            return;
        }
        compressResult.setValue(new CompressResult(true, videoPath));
    }

    String getVideoPath() {
        return videoPath;
    }

    void uploadVideo(String result) {
        OssUploadConfig config = new OssUploadConfig.Builder()
                .setListener(new OssUploadListener() {
                    @Override
                    public void onUploadProgress(String md5, int progress) {
                    }

                    @Override
                    public void onUploadSuccess(String md5, String s3Url) {
                        Log.d("WatermarkViewModel", "[onUploadSuccess] " + s3Url);
                        // postValue hands the value to the main thread, so it works from whatever
                        // thread the upload listener is called on.
                        uploadResult.postValue(new UploadResult(true, s3Url));
                    }

                    @Override
                    public void onUploadFailed(String md5, int errorCode, String errorMessage) {
                        Log.e("WatermarkViewModel", "[onUploadFailed] " + errorCode + " " + errorMessage);
                        uploadResult.postValue(new UploadResult(false));
                    }
                })
                .setLocalFilePath(result)
                .build();
        // The upload key is the MD5 of the file path joined with the current time in milliseconds,
        // so uploading the same file at different moments gives different keys.
        OssUploadManager.upload(MD5.md5(result + System.currentTimeMillis()), config);
    }
}
