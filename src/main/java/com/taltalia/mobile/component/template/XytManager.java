/*
 * Installs XYT template files and keeps a record of each one in an XytCache. Zip, batch,
 * folder-scan and asset installs are queued on one worker thread. Each task turns file paths into
 * XytInfo records through buildXytInfo, which asks the registered TemplateInfoListener for
 * metadata, then writes them through cacheXytInfos or directly to the cache. Outcomes reach the
 * caller's TemplateDownloadCallback on the main thread via postResult. init must run before any
 * install or query call, because it creates the version store and cache provider that those calls
 * dereference.
 */
package com.taltalia.mobile.component.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.cache.XytCache;
import com.taltalia.mobile.component.template.model.FromType;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.component.template.scan.TemplateScanTask;
import com.taltalia.mobile.component.template.scan.TemplateThreadFactory;
import com.taltalia.mobile.component.template.util.FileUtil;
import com.taltalia.mobile.component.template.util.TemplateUtil;
import com.taltalia.mobile.component.template.version.LastVersionStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;

/**
 * Simple XYT Template manager
 */

public class XytManager {
    public static final String TAG = "f";

    /**
     * The body is empty, so every message built for log here, including the timing strings, is
     * discarded.
     */
    public static void log(String text) {
    }

    /**
     * A single worker thread runs install and scan tasks one at a time, in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor(new TemplateThreadFactory());
    /**
     * Bound to the main looper so that callback methods run on the UI thread, not on the executor
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static XytManager instance;
    private LastVersionStore versionStore;
    /**
     * The app's version code, read in init; installLocal compares it with the stored last version,
     * and LocalInstallTask saves it once local templates are cached.
     */
    private long localVersion;
    private CacheProvider cacheProvider;
    /**
     * Supplies per-file template metadata; when it is null, buildXytInfo returns null and no file
     * gets cached.
     */
    private TemplateInfoListener xytInfoLookup;

    private XytManager() {

    }

    /**
     * Static, so init's body runs only once per process; later calls return early and keep the
     * first context's store and the first lookup.
     */
    private static boolean initialized = false;

    static XytManager getInstance() {
        synchronized (XytManager.class) {
            if (instance == null) {
                instance = new XytManager();
            }
            return instance;
        }
    }

