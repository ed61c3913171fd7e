/*
 * Runs each upload in three steps: check that init happened and that the local file exists, ask
 * OSSApiProxy for a storage place and temporary credentials for that file, then pass both to the
 * upload engine's UploadManager under the caller's key. Progress and success go from the engine's
 * ProgressListener to the request's UploadCallback. Every failure path goes through fail, which
 * logs, reports a KV event and a monitor error, then calls onUploadFailed. Callbacks reach the
 * caller on the main thread through post. The process-wide singleton holds the context and
 * reporter that init sets.
 */
package com.taltalia.mobile.component.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jaldeno.tool.upload.e.ProgressListener;
import com.jaldeno.tool.upload.model.UploadFileEntity;
import com.taltalia.mobile.component.oss.callback.UploadCallback;
import com.taltalia.mobile.core.monitor.reporter.MonitorReporter;
import com.taltalia.mobile.platform.event.KVEventListener;
import com.taltalia.mobile.platform.oss.OSSApiProxy;
import com.taltalia.mobile.platform.oss.model.OSSUploadResponse;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Uploads files to the app's cloud storage. For each file it asks the server for a storage
 * place and short-lived credentials (OSSApiProxy), then hands the file to the upload engine
 * (com.jaldeno.tool.upload) and relays progress and the result, on the main thread, to the
 * request's callback. A missing file, no init, or a refused token fail at once.
 */
public class OssClient {
    private static final String TAG = "OssClient";
    /**
     * These are this class's own failure codes; errors from the upload engine pass on the engine's
     * code unchanged, so callers can see other values too.
     */
    public static final int ERROR_NOT_INIT = 1001;
    public static final int ERROR_FILE_NOT_EXIST = 2001;
    public static final int ERROR_TOKEN = 2002;

    private static final OssClient INSTANCE = new OssClient();

    private volatile Context context;
    private volatile KVEventListener reporter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context, KVEventListener reporter) {
        // Keeps the application context where there is one, so the singleton does not hold on to
        // an Activity.
        INSTANCE.context = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // A null reporter never clears one that is already set; any non-null reporter replaces it.
        if (reporter != null || INSTANCE.reporter == null) {
            INSTANCE.reporter = reporter;
        }
    }

    public static OssClient getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return context != null;
    }

    /**
     * Cancels in the engine by the same key that was passed to upload.
     */
    public void cancel(String key) {
        com.jaldeno.tool.upload.UploadManager.getInstance().cancel(key);
    }

    public void upload(final String key, final UploadRequest request) {
        // Read before the checks, so a null request still fails through fail, just with no one to
        // tell.
        final UploadCallback callback = request != null ? request.callback : null;
        if (context == null) {
            fail(key, callback, ERROR_NOT_INIT, "OssClient not initialized");
            return;
        }
        // A null request, an empty path and a file that doesn't exist all end with
        // ERROR_FILE_NOT_EXIST.
        if (request == null || TextUtils.isEmpty(request.localPath) || !new File(request.localPath).exists()) {
            fail(key, callback, ERROR_FILE_NOT_EXIST, "file not exist");
            return;
        }
        final File file = new File(request.localPath);
        // Body of the token request: the file's name and size, countryCode only when set, and
        // publicRead taken from the request's flag.
        JSONObject content = new JSONObject();
        try {
            content.put("fileName", file.getName());
            content.put("fileSize", file.length());
            if (!TextUtils.isEmpty(request.countryCode)) {
                content.put("countryCode", request.countryCode);
            }
            content.put("publicRead", request.flag);
        } catch (Exception e) {
            // Any failure while building the body is reported as ERROR_TOKEN.
            fail(key, callback, ERROR_TOKEN, e.getMessage());
            return;
        }
        OSSApiProxy.getOSSToken2(content).subscribe(new Observer<OSSUploadResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(OSSUploadResponse response) {
                // A null response, success false or no data counts as refused; the server's
                // message is passed on whenever a response exists.
                if (response == null || !response.success || response.data == null) {
                    fail(key, callback, ERROR_TOKEN, response != null ? response.message : "empty token response");
                    return;
                }
                startUpload(key, file, response.data, callback);
            }

            @Override
            public void onError(Throwable e) {
                fail(key, callback, ERROR_TOKEN, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void startUpload(final String key, File file, final OSSUploadResponse.Data data, final UploadCallback callback) {
        // Copies the token response onto the engine's entity field by field; only the expiry
        // changes form, turned into a string.
        UploadFileEntity entity = new UploadFileEntity();
        entity.setLocalDest(file.getAbsolutePath());
        entity.setFileName(file.getName());
        entity.setCloudTypeName(data.ossType);
        entity.setUploadBucket(data.bucket);
        entity.setAccessId(data.accessKey);
        entity.setAccessSecret(data.accessSecret);
        entity.setUploadToken(data.securityToken);
        entity.setAccessTime(String.valueOf(data.expiry));
        entity.setCloudPath(data.region);
        entity.setEndpoint(data.endPoint);
        entity.setUploadKey(data.filePath);
        entity.setDestUrl(data.accessUrl);
        com.jaldeno.tool.upload.UploadManager.getInstance().upload(context, key, entity, new ProgressListener() {
            @Override
            public void onComplete(String sourcePath, String code) {
                // Success is reported before the callback is posted; the url handed back is
                // accessUrl from the token response, not anything the engine returns.
                report("Dev_Upload_Success", key, 0, null);
                MonitorReporter.UploadReporter.reportUploadSuccess();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onUploadSuccess(key, data.accessUrl);
                        }
                    }
                });
            }

            @Override
            public void onPercent(final int current, final int count) {
                // Percent from the counts: 512 of 2048 gives 51200 / 2048 = 25, and multiplying by
                // 100L keeps large sizes from overflowing int. When count is 0 or less, current is
                // passed on unchanged.
                final int progress = count > 0 ? (int) (current * 100L / count) : current;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onUploadProgress(key, progress);
                        }
                    }
                });
            }

            @Override
            public void onError(String sourcePath, String source, int code, String errDesc) {
                // Engine errors carry the engine's own code, not one of the constants above.
                fail(key, callback, code, errDesc);
            }

            @Override
            public void onStatus(int status) {
            }

            @Override
            public void onWarning(String msg, int code) {
                Log.w(TAG, "upload warning " + code + " " + msg);
            }
        });
    }

    private void fail(final String key, final UploadCallback callback, final int code, final String message) {
        Log.e(TAG, "upload failed key=" + key + " code=" + code + " msg=" + message);
        report("Dev_Upload_Fail", key, code, message);
        MonitorReporter.UploadReporter.reportUploadError(code, message);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUploadFailed(key, code, message);
                }
            }
        });
    }

    private void report(String event, String key, int code, String message) {
        // Read once into a local, so a concurrent init can't swap the reporter between the null
        // check and the call.
        KVEventListener l = reporter;
        if (l == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a null key into the text "null" instead of leaving the entry out.
        map.put("key", String.valueOf(key));
        map.put("code", String.valueOf(code));
        if (message != null) {
            map.put("message", message);
        }
        try {
            // Exceptions from the reporter are swallowed, so reporting never breaks the upload
            // flow.
            l.onKVEvent(event, map);
        } catch (Exception ignored) {
        }
    }

    private void post(Runnable r) {
        // Runs inline when already on the main thread, so a failure found inside upload() called
        // on the main thread reaches the callback before upload returns; otherwise it is queued on
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
