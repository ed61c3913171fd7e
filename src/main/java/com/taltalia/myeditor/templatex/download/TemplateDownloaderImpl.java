/*
 * Downloads a template's zip file with AndroidNetworking, installs it through TemplateUtils and
 * reports to a DownloadListener2. download checks its input, marks the URL as active and starts
 * the transfer. DownloadProgressHandler turns byte counts into a percentage, and
 * DownloadCompleteHandler installs the file, loads its xyt info and then calls onComplete or
 * onError. The active-URL map is shared by download and the completion handler, and it keeps at
 * most one transfer running per URL.
 */
package com.taltalia.myeditor.templatex.download;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.platform.event.KVEventListener;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public class TemplateDownloaderImpl implements TemplateDownloader {

    public static final String TAG = "c";

    /**
     * Maps download URL to template for transfers in flight; the entry is removed on download
     * error, install failure or install success, so the URL can be fetched again.
     */
    private HashMap<String, TemplateChild> activeDownloads;

    public TemplateDownloaderImpl() {
        activeDownloads = new HashMap<>();

        // Each construction builds a new OkHttp client whose KV events go to UserBehaviorLog, and
        // initializes AndroidNetworking with that client.
        OkHttpClient httpClient = ApiClientFactory.create(new KVEventListener() {
            @Override
            public void onKVEvent(String event, HashMap<String, String> hashMap) {
                UserBehaviorLog.onKVEvent(event, hashMap);
            }
        }, DeviceUserProxy.getDuid()).getHttpClient();
        AndroidNetworking.initialize(AppContext.getApplication(), httpClient);
    }

    private String buildFileName(TemplateChild templateChild) {
        // Uses the template code plus ".zip", e.g. code "abc" gives "abc.zip" under TEMPLATE_DIR.
        return templateChild.getQETemplateInfo().templateCode + ".zip";
    }

    @Override
    public void download(TemplateChild templateChild, DownloadListener2 listener) {
        if (templateChild == null
                || templateChild.getQETemplateInfo() == null
                || TextUtils.isEmpty(templateChild.getQETemplateInfo().templateCode)) {
            // Code -999 means bad input; the listener may be null, and nothing is marked active.
            if (listener != null) {
                listener.onError(templateChild, -999, "templateChild == null || mQETemplateInfo == null || templateCode == null");
            }
            return;
        }

        HashMap<String, TemplateChild> tempMap = activeDownloads;

        // A second call for a URL already in flight returns without calling its listener, so only
        // the first caller hears the result.
        if (tempMap.get(templateChild.getQETemplateInfo().downUrl) != null) {//多次调用为防止重复下载
            return;
        }

        tempMap.put(templateChild.getQETemplateInfo().downUrl, templateChild);//设置防重

        String url = templateChild.getQETemplateInfo().downUrl;
        String fileName = buildFileName(templateChild);
        String filePath = TEMPLATE_DIR + fileName;

        Log.d(TAG, "----- download:url=" + url);
        Log.d(TAG, "----- download:filePath=" + filePath);

        AndroidNetworking.download(url, TEMPLATE_DIR, fileName)
                .setPriority(Priority.MEDIUM)
                .setTag(templateChild)
                .build()
                .setDownloadProgressListener(new DownloadProgressHandler(templateChild, listener))
                .startDownload(new DownloadCompleteHandler(templateChild, filePath, listener));
    }

    /**
     * Non-static so that it can remove entries from activeDownloads.
     */
    private class DownloadCompleteHandler implements com.androidnetworking.interfaces.DownloadListener {
        private TemplateChild templateChild;
        private String filePath;
        DownloadListener2 listener;

        DownloadCompleteHandler(TemplateChild templateChild, String filePath, DownloadListener2 listener) {
            this.templateChild = templateChild;
            this.filePath = filePath;
            this.listener = listener;
        }

        @Override
        public void onDownloadComplete() {
            Log.d(TAG, "onDownloadComplete url=" + templateChild.getQETemplateInfo().downUrl);
            // Installation reports back through the callback below, not through a return value.
            TemplateUtils.installTemplate(filePath, new TemplateDownloadCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    if (activeDownloads != null) {
                        activeDownloads.remove(templateChild.getQETemplateInfo().downUrl);
                    }
                    if (listener != null) {
                        // -998 marks an install failure, with the installer's code placed in the
                        // message.
                        listener.onError(templateChild, -998, "Xyt Install Error [" + code + "]");
                    }
                }

                @Override
                public void onSuccess() {
                    if (activeDownloads != null) {
                        activeDownloads.remove(templateChild.getQETemplateInfo().downUrl);
                    }
                    //下载并且安装成功
                    long ttid = TemplateUtils.ttidHexStrToLong(templateChild.getQETemplateInfo().templateCode);
                    // Looks up the xyt info by the id that ttidHexStrToLong derives from
                    // templateCode; a null result is reported as -998 even though the install
                    // succeeded.
                    templateChild.setXytInfo(TemplateUtils.getXytInfo(ttid));
                    if(null == templateChild.getXytInfo()){
                        if(listener!=null){
                            listener.onError(templateChild, -998, "XytInfo is Null");
                        }
                        return;
                    }
                    // Progress is set to 100 only on full success, just before onComplete.
                    templateChild.setProgress(100);

                    if (listener != null) {
                        listener.onComplete(templateChild);
                    }
                }
            });
        }

        @Override
        public void onError(ANError anError) {
            if (activeDownloads != null) {
                activeDownloads.remove(templateChild.getQETemplateInfo().downUrl);
            }
            Log.d(TAG, "onError:" + anError.getErrorCode() + ",getErrorDetail=" + anError.getErrorDetail()
                    + ",getErrorDetail=" + anError.getErrorDetail() + ",getErrorBody=" + anError.getErrorBody());

            if (listener != null) {
                // -997 marks a network failure, with the library's error code and message in the
                // text.
                listener.onError(templateChild, -997, "Template Download Error[" + anError.getErrorCode() + "," + anError.getMessage() + "]");
            }
        }
    }

    /**
     * Static because it needs no outer state; it only updates the child's progress and passes the
     * child on.
     */
    private static class DownloadProgressHandler implements com.androidnetworking.interfaces.DownloadProgressListener {
        private TemplateChild templateChild;
        private DownloadListener2 listener;

        DownloadProgressHandler(TemplateChild templateChild, DownloadListener2 listener) {
            this.templateChild = templateChild;
            this.listener = listener;
        }

        @Override
        public void onProgress(long bytesDownloaded, long totalBytes) {
            // Computes an integer percent by multiplying first, e.g. 512 of 2048 bytes gives 51200
            // / 2048 = 25; an unknown total of 0 leaves the progress unchanged but still notifies
            // the listener.
            if (totalBytes != 0) {
                templateChild.setProgress((int) ((bytesDownloaded * 100) / totalBytes));
            }

            if (listener != null) {
                listener.onProgress(templateChild);
            }
        }
    }
}
