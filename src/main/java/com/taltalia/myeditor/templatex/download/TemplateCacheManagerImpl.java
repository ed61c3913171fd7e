package com.taltalia.myeditor.templatex.download;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;

import java.util.HashMap;

/**
 * Fetches one template by its code: a template already installed is reported at once; otherwise
 * the zip at url is downloaded into TemplateDownloader.TEMPLATE_DIR as "code.zip" and installed.
 * The "path" handed to fetch is the template code, and it is what onSuccess / onFailure report.
 * Error codes: -999 bad input, -997 download failure. A code already being fetched is not
 * fetched twice; its later listeners are told when the first fetch ends.
 */
public class TemplateCacheManagerImpl implements FileFetcher {
    private static final String TAG = "TemplateCacheManager";

    /** Keyed by template code, the listeners waiting for that code. */
    private final HashMap<String, java.util.List<FetchListener>> activeFetches = new HashMap<>();

    @Override
    public void fetch(final String path, final String url, FetchListener listener) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError(url, -999, "templateCode == null || url == null");
            }
            return;
        }
        long ttid = TemplateUtils.ttidHexStrToLong(path);
        if (TemplateUtils.getXytInfo(ttid) != null) {
            if (listener != null) {
                listener.onSuccess(path);
            }
            return;
        }
        synchronized (activeFetches) {
            java.util.List<FetchListener> waiting = activeFetches.get(path);
            if (waiting != null) {
                if (listener != null) {
                    waiting.add(listener);
                }
                return;
            }
            waiting = new java.util.ArrayList<>();
            if (listener != null) {
                waiting.add(listener);
            }
            activeFetches.put(path, waiting);
        }
        final String fileName = path + ".zip";
        final String filePath = TemplateDownloader.TEMPLATE_DIR + fileName;
        Log.d(TAG, "fetch url=" + url + " file=" + filePath);
        AndroidNetworking.download(url, TemplateDownloader.TEMPLATE_DIR, fileName)
                .setPriority(Priority.MEDIUM)
                .setTag(path)
                .build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        TemplateUtils.installTemplate(filePath, new TemplateDownloadCallback() {
                            @Override
                            public void onFailure(int code, String msg) {
                                for (FetchListener l : finish(path)) {
                                    l.onFailure(path);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                for (FetchListener l : finish(path)) {
                                    l.onSuccess(path);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(ANError anError) {
                        int code = anError == null ? -997 : anError.getErrorCode();
                        String msg = anError == null ? "download error" : anError.getErrorDetail();
                        for (FetchListener l : finish(path)) {
                            l.onError(url, code, msg);
                        }
                    }
                });
    }

    private java.util.List<FetchListener> finish(String path) {
        synchronized (activeFetches) {
            java.util.List<FetchListener> waiting = activeFetches.remove(path);
            return waiting == null ? new java.util.ArrayList<FetchListener>() : waiting;
        }
    }
}