    /**
     * Every step runs under the instance lock, so a concurrent second caller waits and then sees
     * initialized already set.
     */
    void init(Context context, TemplateInfoListener xytLookup) {
        synchronized (this) {
            long start = System.currentTimeMillis();
            if (initialized) {
                return;
            }

            initialized = true;
            versionStore = new LastVersionStore(context);
            localVersion = TemplateUtil.getVersionCode(context);
            cacheProvider = new CacheProvider();
            cacheProvider.init(context);

            xytInfoLookup = xytLookup;
            log("_XytManager init cost = " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    /**
     * Returns at once; success or a 101/102/103 failure arrives later through the listener.
     */
    void installZip(String xytZipPath, FromType fromType, TemplateDownloadCallback listener) {
        log("install xytZipPath=" + xytZipPath);
        executor.execute(new ZipInstallTask(xytZipPath, listener, fromType));
    }

    void installZips(List<String> xytZipPaths, FromType fromType, TemplateDownloadCallback listener) {
        executor.execute(new BatchInstallTask(xytZipPaths, fromType, listener));
    }

    void installFromSdCard(String folderPath, TemplateDownloadCallback listener) {
        executor.execute(new TemplateScanTask(folderPath, FromType.SDCard, listener));
    }

    /**
     * Inserts the records as given, without ZipInstallTask's version comparison. A cache exception
     * is printed and swallowed, and there is no callback.
     */
    void saveXytInfos(List<XytInfo> xytInfos) {
        if (xytInfos == null || xytInfos.isEmpty()) {
            return;
        }
        XytCache cache = cacheProvider.getXytCache();
        if (cache == null) {
            return;
        }
        try {
            cache.insertXytInfos(xytInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no cache.
     */
    HashMap<Long, XytInfo> getCachedXytMap() {
        XytCache cache = cacheProvider.getXytCache();
        return cache == null ? null : cache.getAllXytInfos();
    }

    /** The installed template with this file path (or "0x..." id), or null. */
    public static XytInfo getXytInfo(String ttidOrPath) {
        return TemplateUtils.getXytInfo(ttidOrPath);
    }

    XytInfo getXytInfo(long ttid) {
        XytCache cache = cacheProvider.getXytCache();
        return cache == null ? null : cache.getXytInfoByTtid(ttid);
    }

    void installFromDev(String folderPath, TemplateDownloadCallback listener) {
        executor.execute(new TemplateScanTask(folderPath, FromType.DEV, listener));
    }

    /**
     * For example, a stored last version of 41 and an app version of 42 queue a LocalInstallTask.
     * If both are 42, nothing runs and the listener is never called.
     */
    void installLocal(List<String> assetsPaths, TemplateDownloadCallback listener) {
        long lastVersion = versionStore.getLastVersion();

        if (localVersion != lastVersion) {
            log("install Local=" + assetsPaths.size());
            executor.execute(new LocalInstallTask(assetsPaths, listener));
        } else {
            log("install Local same version,skip");
        }
    }

    private boolean isAssetsXyt(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return path.startsWith("assets_android://") && path.endsWith(".xyt");
    }

    /**
     * Error code 0 means onSuccess; any other code goes to onFailure with msg. With a null
     * listener nothing is posted.
     */
    private void postResult(final TemplateDownloadCallback listener, final int errorCode, final String msg) {
        log("post errorCode=" + errorCode);
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorCode == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(errorCode, msg);
                    }
                }
            });
        }
    }

    boolean containsXyt(long ttid) {
        XytCache cache = cacheProvider.getXytCache();
        return cache != null && cache.getXytInfoByTtid(ttid) != null;
    }

    /**
     * Only .xyt files that the lookup recognises become records. A record is inserted only when
     * the cache holds no entry for its ttid, or holds an older version. For example, cached
     * version 3 and new version 5 gives an insert, while new version 3 is dropped.
     */
    private void cacheXytInfos(List<String> installSuccessList, FromType fromType) {
        List<XytInfo> xytInfos = new ArrayList<>();
        for (String unZipFileName : installSuccessList) {
            // filter
            if (!unZipFileName.endsWith(".xyt")) {
                continue;
            }

            XytInfo info = buildXytInfo(unZipFileName, null, fromType);
            if (info == null) {
                continue;
            }
            xytInfos.add(info);
        }

        // If the cache is missing, the built records are discarded, and the calling task still
        // reports success.
        XytCache xytCache = cacheProvider.getXytCache();

        if (xytCache != null) {
            List<XytInfo> insertList = new ArrayList<>();

            for (XytInfo xytInfo : xytInfos) {
                XytInfo cacheInfo = xytCache.getXytInfoByTtid(xytInfo.ttidLong);
                if (cacheInfo == null || cacheInfo.version < xytInfo.version) {
                    insertList.add(xytInfo);
                }
            }

            xytCache.insertXytInfos(insertList);
        }

    }

    /**
     * Both callers pass null for zipPath. fileName is the text after the last separator:
     * "/data/t/a.xyt" gives "a.xyt". Returns null when the lookup is absent or knows nothing about
     * the file.
     */
    private XytInfo buildXytInfo(String unZipFileName, String zipPath, FromType fromType) {
        XytInfo xytInfo = new XytInfo();
        xytInfo.xytZipttId = zipPath;
        xytInfo.filePath = unZipFileName;
        xytInfo.fileName = unZipFileName.substring(unZipFileName.lastIndexOf(java.io.File.separator) + 1);
        xytInfo.createTime = System.currentTimeMillis();

        if (xytInfoLookup == null || xytInfoLookup.getComponentInfo(unZipFileName) == null) {
            return null;
        }

        TemplateComponentInfo info = xytInfoLookup.getComponentInfo(unZipFileName);

        xytInfo.templateType = info.templateType;
        xytInfo.extraInfo = info.extraInfo;
        xytInfo.title = info.title;
        xytInfo.catagoryID = info.catagoryID;
        xytInfo.version = info.version;
        xytInfo.layoutFlag = info.layoutFlag;
        xytInfo.streamWidth = info.streamWidth;
        xytInfo.streamHeight = info.streamHeight;
        xytInfo.needDownload = info.needDownload;
        xytInfo.configureCount = info.configureCount;
        // The sub-paster id list is stored as a JSON string.
        xytInfo.subPasterId = new Gson().toJson(info.subPasterIds);
        xytInfo.ttidHexStr = TemplateUtil.ttidLongToHex(info.ttidLong);
        xytInfo.ttidLong = info.ttidLong;
        xytInfo.fromType = fromType.value();

        return xytInfo;
    }

    XytInfo getXytInfoByPath(String filePath) {
        XytCache cache = cacheProvider.getXytCache();
        return cache == null ? null : cache.getXytInfoByPath(filePath);
    }

    /** Drops the template record from the cache (the file itself is left to the caller); true when one was there. */
    boolean removeXytInfo(XytInfo xytInfo) {
        XytCache cache = cacheProvider.getXytCache();
        if (cache == null || xytInfo == null) {
            return false;
        }
        List<XytInfo> list = new ArrayList<>();
        list.add(xytInfo);
        cache.deleteXytInfos(list);
        return true;
    }

    /**
     * Unzips the archive into a sibling folder, records the .xyt files inside, deletes the
     * archive, and reports one result code to the callback.
     */
    class ZipInstallTask implements Runnable {

        private String zipPath;
        private TemplateDownloadCallback callback;
        private FromType fromType;

        ZipInstallTask(String zipPath, TemplateDownloadCallback callback, FromType fromType) {
            this.zipPath = zipPath;
            this.callback = callback;
            this.fromType = fromType;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();

            try {
                log("install run=" + zipPath + ",fromType=" + fromType);

                if (TextUtils.isEmpty(zipPath)) {
                    postResult(callback, 101, "path is empty");
                    return;
                }

                if (!zipPath.endsWith(".zip")) {
                    postResult(callback, 101, "path is not end with .zip,xytZipPath=" + zipPath);
                    return;
                }

                // For example, "/x/pack.zip" extracts into "/x/pack".
                String unZipFileDir = FileUtil.substringBeforeLast(zipPath, ".zip");
                ArrayList<String> listUnzip = FileUtil.unzip(zipPath
                        , unZipFileDir);

                // A null result and an empty result both report 102 and leave the zip in place.
                if (listUnzip == null) {
                    postResult(callback, 102, "listUnzip == null,xytZipPath=" + zipPath + ",unZipFileDir=" + unZipFileDir);
                    return;
                } else if (listUnzip.size() == 0) {
                    postResult(callback, 102, "listUnzip.size() == 0,xytZipPath=" + zipPath + ",unZipFileDir=" + unZipFileDir);
                    return;
                }

                cacheXytInfos(listUnzip, fromType);

                // 安装成功删除
                FileUtil.deleteFile(zipPath);

            } catch (Exception e) {
                // Any exception, including one thrown while caching, reports 103 with the
                // exception class and message. Because the delete step is skipped, the zip stays.
                postResult(callback, 103, e.getClass().getSimpleName() + ":" + e.getMessage());
                return;
            } finally {
                // finally also runs on the early returns, so the cost is logged for every outcome.
                log("xyt install cost =" + (System.currentTimeMillis() - start) + "ms"
                        + ",xytZipPath=" + zipPath);
            }
            // Reached only when the try block ends normally.
            postResult(callback, 0, null);
        }
    }

    /**
     * Replaces every cached record whose source is Local with records built from the given asset
     * paths. Stale asset entries therefore disappear even if their files are gone, since the DB
     * cache keeps Local rows without checking the file.
     */
    class LocalInstallTask implements Runnable {

        private List<String> paths;
        private TemplateDownloadCallback callback;

        LocalInstallTask(List<String> paths, TemplateDownloadCallback callback) {
            this.paths = paths;
            this.callback = callback;
        }

        @Override
        public void run() {
            List<XytInfo> xytInfos = new ArrayList<>();
            for (String path : paths) {
                if (!isAssetsXyt(path)) {
                    continue;
                }

                XytInfo info = buildXytInfo(path, null, FromType.Local);

                if (info == null) {
                    continue;
                }
                xytInfos.add(info);
            }


            // Without a cache, the version is not saved, so the next installLocal call retries;
            // the callback still gets success.
            if (cacheProvider.getXytCache() != null) {
                // 删除旧的本地缓存
                HashMap<Long, XytInfo> oldXytInfoMap = cacheProvider.getXytCache().getAllXytInfos();
                ArrayList<XytInfo> deleteXytInfos = new ArrayList<>();
                for (XytInfo xytInfo : oldXytInfoMap.values()) {
                    if (xytInfo.fromType == FromType.Local.value()) {
                        deleteXytInfos.add(xytInfo);
                    }
                }

                // Old Local records are deleted before the new ones are inserted. Otherwise
                // XytDbCache's path check would skip any asset path that was already present.
                cacheProvider.getXytCache().deleteXytInfos(deleteXytInfos);

                // 插入新的本地缓存
                cacheProvider.getXytCache().insertXytInfos(xytInfos);
                log("InstallLocalRun total=" + paths.size()
                        + ",delete=" + deleteXytInfos.size()
                        + ",install=" + xytInfos.size());

                // Saving the version makes later installLocal calls with the same app version skip
                // the work.
                versionStore.setLastVersion(localVersion);
            }

            postResult(callback, 0, null);
        }
    }

    /**
     * Records .xyt files that exist on disk and whose path is not already cached. cacheXytInfos
     * then applies its ttid and version check.
     */
    class BatchInstallTask implements Runnable {
        private List<String> paths;
        private TemplateDownloadCallback callback;
        private FromType fromType;

        BatchInstallTask(List<String> paths, FromType fromType, TemplateDownloadCallback callback) {
            this.paths = paths;
            this.callback = callback;
            this.fromType = fromType;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            List<String> pathResult = new ArrayList<>();
            try {
                for (String path : paths) {
                    // This assumes init has created a cache; any exception here is reported as
                    // 103.
                    XytInfo oldXyt = cacheProvider.getXytCache().getXytInfoByPath(path);
                    // 如果有缓存就跳过
                    if (oldXyt != null) {
                        continue;
                    }

                    if (path.endsWith(".xyt") && new java.io.File(path).exists()) {
                        pathResult.add(path);
                    }
                }

                cacheXytInfos(pathResult, fromType);

                // Success is reported even when no path qualified.
                postResult(callback, 0, null);
            } catch (Exception e) {
                postResult(callback, 103, e.getClass().getSimpleName() + ":" + e.getMessage());
            } finally {
                log("BatchInstallRun cost =" + (System.currentTimeMillis() - start) + "ms"
                        + ",total=" + paths.size() + ",install=" + pathResult.size());
            }
        }
    }
}
