/*
 * Static entry point for template data. init sets up the database, replaces it on a zone change,
 * registers the template component's info listener and builds the data center and merger. Every
 * other method either forwards to that data center or returns a lazily created shared helper or
 * per-type store. Until init has run, dataSource is null, so the load methods return without
 * calling their callbacks and getTemplateInfo returns null. Per-type stores are kept in static
 * HashMaps keyed by TemplateType, one instance per type for the process; only init holds a lock.
 */
package com.taltalia.myeditor.templatex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvalio.base.text.PathProvider;
import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.mobile.component.template.TemplateComponentInfo;
import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateInfoListener;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.engine.template.StyleInfoUtils;
import com.taltalia.mobile.engine.template.StyleInfoUtils.StyleInfo;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.templatex.added.TemplateAddedStore;
import com.taltalia.myeditor.templatex.added.TemplateAddedStoreImpl;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.datacenter.TemplateDataCenterImpl;
import com.taltalia.myeditor.templatex.datacenter.TemplateGroupListener;
import com.taltalia.myeditor.templatex.datacenter.TemplateMergeImpl;
import com.taltalia.myeditor.templatex.datacenter.TemplateMerger;
import com.taltalia.myeditor.templatex.datacenter.TemplateSource;
import com.taltalia.myeditor.templatex.db.TemplateDbManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.download.FileFetcher;
import com.taltalia.myeditor.templatex.download.TemplateCacheManagerImpl;
import com.taltalia.myeditor.templatex.download.TemplateDownloader;
import com.taltalia.myeditor.templatex.download.TemplateDownloaderImpl;
import com.taltalia.myeditor.templatex.f.LocalTemplateProvider;
import com.taltalia.myeditor.templatex.f.TemplateProvider;
import com.taltalia.myeditor.templatex.f.TemplateTypeFilter;
import com.taltalia.myeditor.templatex.f.TypedTemplateProvider;
import com.taltalia.myeditor.templatex.latest.LatestChildStore;
import com.taltalia.myeditor.templatex.latest.LatestDataCache;
import com.taltalia.myeditor.templatex.latest.LatestDataStore;
import com.taltalia.myeditor.templatex.latest.TemplateChildCache;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class TemplateManager {
    /**
     * Set only by init; every forwarding method checks it for null first.
     */
    private static TemplateSource dataSource;
    /**
     * Per-type stores for getLatestItem, created on first request and kept for the process.
     */
    private static HashMap<TemplateType, LatestDataStore> latestItemCache = new HashMap<>();
    /**
     * Per-type stores shared by getLatestTemplate and createLatestStore.
     */
    private static HashMap<TemplateType, LatestChildStore> latestTemplateCache = new HashMap<>();
    private static TemplateDownloader cacheHelper;
    private static FileFetcher cacheManager;
    private static TemplateProvider downloader;
    private static TypedTemplateProvider downloadManager;
    private static TemplateMerger templateRepository;
    /**
     * Per-type added-template stores shared by getTemplateCache and getAddedStore.
     */
    private static HashMap<TemplateType, TemplateAddedStore> templateCaches = new HashMap<>();

    /**
     * Returns null before init instead of throwing.
     */
    public static QETemplateInfo getTemplateInfo(TemplateType type, long ttid) {
        if (dataSource == null) {
            return null;
        }
        return dataSource.getTemplateInfo(type, ttid);
    }

    @Deprecated
    public static LatestDataStore getLatestItem(int maxSize, TemplateType type) {
        LatestDataStore latestData = latestItemCache.get(type);
        if (latestData == null) {
            latestData = new LatestDataCache(maxSize, type);
            latestItemCache.put(type, latestData);
        }
        return latestData;
    }

    public static void requestTemplate(TemplateGroupListener groupListener) {
        if (dataSource != null) {
            dataSource.registerListener(groupListener);
        }
    }

    public static void loadPackages(TemplateType type, ResultCallback<List<QETemplatePackage>> callback) {
        if (dataSource != null) {
            dataSource.loadPackages(type, callback);
        }
    }

    /**
     * Forwards a page request as given; loadFirstPage is the fixed case of page 1 with 100 items.
     */
    public static void loadTemplateList(String category, int pagePosition, int pageSize, ResultCallback<List<QETemplateInfo>> callback) {
        if (dataSource != null) {
            dataSource.loadTemplateInfosByPage(category, pagePosition, pageSize, callback);
        }
    }

    public static void loadFirstPage(String category, ResultCallback<List<QETemplateInfo>> callback) {
        if (dataSource != null) {
            dataSource.loadTemplateInfosByPage(category, 1, 100, callback);
        }
    }

    public static void init(String zone, List<String> templateGroups, Context context, LocaleProvider localeProvider) {
        // The whole sequence runs under the class lock, so concurrent init calls run one after
        // another, but a repeated call redoes every step, including registering another network
        // receiver.
        synchronized (TemplateManager.class) {
            // Runs before the database opens and on every init, so the file is removed again if it
            // reappears.
            deleteStaleSubtitleFile();
            TemplateDbManager.getInstance().init(context);
            String preZoneKey = "Template_Zone";
            // On a first run no zone is stored, so the check below keeps the database and only
            // records the zone.
            String oldZone = XYMMKVUtil.getString(preZoneKey, null);
            Log.d("QETemplateMgr", "init oldZone=" + oldZone + ",newZone=" + zone);
            // Templates cached for another zone are no longer valid.
            if (!TextUtils.isEmpty(oldZone) && !oldZone.equals(zone)) {
                TemplateDbManager.getInstance().deleteAll();
            }
            // The new zone is saved even when nothing was deleted, so the next init compares
            // against it.
            XYMMKVUtil.putString(preZoneKey, zone);
            // Replaces any filter already created by getDownloadManager with a fresh one.
            downloadManager = new TemplateTypeFilter();
            // A failure to register the listener is only printed; init still builds the data
            // center and starts downloads.
            try {
                TemplateUtils.registerInfoListener(context, new TemplateInfoListener() {
                    @Override
                    public TemplateComponentInfo getComponentInfo(String ttidString) {
                        // Copies the style info for the given ttid string into a component info
                        // field by field; a ttid with no style info yields null.
                        StyleInfo styleInfo = StyleInfoUtils.getStyleInfo(ttidString);
                        if (null == styleInfo) {
                            return null;
                        }
                        TemplateComponentInfo retInfo = new TemplateComponentInfo();
                        retInfo.extraInfo = styleInfo.extraInfo;
                        retInfo.templateType = styleInfo.templateType;
                        retInfo.ttidLong = styleInfo.ttidLong;
                        retInfo.title = styleInfo.title;
                        retInfo.catagoryID = styleInfo.catagoryID;
                        retInfo.version = styleInfo.version;
                        retInfo.layoutFlag = styleInfo.layoutFlag;
                        retInfo.streamWidth = styleInfo.streamWidth;
                        retInfo.streamHeight = styleInfo.streamHeight;
                        retInfo.needDownload = styleInfo.needDownload;
                        retInfo.configureCount = styleInfo.configureCount;
                        return retInfo;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Out only once the template component is set up: the lists read its cache.
            TemplateDataCenterImpl templateDataCenterImpl = new TemplateDataCenterImpl(context, localeProvider);
            // dataSource and the merger below wrap the same data center instance, so loads through
            // either see the same data.
            dataSource = templateDataCenterImpl;
            templateRepository = new TemplateMergeImpl(templateDataCenterImpl);
            // Download errors are ignored; on success the only effect is that the local provider
            // singleton gets created.
            TemplateUtils.downloadTemplates(templateGroups, new TemplateDownloadCallback() {
                @Override
                public void onError(int errorCode, String msg) {
                }

                @Override
                public void onSuccess() {
                    TemplateManager.getDownloader();
                }
            });
            TemplateNetworkReceiver.register(context);
        }
    }

    /**
     * As with getLatestItem, the first caller's maxSize fixes the store's size for that type.
     */
    public static LatestChildStore getLatestTemplate(int maxSize, TemplateType type) {
        LatestChildStore childCache = latestTemplateCache.get(type);
        if (childCache == null) {
            childCache = new TemplateChildCache(maxSize, type);
            latestTemplateCache.put(type, childCache);
        }
        return childCache;
    }

    public static void loadTemplates(TemplateType type, ResultCallback<List<QETemplateInfo>> callback) {
        if (dataSource != null) {
            dataSource.loadTemplateInfos(type, callback);
        }
    }

    public static void loadTemplate(String templateId, ResultCallback<QETemplateInfo> callback) {
        if (dataSource != null) {
            dataSource.loadTemplateInfo(templateId, callback);
        }
    }

    private static void deleteStaleSubtitleFile() {
        // The path is built from the app root plus a fixed relative path; whether delete succeeds
        // is not checked.
        File file = new File(PathProvider.getRootPath(CoreKt.getApp()) + "/VideoEditor/Templates/effect/subtitle/0x0900000000000000/0x0900000000000000.xyt");
        if (file.exists()) {
            file.delete();
        }
    }

    /** The merged (cloud + local) template data; null before init(). */
    public static TemplateMerger getDataCenter() {
        return templateRepository;
    }

    /** Same as getDataCenter (the name some boards use). */
    public static TemplateMerger getInstance() {
        return templateRepository;
    }

    /** The built-in local templates. */
    public static TemplateProvider getLocalCenter() {
        return getDownloader();
    }

    /**
     * Returns the same singleton as getLocalCenter.
     */
    public static TemplateProvider getLocalStore() {
        return getDownloader();
    }

    /** The recently used children of a type (same store as getLatestTemplate). */
    public static LatestChildStore createLatestStore(int maxSize, TemplateType type) {
        return getLatestTemplate(maxSize, type);
    }

    /** The templates added to a type (same store as getTemplateCache). */
    public static TemplateAddedStore getAddedStore(TemplateType type) {
        return getTemplateCache(type);
    }

    /**
     * Returns the same object as getDataCenter and getInstance.
     */
    public static TemplateMerger getTemplateRepository() {
        return templateRepository;
    }

    public static TemplateProvider getDownloader() {
        // Lazy creation without a lock; two threads calling at once could each build a provider,
        // and the last write wins.
        if (downloader == null) {
            downloader = new LocalTemplateProvider();
        }
        return downloader;
    }

    public static TypedTemplateProvider getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new TemplateTypeFilter();
        }
        return downloadManager;
    }

    public static TemplateDownloader getCacheHelper() {
        if (cacheHelper == null) {
            cacheHelper = new TemplateDownloaderImpl();
        }
        return cacheHelper;
    }

    public static FileFetcher getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new TemplateCacheManagerImpl();
        }
        return cacheManager;
    }

    public static void startPrefetch() {
        // Each call starts an independent preloader, so two calls run two passes over the type
        // list side by side.
        new TemplatePreloader().preloadNext();
    }

    public static TemplateAddedStore getTemplateCache(TemplateType type) {
        // Created on first request per type and reused afterwards; like the other maps this one is
        // not synchronized.
        TemplateAddedStore cache = templateCaches.get(type);
        if (cache == null) {
            cache = new TemplateAddedStoreImpl(type);
            templateCaches.put(type, cache);
        }
        return cache;
    }
}
