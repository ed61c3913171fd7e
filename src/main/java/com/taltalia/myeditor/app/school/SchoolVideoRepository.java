/*
 * Supplies school tutorial video labels and paged video lists per label from the network, with
 * offline fallbacks. Labels fall back to a file cache, and the first page of videos falls back to
 * a database table. A lazily created singleton holds the label cache and an in-memory SparseArray
 * of video lists built up per label id. loadVideoList appends later pages to that label's list
 * and, on page 1, replaces the label's database rows, while loadVideoLabels writes successful
 * results to the file cache. Network calls subscribe on the io scheduler, deliver on the Android
 * main thread and are retried up to three times before error handling runs.
 */
package com.taltalia.myeditor.app.school;

import android.text.TextUtils;
import android.util.SparseArray;

import com.taltalia.mobile.platform.school.api.SchoolApiService;
import com.taltalia.mobile.platform.school.api.model.CommonResponseResult;
import com.taltalia.mobile.platform.school.api.model.TutorialVideoLabelResult;
import com.taltalia.mobile.platform.school.api.model.VideoInfo;
import com.taltalia.mobile.platform.school.api.model.VideoLabelInfo;
import com.taltalia.mobile.platform.school.api.model.VideoListResult;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.home8.course.callback.ResultCallback;
import com.taltalia.myeditor.app.school.callback.SchoolVideoListCallback;
import com.taltalia.myeditor.app.school.db.SchoolDatabase;
import com.taltalia.myeditor.app.school.db.classes.ClassInfoRepository;
import com.taltalia.myeditor.app.school.db.classes.DBClassInfo;
import com.taltalia.myeditor.common.filecache.FileCacheV2;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SchoolVideoRepository {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SchoolVideoRepository instance;
    private FileCacheV2<List<VideoLabelInfo>> labelCache;
    /**
     * Keyed by label id. Each list grows across pages and is the same object handed to
     * onVideosLoaded, so later appends show up in lists callers already hold.
     */
    private SparseArray<List<VideoInfo>> videosByLabel;

    private SchoolVideoRepository() {
        // The anonymous TypeToken subclass captures the generic type List<VideoLabelInfo> so the
        // file cache can deserialize it.
        Type labelListType = new TypeToken<List<VideoLabelInfo>>() {
        }.getType();
        labelCache = new FileCacheV2.Builder(VivaBaseApplication.getInstance(), "SchoolVideoLabel", labelListType)
                .build();

        Type k3 = new TypeToken<List<VideoLabelInfo>>() {
        }.getType();
        videosByLabel = new SparseArray<>();
    }

    /**
     * Cached labels are delivered through onNext, and errors go to onFailure with the exception
     * message. A null callback simply drops either result.
     */
    private void loadLabelsFromCache(ResultCallback<List<VideoLabelInfo>> callback) {
        labelCache.getCache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoLabelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<VideoLabelInfo > list) {
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The second null check inside the lock stops two racing threads from each building an
     * instance.
     */
    public static SchoolVideoRepository getInstance() {
        if (instance == null) {
            synchronized (SchoolVideoRepository.class) {
                if (instance == null) {
                    instance = new SchoolVideoRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Reverses saveVideoToDb field by field. keywordsJson is parsed back into a String list only
     * when non-empty; a stored "null" parses to a null list.
     */
    private VideoInfo toVideoInfo(DBClassInfo info) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPuid(info.puid);
        videoInfo.setVer(info.ver);
        videoInfo.setAuid(info.auid);
        videoInfo.setExtend(info.extend);
        videoInfo.setDescrip(info.desc);
        videoInfo.setAyid(info.ayid);
        videoInfo.setUseCount(info.useCount);
        videoInfo.setTitle(info.title);
        videoInfo.setUserName(info.userName);
        videoInfo.setStudiograde(info.studioGrade);
        videoInfo.setCoverUrl(info.coverUrl);
        videoInfo.setVideoUrl(info.videoUrl);
        videoInfo.setLogoUrl(info.logoUrl);
        videoInfo.setWebUrl(info.webUrl);
        if (!TextUtils.isEmpty(info.keywordsJson)) {
            videoInfo.setKeywordList(new Gson().fromJson(info.keywordsJson, new TypeToken<List<String>>() {
            }.getType()));
        }
        return videoInfo;
    }


    /**
     * A missing repository skips the delete silently.
     */
    private void clearDbVideos(int labelId) {
        ClassInfoRepository repository = SchoolDatabase.getInstance().getClassRepository();
        if (null == repository) {
            return;
        }
        repository.deleteByLabelId(labelId);
    }

    /**
     * Copies each field into a new row tagged with labelId. Gson serializes a null keyword list as
     * the text "null".
     */
    private void saveVideoToDb(int labelId, VideoInfo videoInfo) {
        ClassInfoRepository repository = SchoolDatabase.getInstance().getClassRepository();
        if (null == repository) {
            return;
        }
        DBClassInfo info = new DBClassInfo();
        info.labelId = labelId;
        info.puid = videoInfo.getPuid();
        info.ver = videoInfo.getVer();
        info.auid = videoInfo.getAuid();
        info.extend = videoInfo.getExtend();
        info.desc = videoInfo.getDescrip();
        info.ayid = videoInfo.getAyid();
        info.useCount = videoInfo.getUseCount();
        info.title = videoInfo.getTitle();
        info.userName = videoInfo.getUserName();
        info.studioGrade = videoInfo.getStudiograde();
        info.coverUrl = videoInfo.getCoverUrl();
        info.videoUrl = videoInfo.getVideoUrl();
        info.logoUrl = videoInfo.getLogoUrl();
        info.keywordsJson = new Gson().toJson(videoInfo.getKeywordList());
        info.webUrl = videoInfo.getWebUrl();
        repository.insert(info);
    }

    /**
     * Returns null rather than an empty list when the repository is missing or has no rows;
     * callers test for null to skip the fallback callback.
     */
    private List<VideoInfo> loadVideosFromDb(int labelId) {
        ClassInfoRepository repository = SchoolDatabase.getInstance().getClassRepository();
        if (null == repository) {
            return null;
        }
        List<DBClassInfo> list = repository.findByLabelId(labelId);
        if (null != list && !list.isEmpty()) {
            List<VideoInfo> videoInfoList = new ArrayList<>();
            for (DBClassInfo info : list) {
                videoInfoList.add(toVideoInfo(info));
            }
            return videoInfoList;
        }
        return null;
    }



    public void loadVideoList(int labelId, int page, SchoolVideoListCallback listCallback, String appId, String source) {
        // The page size is fixed at 10. retry(3) resubscribes up to three times after the first
        // failure before onError runs.
        SchoolApiService.getVideoList(labelId, page, 10, appId, source).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new SingleObserver<CommonResponseResult<VideoListResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(CommonResponseResult<VideoListResult> objectCommonResponseResult) {
                        onResult(objectCommonResponseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The first page falls back to the copy stored in the database
                        if (page == 1) {
                            // Only page 1 is ever stored in the database. A stored list replaces
                            // the in-memory list for the label, and its size is reported as the
                            // count.
                            List<VideoInfo> list = loadVideosFromDb(labelId);
                            if (null != list) {
                                videosByLabel.put(labelId, list);
                                if (listCallback != null) {
                                    listCallback.onVideosLoaded(labelId, page, list.size(), list);
                                }
                            }

                        }
                        // onEmpty runs after the fallback whether or not stored videos were
                        // delivered, and on every page.
                        if (listCallback != null) {
                            listCallback.onEmpty();
                        }
                    }

                    public void onResult(CommonResponseResult<VideoListResult> objectCommonResponseResult) {
                        if (objectCommonResponseResult.success) {
                            List<VideoInfo> list;
                            // Later pages append to the stored list, while page 1, or a later page
                            // with no stored list, starts a new one. For example, page 1 returning
                            // 10 items gives a list of 10, and page 2 returning 10 grows that same
                            // list to 20.
                            if (videosByLabel.get(labelId) != null && page != 1) {
                                list = videosByLabel.get(labelId);
                                for (VideoInfo videoInfo : objectCommonResponseResult.data.getList()) {
                                    list.add(videoInfo);
                                }
                            } else {
                                list = new ArrayList<>();
                                for (VideoInfo videoInfo : objectCommonResponseResult.data.getList()) {
                                    list.add(videoInfo);
                                }
                                videosByLabel.put(labelId, list);
                            }
                            if (listCallback != null) {
                                // Reports the server's total count from data.getCount(), not the
                                // list size as the fallback paths do.
                                listCallback.onVideosLoaded(labelId, page, objectCommonResponseResult.data.getCount(), list);
                            }
                            // The first page is mirrored to the database for offline use
                            if (page == 1) {
                                // The label's rows are deleted before the page-1 items are
                                // inserted, so the table holds only the latest first page for each
                                // label.
                                clearDbVideos(labelId);
                                for (VideoInfo info : objectCommonResponseResult.data.getList()) {
                                    saveVideoToDb(labelId, info);
                                }
                            }
                        } else if (page == 1) {
                            List<VideoInfo> list = loadVideosFromDb(labelId);
                            if (null != list) {
                                videosByLabel.put(labelId, list);
                                if (listCallback != null) {
                                    listCallback.onVideosLoaded(labelId, page, list.size(), list);
                                }
                            }
                        }
                        // Reached after both success and failure branches, so onEmpty also follows
                        // a successful delivery.
                        if (listCallback != null) {
                            listCallback.onEmpty();
                        }
                    }
                });
    }

    /**
     * On success with non-null data, the labels go to the callback and then to the file cache;
     * otherwise labels are read from the cache. The success path calls the callback without a null
     * check, unlike the cache path.
     */
    public void loadVideoLabels(ResultCallback<List<VideoLabelInfo>> callback, String appId, String source) {
        SchoolApiService.getVideoLabels(appId, source).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new SingleObserver<CommonResponseResult<TutorialVideoLabelResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(CommonResponseResult<TutorialVideoLabelResult> objectCommonResponseResult) {
                        onResult(objectCommonResponseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadLabelsFromCache(callback);
                    }

                    public void onResult(CommonResponseResult<TutorialVideoLabelResult> objectCommonResponseResult) {
                        if (objectCommonResponseResult.success && objectCommonResponseResult.data != null) {
                            callback.onSuccess(objectCommonResponseResult.data.getList());
                            labelCache.saveCache(objectCommonResponseResult.data.getList());
                        } else {
                            loadLabelsFromCache(callback);
                        }
                    }
                });


    }


}
