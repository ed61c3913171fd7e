/*
 * Downloads template files with the AndroidNetworking library, one request per URL, and reports
 * progress, completion or failure to a single listener. download adds each URL to a pending list,
 * so a second call for the same URL returns at once until the first request completes or fails.
 * The completion and error callbacks notify the listener and then remove the URL. The notify
 * methods read the listener under the instance lock, and release clears it so later callbacks
 * reach no one.
 */
package com.taltalia.myeditor.editorx.template;

import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.error.ANError;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.platform.event.KVEventListener;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * 模板下载辅助类
 */

public class TemplateDownloader {

    //正在下载列表
    private ArrayList<String> pendingUrls = new ArrayList<>();

    //下载状态监听器
    public interface DownloadListener2 {
        /**
         * Receives a whole percentage computed from bytes received over total bytes, or 0 when the
         * total is 0.
         */
        void onProgress3(String orginUrl, int percent);

        //下载成功时回调
        void onCompleted(String orginUrl, String localPath);

        //下载网络失败时回调
        void onFailed(String orginUrl);
    }

    /**
     * Set by the constructor and cleared by release; read only inside the notify methods.
     */
    private DownloadListener2 listener;

    /**
     * Before any download, hands the application and an ApiClientFactory client to
     * AndroidNetworking.initialize. The client forwards its KV events to UserBehaviorLog.
     */
    public TemplateDownloader(DownloadListener2 l) {
        OkHttpClient okHttpClient = ApiClientFactory.create(new KVEventListener() {
                    @Override
                    public void onKVEvent(String eventName, HashMap<String, String> keyValueList) {
                        UserBehaviorLog.onKVEvent(eventName, keyValueList);
                    }
                }, DeviceUserProxy.getDuid()).getClient();
        com.androidnetworking.AndroidNetworking.initialize(AppContext.getApplication(), okHttpClient);
        listener = l;
    }

    private void notifyProgress(String orginUrl, int percent) {
        // Holding the lock while reading the listener keeps the read and the call together with
        // the other notify methods and download.
        synchronized (this) {
            DownloadListener2 current = listener;
            if (current != null) {
                current.onProgress3(orginUrl, percent);
            }
        }
    }

    private void notifyCompleted(String orginUrl, String localPath) {
        synchronized (this) {
            DownloadListener2 current = listener;
            if (current != null) {
                current.onCompleted(orginUrl, localPath);
            }
        }
    }

    private void notifyFailed(String orginUrl) {
        synchronized (this) {
            DownloadListener2 current = listener;
            if (current != null) {
                current.onFailed(orginUrl);
            }
        }
    }


    //开始下载链接
    public void download(String url, final String saveDir, final String fileName) {
        // The lock makes the contains check and the add one step, so two calls with one URL cannot
        // both start a request.
        synchronized (this) {
            //验证是否正在下载
            if (pendingUrls.contains(url)) {
                return;
            }
            pendingUrls.add(url);
            LogUtils.i("TemplateDownloader", "-----execute download:url=" + url + ",------file name:" + fileName);
            final String final_url = url;
            com.androidnetworking.AndroidNetworking.download(url, saveDir, fileName).setPriority(com.androidnetworking.common.Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
                @Override
                public void onProgress(long current, long totalBytes) {
                    // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25; a total of 0 leaves
                    // progress at 0 instead of dividing by zero.
                    long progress = 0;
                    if (totalBytes != 0) {
                        progress = current * 100 / totalBytes;
                    }
                    LogUtils.i("TemplateDownloader", "download process:url=" + final_url + ",progress=" + progress);
                    notifyProgress(final_url, (int) progress);
                }
            }).startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // The directory and name are joined with no separator, so "/data/tpl/" and
                    // "a.zip" give "/data/tpl/a.zip"; saveDir must end with a separator.
                    String path = saveDir + fileName;
                    LogUtils.i("TemplateDownloader", "download completed:url=" + final_url + ",path=" + path);
                    notifyCompleted(final_url, path);
                    // Removed only after the listener has been told, so the same URL can be
                    // downloaded again from here on.
                    pendingUrls.remove(final_url);
                }

                @Override
                public void onError(ANError error) {
                    LogUtils.i("TemplateDownloader", "download fail:url=" + final_url);
                    notifyFailed(final_url);
                    pendingUrls.remove(final_url);
                }
            });
        }
    }

    public void release() {
        // Downloads already running still finish, but their callbacks find no listener and report
        // nothing.
        listener = null;
    }

}
