/*
 * Downloads effect resources such as templates and fonts with AndroidNetworking into a directory
 * chosen by downloadType, and reports progress, completion and failure both to the task object and
 * to a DownloadView. The public entry points check the task, the network and the attached view,
 * then pass into the private startDownload, which skips URLs already in flight, logs template
 * stats, scales progress for multi-step runs and starts the request. The mutable downloadType
 * field is shared state: getDownloadDir reads it when a request starts, so downloadWithType swaps
 * it around font downloads. Subclasses supply the validity check, the URL and the file name.
 */
package com.taltalia.myeditor.editorx.board.effect.download;

import android.content.Context;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.platform.event.KVEventListener;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.paths.EffectPaths;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.FontItem;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.taltalia.myeditor.util2.NetworkUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public abstract class BaseDownloader<T extends DownloadTask2> extends BaseController<DownloadView> {

    public interface CompleteListener {
        void onComplete();
    }

    /**
     * URLs with a request in flight: a URL is added when its request starts and removed on
     * completion or error, so repeated calls for the same URL are ignored in between.
     */
    private ArrayList<String> downloadingUrls;
    private Context mContext;

    /**
     * getDownloadDir maps 8, 20, 3, 6, 1000 and 1100 to the sticker, collage, subtitle, fx, font
     * and animation directories; any other value gives an empty string.
     */
    private int downloadType;

    /**
     * Every construction builds a new OkHttpClient whose KV events are forwarded to
     * UserBehaviorLog, and initializes AndroidNetworking with it on the application context.
     */
    public BaseDownloader(Context context, int downloadType) {
        downloadingUrls = new ArrayList<String>();
        this.mContext = context;
        this.downloadType = downloadType;

        // 全局初始化
        OkHttpClient client = ApiClientFactory.create(new KVEventListener() {
            @Override
            public void onKVEvent(String eventKey, HashMap<String, String> map) {
                UserBehaviorLog.onKVEvent(eventKey, map);
            }
        }, DeviceUserProxy.getDuid()).buildClient();
        AndroidNetworking.initialize(AppContext.getApplication(), client);
    }

    public void download(T task, int position, BaseQuickAdapter adapter, int itemType, String categoryName) {
        if (task == null || isInvalid(task)) {
            return;
        }
        // Each guard returns silently; the view check matters because the notify methods call
        // getMvpView() without checking it for null.
        if (!NetworkUtils2.isNetworkAvailable(mContext, true)) {
            return;
        }
        if (getMvpView() == null) {
            return;
        }

        downloadNow(task, position, adapter, itemType, categoryName);
    }

    /**
     * needDownloadType 1 downloads only the font, 2 downloads the font and then the template as
     * one 0 to 100 progress run, and any other value downloads the template alone.
     */
    public void downloadWithType(T task, FontItem fontItem, int position, BaseQuickAdapter adapter, int needDownloadType, int itemType, String categoryName, CompleteListener completeListener) {

        if (task == null || isInvalid(task)) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(mContext, true)) {
            return;
        }
        if (getMvpView() == null) {
            return;
        }

        final T _task = task;
        final int _position = position;
        final BaseQuickAdapter _adapter = adapter;
        final int _itemType = itemType;
        final String _categoryName = categoryName;
        final int _downloadType = downloadType;

        LogUtils.i("BaseDownloader", "needDownloadType" + needDownloadType);

        if (needDownloadType == 1) {
            // Must be set before startDownload, because getDownloadDir reads it. It is restored
            // after the call.
            downloadType = 1000;
            // Font only: step 1 of 1 from 0 gives coefficient 1 and reaches notifyCompleted, but
            // onCompleteAutoUpdate is false, so the view gets showReady instead of showCompleted.
            startDownload(task, fontItem, position, false, adapter, itemType, categoryName, 1, 1, 0, new CompleteListener() {
                @Override
                public void onComplete() {
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }

                }
            });
            downloadType = _downloadType;
        } else if (needDownloadType == 2) {
            //先下字体
            downloadType = 1000;
            // Step 3 of 4 from 0 gives coefficient 0.75, so the font fills progress 0 to 75;
            // notifyCompleted is skipped because 3 is not 4, which leaves completion to the
            // template step.
            startDownload(task, fontItem, position, true, adapter, itemType, categoryName, 4, 3, 0, new CompleteListener() {
                @Override
                public void onComplete() {
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                    // 再下载模版
                    downloadType = 3;
                    // Step 4 of 4 from 75 gives coefficient 1 - 0.75 = 0.25, so the template fills
                    // 75 to 100 and, as the last step, reaches notifyCompleted; fontItem is null,
                    // so the task's own URL and name are used.
                    startDownload(_task, null, _position, true, _adapter, _itemType, _categoryName, 4, 4, 75, null);
                }
            });
            downloadType = _downloadType;
        } else {
            //直接下载模版
            downloadNow(task, position, adapter, itemType, categoryName);
        }
    }

    /** Same as download(task, position, adapter, itemType, categoryName) (the fx and sticker lists call it so). */
    public void startDownload(T task, int position, BaseQuickAdapter adapter, int itemType, String categoryName) {
        download(task, position, adapter, itemType, categoryName);
    }

    /** Same as downloadWithType (the subtitle list calls it so): font first when needDownloadType asks for it. */
    public void download(T task, FontItem fontItem, int position, BaseQuickAdapter adapter, int needDownloadType, int itemType, String categoryName, CompleteListener completeListener) {
        downloadWithType(task, fontItem, position, adapter, needDownloadType, itemType, categoryName, completeListener);
    }

    /**
     * Single-step template download: step 1 of 1 from 0, coefficient 1, ending in showCompleted.
     */
    public void downloadNow(T task, int position, BaseQuickAdapter adapter, int itemType, String categoryName) {
        synchronized (this) {
            startDownload(task, null, position, true, adapter, itemType, categoryName, 1, 1, 0, null);
        }
    }

    /**
     * Returning true makes the entry points skip the task silently, before any other check.
     */
    protected abstract boolean isInvalid(T task);

    /**
     * Called for every request, including font downloads where fontItem replaces the result, so it
     * must not fail for a valid task.
     */
    protected abstract String getDownloadUrl(T task);

    protected abstract String getFileName(T task);

    /**
     * Logs a stat only for EffectItem tasks, chosen by itemType: 8 sticker, 3 subtitle, 6 fx; any
     * other type logs nothing. It runs once per started request, so in the font-then-template
     * chain both steps log.
     */
    private void applyTemplateStat(T task, int effectType, String categoryName) {
        if (task instanceof EffectItem) {
            EffectItem effectItem = (EffectItem) task;
            if (effectType == 8) {
                EffectBehaviorLogger.recordStickerInfo2(effectItem.getTemplateInfo().templateCode, effectItem.getTemplateInfo().titleFromTemplate, categoryName);
            } else if (effectType == 3) {
                EffectBehaviorLogger.recordSubtitleInfo2(effectItem.getTemplateInfo().templateCode, effectItem.getTemplateInfo().titleFromTemplate, categoryName);
            } else if (effectType == 6) {
                EffectBehaviorLogger.recordFxInfo2(effectItem.getTemplateInfo().templateCode, effectItem.getTemplateInfo().titleFromTemplate, categoryName);
            }
        }

    }

    /**
     * totalDownloadCount, currentIndex and currentProgressFrom place this request within a
     * multi-step progress run; only the step with currentIndex equal to totalDownloadCount reports
     * completion to the view.
     */
    private void startDownload(T task, FontItem fontItem, int position, boolean onCompleteAutoUpdate, BaseQuickAdapter adapter, int itemType, String categoryName, int totalDownloadCount, int currentIndex, int currentProgressFrom, CompleteListener completeListener) {
        synchronized (this) {
            String url = getDownloadUrl(task);
            String fileName = getFileName(task);
            // Read now, so the directory follows downloadType as it is at call time, not when the
            // request finishes.
            String path = getDownloadDir();

            if (fontItem != null) {
                url = fontItem.getDownloadUrl();
                fileName = fontItem.getFileName();
            }

            // A call for a URL still in flight returns with no stat, view update or callback, and
            // its completeListener is never called.
            if (downloadingUrls.contains(url)) {
                return;
            }

            applyTemplateStat(task, itemType, categoryName);

            downloadingUrls.add(url);

            final boolean _onCompleteAutoUpdate = onCompleteAutoUpdate;
            final T _task = task;
            final int _position = position;
            final BaseQuickAdapter _adapter = adapter;
            final String _fileName = fileName;
            final String _path = path;
            final String _url = url;
            final int _currentIndex = currentIndex;
            final int _totalDownloadCount = totalDownloadCount;
            final int _currentProgressFrom = currentProgressFrom;
            final CompleteListener _completeListener = completeListener;

            float coefficient = 1;
            if (totalDownloadCount == 0 || currentIndex == 0) {
                //防止分母为0
                coefficient = 1;
            } else {
                // This step's share of the progress run is currentIndex/total minus the starting
                // percent; e.g. step 1 of 1 from 0 gives 1.0, and step 3 of 4 from 0 gives 0.75.
                coefficient = (float) currentIndex * 1 / totalDownloadCount - currentProgressFrom / 100f;
            }
            LogUtils.i("BaseDownloader", "download coefficient " + coefficient);
            final float _coefficient = coefficient;

            // 下载操作
            final com.androidnetworking.common.ANRequest request =
                    AndroidNetworking.download(url, path, fileName).
                            setPriority(Priority.MEDIUM).
                            build();
            request.setDownloadProgressListener(new com.androidnetworking.interfaces.DownloadProgressListener() {
                @Override
                public void onProgress(long bytesDone, long totalBytes) {
                    int progress = 0;
                    if (totalBytes != 0) {
                        // bytesDone*100/totalBytes is whole-number division before scaling: 50 of
                        // 200 bytes with coefficient 0.75 from 0 gives 25 × 0.75 = 18.75, which
                        // becomes 18; a total of 0 reports 0 and avoids dividing by zero.
                        progress = (int) (_currentProgressFrom + bytesDone * 100L / totalBytes * _coefficient);
                    }
                    LogUtils.i("BaseDownloader", "download process:" + "url=" + _url + ",progress=" + progress);
                    notifyProgress(_task, progress, _position, _adapter);
                }
            }).startDownload(new com.androidnetworking.interfaces.DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Plain concatenation of the directory and file name; no separator is added
                    // here.
                    String filePath = _path + _fileName;
                    LogUtils.i("BaseDownloader", "download completed:" + "url=" + _url + "," + "path=" + filePath);
                    // Freed before the callbacks run, so the same URL can be requested again.
                    downloadingUrls.remove(_url);

                    if (_completeListener != null) {
                        // In the font-then-template chain this listener starts the template
                        // request, so that request begins before this step's own completion
                        // handling.
                        _completeListener.onComplete();
                    }

                    if (_currentIndex == _totalDownloadCount) {
                        notifyCompleted(_task, filePath, _position, _onCompleteAutoUpdate, _adapter);
                    }

                }

                @Override
                public void onError(ANError error) {
                    LogUtils.i("BaseDownloader", "download fail:" + "url=" + _url);
                    downloadingUrls.remove(_url);
                    // The completeListener is not called on failure, so in the font-then-template
                    // chain the template step never starts.
                    notifyFailed(_task, _position, _adapter);
                }
            });
        }
    }

    private void notifyProgress(T task, int progress, int position, BaseQuickAdapter adapter) {
        synchronized (this) {
            Log.d("download->", "OpenTrimC : Progress name = " + getFileName(task) + progress);
            task.setDownloadProgress(progress);
            // The failed flag is cleared on every progress tick, so a retried task shows as active
            // again.
            task.setFailed(false);
            getMvpView().showProgress(progress, position, task, adapter);
        }
    }

    private void notifyCompleted(T task, String filePath, int position, boolean onCompleteAutoUpdate, BaseQuickAdapter adapter) {
        synchronized (this) {
            Log.d("download->", "OpenTrimC : COMPLETED name = " + getFileName(task));
            task.setDownloaded(true);
            task.setFilePath2(filePath);
            task.setFailed(false);

            // true for plain and chained template downloads; only the font-only path passes false
            // and gets showReady.
            if (onCompleteAutoUpdate) {
                getMvpView().showCompleted(task, position, adapter);
            } else {
                getMvpView().showReady(task, position, adapter);
            }
        }
    }

    private void notifyFailed(T task, int position, BaseQuickAdapter adapter) {
        synchronized (this) {
            Log.d("download->", "OpenTrimC : FAIL name = " + getFileName(task));
            task.setDownloaded(false);
            // -1 is the same value DownloadTask2 starts with for progress.
            task.setDownloadProgress(-1);
            task.setFailed(true);
            getMvpView().showFailed(task, position, adapter);
        }
    }

    private String getDownloadDir() {
        if (downloadType == 8) {
            return EffectPaths.STICKER_DIR;
        } else if (downloadType == 20) {
            return EffectPaths.COLLAGE_DIR;
        } else if (downloadType == 3) {
            return EffectPaths.SUBTITLE_DIR;
        } else if (downloadType == 6) {
            return EffectPaths.FX_DIR;
        } else if (downloadType == 1000) {
            return EffectPaths.FONT_DIR;
        } else if (downloadType == 1100) {
            return EffectPaths.ANIMATION_DIR;
        }

        // This empty fallback becomes the directory handed to the request and the prefix of the
        // reported file path.
        return "";
    }

}
