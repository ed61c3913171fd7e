/*
 * Loads theme template groups for a view, cache first and then network. loadGroups reads the
 * cached package list on an io thread; when it has entries they are shown at once and a remote
 * fetch then refreshes the cache without touching the view, and when it is empty the remote result
 * is shown instead. Both paths turn package records into TemplateGroupInfo for ThemeGroupView.
 * Every subscription goes into one CompositeDisposable, so init must run before loadGroups, and
 * detachView disposes any load still running.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.mvp;

import android.content.Context;

import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.template.data.api.TemplateApi2;
import com.taltalia.myeditor.template.data.api.model.TemplatePackageInfoList;
import com.taltalia.myeditor.template.data.api.model.TemplateResponsePackageInfo;
import com.taltalia.myeditor.template.cache.TemplateCacheManager;
import com.taltalia.myeditor.template.model.TemplateGroupInfo;
import com.taltalia.myeditor.template.model.TemplatePackageInfo;

import retrofit2.Response;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ThemeGroupPresenter extends BaseController {

    /**
     * Created by init and cleared, not replaced, by detachView, so a load started after detach
     * still has a container to add to.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Fetches packages on an io thread, maps and caches them there, and delivers the groups on the
     * main thread. With updateView false the fresh groups only update the cache.
     */
    private void loadRemoteGroups(final Context context, final boolean updateView) {
        TemplateApi2.fetchPackages("", "viva_template_theme")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<TemplatePackageInfoList>, List<TemplateGroupInfo>>() {
                    @Override
                    public List<TemplateGroupInfo> apply(Response<TemplatePackageInfoList> response) throws Exception {
                        // A null response or body yields an empty list, which is not saved over
                        // the cache.
                        List<TemplateResponsePackageInfo> tpl = new ArrayList<>();
                        if (null != response) {
                            TemplatePackageInfoList data = response.body();
                            if (null != data) tpl = data.templatePackageList;
                        }
                        // Conversion runs even for an empty list, so the mapping yields a list and
                        // never null.
                        List<TemplatePackageInfo> remotePackages = toPackageInfos(tpl);
                        if (null != response && null != response.body()) {
                            // Saving happens on the io thread before the hop to the main thread,
                            // so the cache is already updated when the groups reach the view.
                            TemplateCacheManager.getInstance().save(context, "viva_template_theme", remotePackages);
                        }
                        return toGroupInfos(remotePackages);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<TemplateGroupInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<TemplateGroupInfo> groups) {
                        // When cached groups were already shown, the remote groups are not pushed
                        // to the view; they appear on the next load from the cache.
                        if (updateView) {
                            ((ThemeGroupView) getMvpView()).showGroups(groups);
                        }
                    }

                    // Network and mapping failures are dropped; the view keeps what it had, or
                    // nothing if the cache was empty.
                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }
                });
    }

    /**
     * Copies each response package into a TemplatePackageInfo field by field, with name becoming
     * the title and coverUrl the icon, and every record gets the same fixed model code. A null or
     * empty input gives an empty list.
     */
    private List<TemplatePackageInfo> toPackageInfos(List<TemplateResponsePackageInfo> tpl) {
        List<TemplatePackageInfo> list = new ArrayList<>();
        if (tpl != null && !tpl.isEmpty()) {
            for (TemplateResponsePackageInfo item : tpl) {
                TemplatePackageInfo info = new TemplatePackageInfo();
                info.strModelCode = "viva_template_funny";
                info.strGroupCode = item.index;
                info.strLang = item.language;
                info.nNewCount = Integer.valueOf(item.newCount);
                info.nOrderno = Integer.valueOf(item.order);
                info.strAppminver = item.minSupportVersion;
                info.strBannerUrl = item.bannerUrl;
                info.strExpiretime = item.expireTime;
                info.strFileSize = item.fileSize;
                info.strIcon = item.coverUrl;
                info.strIntro = item.description;
                info.strPublishtime = item.publishTime;
                info.strTitle = item.name;
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Keeps only the title, group code and icon of each package; a null or empty input gives an
     * empty list.
     */
    private List<TemplateGroupInfo> toGroupInfos(List<TemplatePackageInfo> tpl) {
        List<TemplateGroupInfo> list = new ArrayList<>();
        if (tpl != null && tpl.size() > 0) {
            for (TemplatePackageInfo item : tpl) {
                TemplateGroupInfo info = new TemplateGroupInfo();
                info.strGroupDisplayName = item.strTitle;
                info.strGroupCode = item.strGroupCode;
                info.thumbPath = item.strIcon;
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Reads the cache off the main thread; a null load becomes an empty list, so onSuccess always
     * gets a list.
     */
    private void loadLocalGroups(final Context context) {
        Single.just(true).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, List<TemplatePackageInfo>>() {
                    @Override
                    public List<TemplatePackageInfo> apply(Boolean value) throws Exception {
                        List<TemplatePackageInfo> list = TemplateCacheManager.getInstance().load(context, "viva_template_theme");
                        return list == null ? new ArrayList<TemplatePackageInfo>() : list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<TemplatePackageInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<TemplatePackageInfo> list) {
                        // Non-empty cache: show it now and refresh in the background. Empty cache,
                        // as on a first run: let the remote result fill the view.
                        if (list != null && !list.isEmpty()) {
                            ((ThemeGroupView) getMvpView()).showGroups(toGroupInfos(list));
                            loadRemoteGroups(context, false);
                        } else {
                            loadRemoteGroups(context, true);
                        }
                    }

                    // A cache read failure stops here, and no remote fetch is tried.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Routes the generic attach through the typed one, so the cast fails at attach time if the
     * view is not a ThemeGroupView.
     */
    @Override
    public void attachView(MvpView view) {
        attachGroupView((ThemeGroupView) view);
    }

    public void attachGroupView(ThemeGroupView view) {
        super.attachView(view);
    }

    /**
     * Disposes running loads so their callbacks do not reach the view after detach.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public void init() {
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Always starts from the cache; the network step follows from loadLocalGroups.
     */
    public void loadGroups(final Context context) {
        loadLocalGroups(context);
    }
}
