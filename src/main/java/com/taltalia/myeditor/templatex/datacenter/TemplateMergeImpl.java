/*
 * Merges templates and packages from a TemplateSource, the local package database, the per-type
 * added-template store and the downloaded template files into ordered lists and maps. Each public
 * load first asks the source for packages and goes on only on success. The merge then runs on an
 * RxJava io thread, and its result or error is delivered on the Android main thread.
 * loadMergedDetail chains the other two loads, so its callback fires only after packages and
 * grouped templates have both merged. Source errors keep their code; exceptions thrown while
 * merging become code -1, or -999 in the detail load.
 */
package com.taltalia.myeditor.templatex.datacenter;

import android.util.Log;

import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.added.TemplateAddedStore;
import com.taltalia.myeditor.templatex.db.TemplateDbManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TemplateMergeImpl implements TemplateMerger {

    private TemplateSource source;

    public TemplateMergeImpl(TemplateSource source) {
        this.source = source;
    }


    /**
     * Builds groupCode -> (templateCode -> info), starting with the added store's detail map so
     * its groups come first in their order, then folding in server infos in server order. A
     * repeated templateCode in a group replaces the earlier info but keeps its position, as
     * LinkedHashMap.put does. Example with all flags 1: store {G1:{t1}} and server [G2/t3, G1/t2]
     * give {G1:{t1,t2}, G2:{t3}}.
     */
    private LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> mergeTemplateGroups(TemplateAddedStore currentCache, List<QETemplateInfo> serverInfos, TemplateType type) {
        // Non-THEME items with flag 0 are skipped before the group check, so setting flag 1 for
        // added groups only changes THEME items with flag 0 or items with other nonzero flags.
        Set<String> groupCodes = currentCache.getPackageMap().keySet();

        LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> tempMap = new LinkedHashMap<>();
        // putAll copies only the outer entries; the inner maps are the objects getPackageDetailMap
        // returned, so server infos put below land in them too.
        tempMap.putAll(currentCache.getPackageDetailMap());
        for (QETemplateInfo serverInfo : serverInfos) {
            //非主题类型跳过 showEditFlag 为 0 的模板
            if (TemplateType.THEME != type
                    && serverInfo.getShowEditFlag() == 0
            ) {
                continue;
            }

            if (groupCodes.contains(serverInfo.groupCode)) {
                serverInfo.setShowEditFlag(1);
            }
            // A group seen first on the server gets a new inner map, placed after all existing
            // groups.
            LinkedHashMap<String, QETemplateInfo> map = tempMap.get(serverInfo.groupCode);
            if (map == null) {
                map = new LinkedHashMap<>();
                tempMap.put(serverInfo.groupCode, map);
            }
            map.put(serverInfo.templateCode, serverInfo);
        }

        return tempMap;
    }

    //组合详情列表
    private LinkedHashMap<QETemplatePackage, List<TemplateChild>> mergeTemplateDetail(List<QETemplatePackage> packages, LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>
            > mergeData, TemplateType type) {
        // Builds package -> children in display order: a package for downloaded template files of
        // this type comes first, then each given package whose groupCode has merged templates.
        // Packages with no entry in mergeData are dropped, and groups with no matching package
        // never show. Example: packages [A, B], mergeData {A:{t1,t2}, C:{t3}} and two downloaded
        // files give [unknown:[f1,f2], A:[t1,t2]].
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> result = new LinkedHashMap<>();
        QETemplatePackage unknownPackage = new QETemplatePackage();
        unknownPackage.setGroupCode("-1000");
        unknownPackage.setTitle(VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_ve_scenename_unknow));
        List<TemplateChild> unknownList = new ArrayList<>();
        for (XytInfo xytInfo : TemplateManager.getDownloadManager().getXytInfoList(type)) {
            unknownList.add(new TemplateChild(xytInfo));
        }
        // Added only when files exist, so an empty unknown package never appears; when added it is
        // the first key.
        if (unknownList.size() > 0) {
            result.put(unknownPackage, unknownList);
        }
        for (QETemplatePackage tempPackage : packages) {
            List<TemplateChild> tempList = new ArrayList<>();

            LinkedHashMap<String, QETemplateInfo> tempMap = mergeData.get(tempPackage.groupCode);
            if (tempMap == null) {
                continue;
            }
            for (QETemplateInfo item : tempMap.values()) {
                tempList.add(new TemplateChild(item));
            }
            result.put(tempPackage, tempList);
        }

        return result;
    }


    /**
     * Waits for the source's package load, then reports the list from mergePackages instead of the
     * source's list, with the source's origin. Each source success starts its own merge, so
     * repeated source callbacks give repeated results.
     */
    @Override
    public void loadMergedPackages(TemplateType type, ResultCallback<List<QETemplatePackage>> callback) {
        source.loadPackages(type, new ResultCallback<List<QETemplatePackage>>() {
            @Override
            public void onSuccess(LoadOrigin origin, List<QETemplatePackage> result) {
                // just(true) is only a trigger: map runs on an io thread and the second observeOn
                // hands the result to the main thread. The Disposable is not kept, so a started
                // merge is never cancelled.
                Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(new Function<Boolean, List<QETemplatePackage>>() {
                            @Override
                            public List<QETemplatePackage> apply(Boolean bool) throws Exception {
                                return mergePackages(type);
                            }
                        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<QETemplatePackage>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            // Exceptions from the merge arrive here as code -1 with the exception
                            // message, which can be null.
                            callback.onError(-1, throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<QETemplatePackage> mergeDatas) {
                        if (callback != null) {
                            callback.onSuccess(origin, mergeDatas);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Keeps database packages of this type that have showEditFlag 1 or were added by the user, in
     * database order, then appends added packages missing from the database. Matches are removed
     * from the map getPackageMap returned, not from a copy, so only the missing ones are left to
     * append. Example: database [A flag 1, B flag 0, C flag 0] and added {C, D} give [A, C, D].
     */
    private ArrayList<QETemplatePackage> mergePackages(TemplateType type) {
        ArrayList<QETemplatePackage> resultList = new ArrayList<>();
        LinkedHashMap<String, QETemplatePackage> tempAddMap = TemplateManager.getTemplateCache(type).getPackageMap();

        List<QETemplatePackage> infos = TemplateDbManager.getInstance().getPackageDao().queryByModel(type);
        for (QETemplatePackage item : infos) {
            QETemplatePackage addInfo = tempAddMap.get(item.groupCode);
            if (item.showEditFlag == 1 || addInfo != null) {
                resultList.add(item);
            }
            if (addInfo != null) {
                tempAddMap.remove(item.groupCode);
            }
        }
        resultList.addAll(tempAddMap.values());
        Log.d("TemplateMergeImpl", type + " mergeData Package:" + type + ",tempAddMap=" + tempAddMap.keySet().size() + ",resultList=" + resultList.size());
        return resultList;

    }

    /**
     * The source's package load acts only as a gate: its list and origin are ignored. On success
     * the template infos are loaded and grouped, and the origin of that later load is the one
     * reported.
     */
    @Override
    public void loadMergedData(TemplateType type, ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>> callback) {
        Log.d("TemplateMergeImpl", type + " getMergeData Detail");
        source.loadPackages(type, new ResultCallback<List<QETemplatePackage>>() {
            @Override
            public void onSuccess(LoadOrigin origin, List<QETemplatePackage> packages) {
                loadMergedGroups(type, callback);
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });

    }

    /**
     * Loads template infos, merges them with the type's added store on an io thread and delivers
     * the group map on the main thread; the store is fetched inside map, so it is read at merge
     * time.
     */
    private void loadMergedGroups(TemplateType type, ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>> callback) {
        source.loadTemplateInfos(type, new ResultCallback<List<QETemplateInfo>>() {
            @Override
            public void onSuccess(LoadOrigin origin, List<QETemplateInfo> result) {
                Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(new Function<Boolean, LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>>() {
                            @Override
                            public LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> apply(Boolean bool) throws Exception {
                                TemplateAddedStore store = TemplateManager.getTemplateCache(type);
                                return mergeTemplateGroups(store, result, type);
                            }
                        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(-1, throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> mergeDatas) {
                        Log.d("TemplateMergeImpl", type + " getMerge Data end mergeData.group=" + mergeDatas.keySet().size());
                        if (callback != null) {
                            callback.onSuccess(origin, mergeDatas);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Runs three steps in order: merged packages, merged groups, then mergeTemplateDetail on an io
     * thread. The inner origin parameter shadows the outer one, so the reported origin comes from
     * the template info load. Source failures at the first two steps keep their code; a detail
     * merge failure prints its stack trace and reports -999.
     */
    @Override
    public void loadMergedDetail(TemplateType type, ResultCallback<LinkedHashMap<QETemplatePackage, List<TemplateChild>>> callback) {
        Log.d("TemplateMergeImpl", type + " getMergeData Detail");
        loadMergedPackages(type, new ResultCallback<List<QETemplatePackage>>() {
            @Override
            public void onSuccess(LoadOrigin origin, List<QETemplatePackage> packages) {
                // loadMergedData asks the source for packages again before loading infos, so each
                // detail load calls the source's package load twice.
                loadMergedData(type, new ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>>() {
                    @Override
                    public void onSuccess(LoadOrigin origin, LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> data) {
                        Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.schedulers.Schedulers.io())
                                .map(new Function<Boolean, LinkedHashMap<QETemplatePackage, List<TemplateChild>>>() {
                                    @Override
                                    public LinkedHashMap<QETemplatePackage, List<TemplateChild>> apply(Boolean bool) throws Exception {
                                        return mergeTemplateDetail(packages, data, type);
                                    }
                                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<LinkedHashMap<QETemplatePackage, List<TemplateChild>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                if (callback != null) {
                                    callback.onError(-999, "onError");
                                }
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(LinkedHashMap<QETemplatePackage, List<TemplateChild>> mergeData) {
                                callback.onSuccess(origin, mergeData);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

}
