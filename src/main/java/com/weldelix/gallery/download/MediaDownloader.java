/*
 * Resolves a remote gallery media item to a local file and reports the result to one listener.
 * resolveMedia first looks the item's path up in the media database and reports any saved local
 * copy. Otherwise it calls downloadMedia, which reuses a file already in the download directory or
 * fetches it; both branches end in finishDownload, which points the model at the local file and
 * saves it. All callbacks share the media and listener fields that resolveMedia sets, so one
 * instance tracks one item at a time, and downloadMedia reports through those fields rather than
 * its own arguments.
 */
package com.weldelix.gallery.download;

import android.content.Context;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.error.ANError;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.callback.MediaLoader;
import com.weldelix.gallery.db.MediaDbFacade;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.ImageCompressor;
import com.weldelix.mediasourcelib.model.MediaFileUtils;
import com.weldelix.mediasourcelib.util.AccessChecker;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MediaDownloader {

    /**
     * Set only by resolveMedia; a later call replaces both fields, so callbacks of a download
     * still running then report to the new listener and model.
     */
    private MediaModel media;
    private MediaDownloader.DownloadListener2 listener;

    public MediaDownloader() {
    }

    /**
     * Checks and saves off the main thread (Schedulers.io()), then reports on the Android main
     * thread. A missing MediaLoader or an invalid path counts as failure.
     */
    private void finishDownload(final String localMediaPath) {
        Single.just(true).observeOn(Schedulers.io()).map(new Function<Boolean, Boolean>() {
            public Boolean apply(Boolean t) throws Exception {
                MediaLoader loader = GalleryManager.getInstance().getMediaLoader();
                if (loader == null) {
                    return false;
                } else {
                    if (loader.isValidPath(localMediaPath)) {
                        //确保本地地址有效
                        String rawPath = media.getFilePath();
                        // The remote path is kept as the raw path before filePath is switched to
                        // the local file.
                        media.setRawFilepath(rawPath);
                        media.setFilePath(localMediaPath);
                        media.setNeedDownload(false);
                        //修改time
                        if (media.getSourceType() == 0) {
                            // Only sourceType 0 reads a duration from the file; a non-positive
                            // result is stored as 0.
                            int duration = MediaFileUtils.getVideoDuration(localMediaPath);
                            media.setDuration(duration > 0 ? duration : 0);
                        }
                        //存入数据库
                        MediaDbFacade.save(media);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
            public void onSubscribe(Disposable d) {
            }

            // Runs on the main thread; false here covers both a missing MediaLoader and a path
            // that the loader rejects.
            public void onSuccess(Boolean success) {
                if (listener != null && media != null) {
                    if (success) {
                        listener.onMediaReady(media);
                    } else {
                        listener.onDownloadFailed(media.getFilePath());
                    }
                }

            }

            public void onError(Throwable e) {
                if (listener != null && media != null) {
                    listener.onDownloadFailed(media.getFilePath());
                }

            }
        });
    }

    public void resolveMedia(final Context context,
                             final MediaModel mediaModel,
                             final String name,
                             final MediaDownloader.DownloadListener2 downloadListener) {
        // If any input is missing, the method returns without calling the listener.
        if (mediaModel != null && !TextUtils.isEmpty(mediaModel.getFilePath()) && downloadListener != null) {
            this.listener = downloadListener;
            this.media = mediaModel;

            if (mediaModel == null || TextUtils.isEmpty(mediaModel.getFilePath())) {
                return;
            }
            //查询数据库中是否已经下载过
            Single.just(true).observeOn(Schedulers.io()).map(new Function<Boolean, String>() {
                @Override
                public String apply(Boolean t) throws Exception {
                    MediaModel current = MediaDbFacade.getImageByRawPath(media.getFilePath());
                    if (current != null && !TextUtils.isEmpty(current.getFilePath())) {
                        //文件存在
                        media.setFilePath(current.getFilePath());
                        media.setNeedDownload(false);
                        return current.getFilePath();
                    } else {
                        return "";
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).map(new Function<String, Boolean>() {
                @Override
                public Boolean apply(String s) throws Exception {
                    boolean finish = false;
                    if (listener != null && !TextUtils.isEmpty(s)) {
                        listener.onMediaReady(media);
                        finish = true;
                    }
                    return finish;
                }
            }).subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    // A miss starts downloadMedia, still on the main thread.
                    if (!aBoolean) {
                        downloadMedia(context, mediaModel, name, downloadListener);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        listener.onDownloadFailed(mediaModel.getFilePath());
                    }
                }
            });
        }
    }

    /**
     * Fails at once through the given listener when there is no settings object or no download
     * directory. After that, progress and results go to the listener field, so resolveMedia must
     * already have set it.
     */
    public void downloadMedia(final Context context,
                              final MediaModel mediaModel,
                              final String name,
                              final MediaDownloader.DownloadListener2 downloadListener) {
        if (downloadListener == null) {
            return;
        }
        GalleryConfig config = GalleryManager.getInstance().getGallerySettings();
        if (config == null || TextUtils.isEmpty(config.getDownloadDir())) {
            downloadListener.onDownloadFailed(mediaModel.getFilePath());
            return;
        }

        final String directory = config.getDownloadDir();
        // Without a name, the file name comes from ImageCompressor.getFileName for the model.
        final String fileName = TextUtils.isEmpty(name) ? ImageCompressor.getFileName(mediaModel) : name;
        // No separator is inserted, so the directory string must end with one for fullPath to
        // match the file the download writes.
        final String fullPath = directory + fileName;
        Single.just(true).observeOn(Schedulers.io()).map(new Function<Boolean, Boolean>() {
            public Boolean apply(Boolean t) throws Exception {
                return AccessChecker.isFileExisted(fullPath);
            }
        }).subscribe(new SingleObserver<Boolean>() {
            public void onSubscribe(Disposable d) {
            }

            public void onSuccess(Boolean exists) {
                if (!exists) {
                    //1.资源未下载过，重新下载
                    AndroidNetworking.download(mediaModel.getFilePath(), directory, fileName).setPriority(Priority.MEDIUM).setTag(mediaModel.getFilePath())
                            .build().setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long progress, long max) {
                            long perCent = 0L;
                            if (max != 0L) {
                                // For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25; a
                                // total of 0 reports 0 and avoids division by zero.
                                perCent = progress * 100L / max;
                            }

                            if (listener != null) {
                                listener.onDownloadProgress(media.getFilePath(), (int) perCent);
                            }
                        }
                    }).startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            if (listener != null && media != null) {
                                finishDownload(fullPath);
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            if (listener != null) {
                                listener.onDownloadFailed(media.getFilePath());
                            }
                        }
                    });
                } else {
                    //2.资源下载过后只需要重新存入数据库，并不涉及下载进度
                    if (listener != null && media != null) {
                        finishDownload(fullPath);
                    }
                }
            }

            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Cancels by the tag the download used; media's filePath holds the remote URL until
     * finishDownload switches it to the local path.
     */
    public void cancelDownload() {
        if (media != null && !TextUtils.isEmpty(media.getFilePath())) {
            AndroidNetworking.cancel(media.getFilePath());
        }

    }

    /**
     * onDownloadProgress receives a whole-number percentage from onProgress; the path arguments
     * are the model's filePath at the time of the call.
     */
    public interface DownloadListener2 {
        void onMediaReady(MediaModel model);

        void onDownloadProgress(String url, int progress);

        void onDownloadFailed(String failedURL);
    }


}
