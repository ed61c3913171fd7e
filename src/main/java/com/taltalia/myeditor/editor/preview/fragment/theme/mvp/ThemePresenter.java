/*
 * Builds the theme list for the editor preview and refreshes theme templates from the server.
 * getItems merges three sources into allItems in a fixed order: recommended templates from
 * downloaded packages, recommended templates from the template cache, then locally installed
 * themes; a shared id set lets the first source that lists a template keep it. init uses whether
 * earlier item lists were non-empty to choose between a network fetch and a purchase refresh, and
 * reports the fetch outcome through ThemeLoadView. findByPath searches the list the last getItems
 * call built.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeTemplateManager;
import com.taltalia.myeditor.editor.utils.TemplateCache;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.template.data.TemplateDataRepository;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.util2.NetworkUtils;
import com.galtafen.framework.codec.IdCodec;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xiaoying.engine.base.QStyle;

public class ThemePresenter extends BaseController {

    /**
     * Stored by init; the fetch itself uses the application context instead.
     */
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * allItems is the list getItems returns and findByPath searches; the other three hold the
     * per-source pieces of the last build.
     */
    private List<EffectInfoModel> allItems = new ArrayList<>();
    private List<EffectInfoModel> packageItems = new ArrayList<>();
    private List<EffectInfoModel> recommendItems = new ArrayList<>();
    private List<EffectInfoModel> localItems = new ArrayList<>();

    /**
     * Looks through the lists in argument order and returns the first template whose decoded ttid
     * equals the id, or null. Order matters: buildLocalItems passes the cache first, so a cached
     * entry wins over a downloaded one with the same id.
     */
    private TemplateInfo findTemplate(long ttid, List<TemplateInfo>... allTemplates) {
        if (null != allTemplates) {
            for (List<TemplateInfo> templates : allTemplates) {
                for (TemplateInfo info : templates) {
                    long id = IdCodec.decodeLong(info.ttid);
                    if (ttid == id) return info;
                }
            }
        }
        return null;
    }

    /**
     * Turns recommended TemplateInfo entries into EffectInfoModels, skipping subtypes the project
     * cannot use and photo templates when the applied theme marks a photo project. Templates
     * already known to ThemeTemplateManager reuse that model; others get a placeholder flagged as
     * needing download. Name, thumbnail and scene come from the TemplateInfo. An id is added only
     * if filter did not yet hold it, so an id seen in an earlier call is left out.
     */
    private List<EffectInfoModel> buildRecommendItems(List<TemplateInfo> data, long appliedThemeId, Set<Long> filter) {
        List<EffectInfoModel> result = new ArrayList<>();
        if (null != data && !data.isEmpty()) {
            for (TemplateInfo info : data) {
                if (info.isRecommendItem()) { // 过滤推荐的
                    long ttid = IdCodec.decodeLong(info.ttid);
                    boolean availableTemplate = ProjectTypeUtils.isTemplateSubTypeSupported(QStyle.QTemplateIDUtils.getTemplateSubType(ttid));
                    if (!availableTemplate) continue;

                    // filter
                    boolean photoTemplate = QStyle.QTemplateIDUtils.isPhotoTemplate(ttid);
                    // Tests one bit of the applied theme id: with the bit set a photo template is
                    // skipped, and with it clear the same template is kept.
                    boolean photoProject = (0x100000L & appliedThemeId) != 0;
                    if ((photoProject && photoTemplate)) {
                        continue;
                    }

                    EffectInfoModel model = ThemeTemplateManager.getInstance().findEffect(ttid);
                    if (model == null) {
                        model = new EffectInfoModel(ttid, "");
                        model.setbNeedDownload(true);
                    }
                    model.mName = info.strTitle;
                    model.mThumbUrl = info.strIcon;
                    model.strSceneName = info.strScene;

                    if (filter.add(ttid)) result.add(model);
                }
            }
        }
        return result;
    }

    /**
     * Walks every template ThemeTemplateManager holds and keeps those already present, that is not
     * needing download, with a supported subtype. When a non-recommended TemplateInfo matches by
     * id, its title, icon and scene replace the model's; otherwise the model keeps its own. filter
     * is shared with buildRecommendItems, so a theme already listed as recommended is not added
     * again.
     */
    private List<EffectInfoModel> buildLocalItems(List<TemplateInfo> downloadedItems, List<TemplateInfo> cacheItems, Set<Long> filter) {
        List<EffectInfoModel> result = new ArrayList<>();
        int count = ThemeTemplateManager.getInstance().getTemplateCount();
        // No installed templates: return empty without consulting either list.
        if (0 == count) return result;
        for (int index = 0; index < count; index++) {
            EffectInfoModel model = ThemeTemplateManager.getInstance().getEffectAt(index);
            if (model != null && !model.isbNeedDownload()) {
                boolean available = ProjectTypeUtils.isTemplateSubTypeSupported(QStyle.QTemplateIDUtils.getTemplateSubType(model.mTemplateId));
                if (!available) continue;

                TemplateInfo info = findTemplate(model.mTemplateId, cacheItems, downloadedItems);
                if (null != info && !info.isRecommendItem()) {
                    model.mThumbUrl = info.strIcon;
                    model.mName = info.strTitle;
                    model.strSceneName = info.strScene;
                }

                if (filter.add(model.mTemplateId)) result.add(model);
            }
        }
        return result;
    }

    /**
     * True only after a getItems call produced package or recommended items; before any getItems
     * it is false because the lists start empty.
     */
    private boolean hasItems() {
        return packageItems.size() > 0 || recommendItems.size() > 0;
    }

    private void fetchTemplates(final Context context) {
        // Offline calls return without telling the view anything.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        // The returned templates are not used here; success only triggers the purchase and
        // download-manager refreshes and a positive result to the view. Because of observeOn with
        // the io scheduler, the view callbacks run on an io thread.
        TemplateDataRepository.loadTemplates(ResourceTypeIds.TYPE_1, 100, 1, 3, 2, "")
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<TemplateResponseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<TemplateResponseInfo> result) {
                        TemplatePurchaseHelper.refresh(context);
                        TemplateDownloadManager2.getInstance().refreshTemplates(context, ResourceTypeIds.TYPE_1);
                        ((ThemeLoadView) getMvpView()).showLoadResult(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((ThemeLoadView) getMvpView()).showLoadResult(false);
                    }
                });
    }

    /**
     * Routes the generic attach through the typed one, so the cast fails at attach time if the
     * view is not a ThemeLoadView.
     */
    @Override
    public void attachView(MvpView view) {
        attachThemeView((ThemeLoadView) view);
    }

    public void attachThemeView(ThemeLoadView view) {
        super.attachView(view);
    }

    /**
     * Rebuilds every list on each call under the presenter lock. It returns allItems itself, not a
     * copy, so a caller holding the result sees it cleared and refilled by the next call. Example:
     * a template id present in both the downloaded packages and the cache appears once, in the
     * package part, ahead of the cached and local parts.
     */
    public List<EffectInfoModel> getItems() {
        synchronized (this) {
            allItems.clear();
            packageItems.clear();
            recommendItems.clear();
            localItems.clear();
            Set<Long> set = new HashSet<>();

            long template = ThemeTemplateManager.getInstance().queryTemplateId();
            List<TemplateInfo> innerPackage = TemplateDownloadManager2.getInstance().getDownloadedTemplates(ResourceTypeIds.TYPE_1);
            List<TemplateInfo> cached = TemplateCache.getInstance().getTemplatesOne();
            // Copies the downloaded list into a new list for this build; null becomes empty.
            List<TemplateInfo> packageInfo = innerPackage != null ? new ArrayList<>(innerPackage) : new ArrayList<TemplateInfo>();
            // With both sources empty, the recommend lists stay the empty lists cleared above and
            // only local items are built.
            if (!packageInfo.isEmpty() || !cached.isEmpty()) {
                packageItems = buildRecommendItems(packageInfo, template, set);
                recommendItems = buildRecommendItems(cached, template, set);
            }

            // Runs after the recommend builds, so their ids are already in the set and local
            // duplicates drop out.
            localItems = buildLocalItems(packageInfo, cached, set);

            if (null != packageItems) allItems.addAll(packageItems);
            if (null != recommendItems) allItems.addAll(recommendItems);
            if (null != localItems) allItems.addAll(localItems);
            return allItems;
        }
    }

    /**
     * Disposes the running fetch and drops the container; init must run again before another
     * fetch, since onSubscribe adds to it.
     */
    @Override
    public void detachView() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    /**
     * Sets up the context and subscription container, then fetches templates when getItems has
     * already produced package or recommended items, and otherwise only refreshes purchases. Both
     * calls get the application context.
     */
    public void init(Context context) {
        this.context = context;
        this.compositeDisposable = new CompositeDisposable();

        boolean hasData = hasItems();
        Context app = context.getApplicationContext();
        if (hasData) fetchTemplates(app);
        else TemplatePurchaseHelper.refresh(app);
    }

    /**
     * Linear search of the last getItems result by exact path: an empty or null path, or no built
     * items, gives null, and the first match wins.
     */
    public EffectInfoModel findByPath(String path) {
        if (TextUtils.isEmpty(path) || allItems.size() == 0) return null;
        for (EffectInfoModel model : allItems) {
            if (path.equals(model.mPath)) return model;
        }
        return null;
    }
}
