/*
 * Loads theme lists for an attached view from three sources and keeps a most-recent-first list of
 * applied theme ids. loadTemplates syncs a group into the template cache on an io thread and shows
 * it if it is non-empty. It then always requests the first page from the server, and the server
 * result reaches the view only when the cache gave nothing. loadLocalThemes builds the list from
 * installed effects, and loadRecentThemes turns the stored recent ids into items. recentThemeIds
 * is shared across threads and is replaced rather than edited. recentCache persists it. init must
 * run before any load or recent-list call.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail.presenter;

import android.content.Context;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.common.filecache.FileCacheV2;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeTemplateManager;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.template.cache.TemplateCacheManager;
import com.taltalia.myeditor.template.data.api.TemplateApi2;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseList;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.galtafen.framework.codec.IdCodec;

import retrofit2.Response;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QStyle;

import com.google.gson.reflect.TypeToken;

public class ThemeDetailController extends BaseController {

    /**
     * Written from io threads and read from the main thread. Writers here assign a new list
     * instead of editing the current one.
     */
    private volatile List<Long> recentThemeIds = new ArrayList<Long>();
    /**
     * Built in init. Reads and writes before init fail.
     */
    private FileCacheV2<List<Long>> recentCache;

    private void loadOnlineTemplates(final Context context, final String code) {
        // just(true) only triggers the chain. The real work is the blocking cache sync in the map
        // step.
        Single.just(true).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, List<TemplateInfo>>() {
                    @Override
                    public List<TemplateInfo> apply(Boolean b) throws Exception {
                        // refresh the cache synchronously before reading it
                        TemplateCacheManager.getInstance().syncTemplates(context, code);
                        List<TemplateInfo> list = TemplateCacheManager.getInstance().getTemplates(code);
                        // A null cache result becomes an empty list, so onSuccess always gets a
                        // list.
                        return list == null ? new ArrayList<TemplateInfo>() : list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<TemplateInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<TemplateInfo> items) {
                        // Results that arrive after the view detached are dropped.
                        if (getMvpView() == null) {
                            return;
                        }
                        // With 8 cached items, those are shown and the server call only refreshes
                        // the cache. With none cached, the server result is shown.
                        boolean needRemote = true;
                        if (items != null && !items.isEmpty()) {
                            List<ThemeDetailModel> models = toDetailModelsFromTemplateInfo(items);
                            ((ThemeDetailView) getMvpView()).showThemeDetails(models);
                            needRemote = false;
                        }
                        loadRemoteThemes(context, code, needRemote);
                    }

                    // A failed sync or read shows the empty state.
                    @Override
                    public void onError(Throwable e) {
                        ((ThemeDetailView) getMvpView()).showThemeDetails(null);
                    }
                });
    }

    /**
     * Converts server entries. Ids arrive encoded in index and are decoded to a long. An item
     * needs download when no installed effect has that id. No path is set here.
     */
    private List<ThemeDetailModel> toDetailModelsFromResponse(List<TemplateResponseInfo> items) {
        List<ThemeDetailModel> models = new ArrayList<ThemeDetailModel>();
        if (items != null && !items.isEmpty()) {
            for (TemplateResponseInfo item : items) {
                long ttid = IdCodec.decodeLong(item.index);
                EffectInfoModel effect = ThemeTemplateManager.getInstance().findEffect(ttid);
                ThemeDetailModel model = new ThemeDetailModel.Builder()
                                                 .templateId(ttid)
                                                 .name(item.name)
                                                 .thumbUrl(item.thumbUrl)
                                                 .themeItemType(0)
                                                 .needDownload(effect == null)
                                                 .build();
                models.add(model);
            }
        }
        return models;
    }

    private List<ThemeDetailModel> toDetailModelsFromTemplateInfo(List<TemplateInfo> items) {
        List<ThemeDetailModel> models = new ArrayList<ThemeDetailModel>();
        if (items != null && !items.isEmpty()) {
            for (TemplateInfo item : items) {
                // Same decoding as the server path. The installed effect also supplies the local
                // path, which stays null when the theme is not installed.
                long ttid = IdCodec.decodeLong(item.ttid);
                EffectInfoModel effect = ThemeTemplateManager.getInstance().findEffect(ttid);
                String path = null;
                if (effect != null) {
                    path = effect.mPath;
                }
                ThemeDetailModel model = new ThemeDetailModel.Builder()
                                                 .templateId(ttid)
                                                 .name(item.strTitle)
                                                 .thumbUrl(item.strIcon)
                                                 .themeItemType(0)
                                                 .path(path)
                                                 .needDownload(effect == null)
                                                 .build();
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Ids here are already numeric. The download flag comes from TemplateManager instead of an
     * effect lookup.
     */
    private List<ThemeDetailModel> toDetailModelsFromItems(List<TemplateItemData> items) {
        List<ThemeDetailModel> models = new ArrayList<ThemeDetailModel>();
        if (items != null && !items.isEmpty()) {
            for (TemplateItemData item : items) {
                ThemeDetailModel model = new ThemeDetailModel.Builder()
                                                 .templateId(item.lID)
                                                 .name(item.strTitle)
                                                 .thumbUrl(item.strIcon)
                                                 .path(item.strPath)
                                                 .themeItemType(0)
                                                 .needDownload(TemplateManager.getInstance().isNeedDownload(item.lID))
                                                 .build();
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Fetches the group's first page with fixed query arguments. notifyView decides whether the
     * result reaches the view or only updates the cache.
     */
    private void loadRemoteThemes(final Context context, final String code, final boolean notifyView) {
        TemplateApi2.getTemplateList(code, String.valueOf(327691), String.valueOf(1), String.valueOf(10))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<TemplateResponseList>, List<ThemeDetailModel>>() {
                    @Override
                    public List<ThemeDetailModel> apply(Response<TemplateResponseList> p) throws Exception {
                        List<ThemeDetailModel> models = new ArrayList<ThemeDetailModel>();
                        // A missing response or body yields an empty list and caches nothing.
                        if (p == null || p.body() == null) {
                            return models;
                        }
                        List<TemplateResponseInfo> items = p.body().templateInfoList;
                        // Saved before conversion so the next loadOnlineTemplates reads these
                        // entries from the cache.
                        TemplateCacheManager.getInstance().saveTemplates(context, code, items);
                        models = toDetailModelsFromResponse(items);
                        return models;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ThemeDetailModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<ThemeDetailModel> items) {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (notifyView) {
                            ((ThemeDetailView) getMvpView()).showThemeDetails(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (notifyView) {
                            ((ThemeDetailView) getMvpView()).showThemeDetails(null);
                        }
                    }
                });
    }

    /**
     * Boxed Long ids are compared with equals, so a long argument matches by value.
     */
    public boolean isRecent(Long ttid) {
        return recentThemeIds != null && recentThemeIds.contains(ttid);
    }

    /**
     * Synchronized so two concurrent adds cannot both read the old list and lose one update. The
     * change stays in memory until saveRecentThemes writes it.
     */
    final synchronized Boolean addToRecent(Long ttid, Boolean b) throws Exception {
        List<Long> current = recentThemeIds;
        if (current == null || current.isEmpty()) {
            // An empty in-memory list is refilled from disk with a blocking read, which is why
            // callers run this on an io thread.
            current = recentCache.getCacheSync();
        }
        if (current == null) {
            current = new ArrayList<Long>();
        }
        recentThemeIds = current;
        // The loaded list is kept even when ttid is rejected as not a theme or as the none
        // template.
        if (!ThemeTemplateManager.isTemplateOfType(ttid)) {
            return false;
        }
        if (ThemeTemplateManager.isNoneTemplate(ttid)) {
            return false;
        }
        // Moves ttid to the front without duplicates: [5,9,3] plus 3 gives [3,5,9], and plus 7
        // gives [7,5,9,3]. No size limit is applied.
        List<Long> updated = new ArrayList<Long>(current);
        updated.remove(ttid);
        updated.add(0, ttid);
        recentThemeIds = updated;
        return true;
    }

    /**
     * The returned Single is cold: nothing changes until it is subscribed, and the work then runs
     * on an io thread.
     */
    public Single<Boolean> addToRecentAsync(final Long ttid) {
        synchronized (this) {
            return Single.just(true).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new RecentAddFunction(this, ttid));
        }
    }

    /**
     * The recent-themes fragment's names (OnlineThemeDetailFragment): loadItems puts the applied
     * theme first in the recent list, loadData reloads that list, isItemDownloaded tells whether the
     * theme is in it already, pause writes the list.
     */
    public Single<Boolean> loadItems(Long ttid) {
        return addToRecentAsync(ttid);
    }

    public void loadData(boolean notifyView) {
        loadRecentThemes(notifyView);
    }

    public boolean isItemDownloaded(long ttid) {
        return isRecent(ttid);
    }

    public void pause() {
        saveRecentThemes();
    }

    public void attachThemeView(ThemeDetailView themeDetailView) {
        super.attachView(themeDetailView);
    }

    /**
     * A view that is not a ThemeDetailView fails the cast.
     */
    @Override
    public void attachView(MvpView view) {
        attachThemeView((ThemeDetailView) view);
    }

    /**
     * Created in init. Each load's observer adds its subscription here, and detachView clears it.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Writes the current list through the file cache. It needs init to have run.
     */
    public void saveRecentThemes() {
        if (recentThemeIds != null) {
            recentCache.saveCache(recentThemeIds);
        }
    }

    /**
     * Runs synchronously on the caller's thread. With no templates, an empty list is shown and the
     * empty tip appears.
     */
    public void loadLocalThemes() {
        List<ThemeDetailModel> models = new ArrayList<ThemeDetailModel>();
        int templateCount = ThemeTemplateManager.getInstance().getTemplateCount();
        if (templateCount == 0) {
            if (getMvpView() != null) {
                ((ThemeDetailView) getMvpView()).showThemeDetails(models);
            }
            return;
        }
        for (int i = 0; i < templateCount; i++) {
            EffectInfoModel info = ThemeTemplateManager.getInstance().getEffectAt(i);
            // Skips null entries, effects still needing download, subtypes the project does not
            // support, and the none template.
            if (info == null || info.isbNeedDownload() || !ProjectTypeUtils.isSupportedSubType(QStyle.QTemplateIDUtils.getTemplateSubType(info.mTemplateId)) || ThemeTemplateManager
                                                                                                                                                               .isNoneTemplate(info.mTemplateId)) {
                continue;
            }
            ThemeDetailModel detailModel = new ThemeDetailModel.Builder()
                                                   .needDownload(false)
                                                   .templateId(info.mTemplateId)
                                                   .name(info.mName)
                                                   .path(info.mPath)
                                                   .thumbUrl(info.mThumbUrl)
                                                   .themeItemType(0)
                                                   .build();
            models.add(detailModel);
        }
        if (getMvpView() != null) {
            ((ThemeDetailView) getMvpView()).showThemeDetails(models);
        }
    }

    /**
     * Shows the installed themes again (the lite detail page has no group tabs to reload).
     */
    public void refresh() {
        loadLocalThemes();
    }

    public void loadTemplates(Context context, String groupCode) {
        loadOnlineTemplates(context, groupCode);
    }

    /**
     * Clearing disposes pending loads, so their observers never call the detached view.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Each call makes a new disposable container and cache. The TypeToken gives Gson the generic
     * List<Long> type for the file contents.
     */
    public void init() {
        compositeDisposable = new CompositeDisposable();
        Type type = new TypeToken<List<Long>>() {
        }.getType();
        recentCache = new FileCacheV2.Builder(VivaBaseApplication.getInstance(), "EditorRecentThemeCache", type).build();
    }

    /**
     * Prefers the in-memory ids and falls back to the disk copy when memory is empty.
     */
    public void loadRecentThemes(final boolean notifyView) {
        Single.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, List<Long>>() {
                    @Override
                    public List<Long> apply(Boolean p) throws Exception {
                        if (recentThemeIds == null || recentThemeIds.isEmpty()) {
                            return recentCache.getCacheSync();
                        }
                        // Copied so the following step works on a snapshot.
                        return new ArrayList<Long>(recentThemeIds);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<List<Long>, List<ThemeDetailModel>>() {
                    @Override
                    public List<ThemeDetailModel> apply(List<Long> items) throws Exception {
                        if (items != null) {
                            // Stores what was read. A null read becomes an empty list.
                            recentThemeIds = items;
                        } else {
                            recentThemeIds = new ArrayList<Long>();
                        }
                        if (items == null || items.isEmpty()) {
                            return new ArrayList<ThemeDetailModel>();
                        }
                        List<TemplateItemData> list = new ArrayList<TemplateItemData>();
                        // Ids with no template data are dropped and order is kept: [7,3,5] with 3
                        // unknown gives items for 7 and 5.
                        for (Long ttid : items) {
                            TemplateItemData item = TemplateManager.getInstance().getTemplateItemData(ttid);
                            if (item != null) {
                                list.add(item);
                            }
                        }
                        return toDetailModelsFromItems(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ThemeDetailModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<ThemeDetailModel> items) {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (notifyView) {
                            ((ThemeDetailView) getMvpView()).showThemeDetails(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (notifyView) {
                            ((ThemeDetailView) getMvpView()).showThemeDetails(null);
                        }
                    }
                });
    }
}
