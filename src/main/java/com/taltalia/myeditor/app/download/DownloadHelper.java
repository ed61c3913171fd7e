/*
 * Downloads a URL over the network into one fixed local folder and gives the saved file a name
 * built from the MD5 of the URL plus a suffix taken from the URL. If that file already exists, the
 * download is skipped and the cached file is reported instead. The DownloadRegistry singleton is
 * shared by all instances and holds the URLs now in progress, so a second request for the same URL
 * gets a toast and no new task. Each instance keeps only its latest task and URL, so cancel() acts
 * on the most recent download() call. The listener gets onStart, then onProgress2 updates, then
 * one onResult.
 */
package com.taltalia.myeditor.app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taltalia.mobile.platform.download.DownloadCallback;
import com.taltalia.mobile.platform.download.DownloadResult;
import com.taltalia.mobile.platform.download.DownloadTask;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.MD5;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;

import java.io.File;

public class DownloadHelper {

    public interface DownloadListener2 {
        void onStart(String srcUrl, String downPath);

        void onResult(String srcUrl, String downPath, boolean isFromCache, boolean isSuccess);

        void onProgress2(String srcUrl, String downPath, int progress, boolean isFinished);
    }

    private DownloadTask downloadTask;
    private String mUrl;


    public void download(Context context, String url, final DownloadListener2 listener) {

        // An empty URL, a null context or a failed network check returns silently, without calling
        // the listener.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!NetworkUtils2.checkNetworkConnected(context, true)) {
            return;
        }
        if (!NetworkUtils2.checkNetworkPermitted(context, true)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String fileName = getFileName(url);
        final String downloadPath = buildFilePath(url, fileName);
        if (downloadPath == null) {
            return;
        }

        Log.i("DownloadHelper", "[download] path: " + downloadPath + " name: " + fileName);

        final String downloadDir = getDownloadDir();

        // On a cache hit only onResult is called, with isFromCache true; there is no onStart and
        // no registry entry.
        if (FileUtils.isFileExisted(downloadPath)) {
            if (listener != null) {
                listener.onResult(url, downloadPath, true, true);
            }
            return;
        }

        // The registry is keyed by the URL string, so the check works across helper instances but
        // treats URLs that differ only in their query as different downloads.
        if (DownloadRegistry.getInstance().containsKey(url)) {
            ToastUtils.show(context, R.string.xiaoying_str_com_msg_downloading_list, Toast.LENGTH_SHORT);
            return;
        }

        // The URL is registered before the task is added so a concurrent call sees it. onComplete,
        // onError and cancel() each remove it again.
        DownloadRegistry.getInstance().put(url, url);

        // Each call overwrites this value, so cancel() clears only the registry entry of the
        // latest download from this instance.
        mUrl = url;

        downloadTask = new DownloadTask(url, downloadDir, fileName);
        if (listener != null) {
            listener.onStart(url, downloadPath);
        }

        // 添加下载任务
        ApiClientFactory.getInstance().addTask(downloadTask, new DownloadCallback() {
            @Override
            public void onProgress(long current, long total) {
                if (listener != null) {
                    // The product is computed in long before the int cast, giving a whole
                    // percentage; for example current 512 and total 2048 give 25.
                    int progress = (int) (current * 100 / total);
                    listener.onProgress2(url, downloadPath, progress, false);
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    // The final progress of 100 with isFinished true is sent before onResult, so
                    // listeners see the progress finish before the result.
                    listener.onProgress2(url, downloadPath, 100, true);
                    listener.onResult(url, downloadPath, false, true);
                }

                DownloadRegistry.getInstance().remove(url);
            }

            @Override
            public void onError(DownloadResult err) {
                if (listener != null) {
                    listener.onResult(url, downloadPath, false, false);
                }
                DownloadRegistry.getInstance().remove(url);
            }
        });
    }

    /**
     * Cancels the task held by this instance and drops the reference, so a second call does not
     * cancel it again; the registry entry for mUrl is removed even if there was no task.
     */
    public void cancel() {
        if (downloadTask != null) {
            ApiClientFactory.getInstance().cancelTask(downloadTask);
            downloadTask = null;
        }

        if (!TextUtils.isEmpty(mUrl)) {
            DownloadRegistry.getInstance().remove(mUrl);
        }
    }

    /**
     * The folder name is appended directly to the configured export path; buildFilePath and the
     * DownloadTask both use this folder, so the cache check and the download agree.
     */
    private String getDownloadDir() {
        return CommonConfigure.getIns().APP_DEFAULT_EXPORT_PATH + "HybridDownloads";
    }

    /**
     * 构建本地文件所在路径
     * @param url   目标文件url
     * @param fileName  目标文件名称
     * @return  返回本地文件所在路径
     */
    public String buildFilePath(String url, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return null;
        }
        return getDownloadDir() + File.separator + fileName;
    }

    /**
     * 获取下载文件名称
     * @param url   目标文件url
     * @return  返回文件名称
     */
    private String getFileName(String url) {
        // The same URL always gives the same name, which is what lets the existence check in
        // download() find an earlier download.
        return MD5.md5(url) + getFileType(url);
    }

    private String getFileType(String url) {
        if (TextUtils.isEmpty(url)) {
            return ".mp4";
        }

        // Takes the suffix from the last dot in the last path segment, ignoring query and
        // fragment. With no such dot, or a dot only at index 0, it falls back to ".mp4".
        String path = url.split("[?#]", 2)[0];
        int last = path.lastIndexOf(".");
        int slash = path.lastIndexOf('/');
        String fileType = null;
        if (last > 0 && slash > path.indexOf("//") + 1 && last > slash) {
            fileType = path.substring(last);
        }
        if (TextUtils.isEmpty(fileType)) {
            fileType = ".mp4";
        }
        return fileType;
    }
}
