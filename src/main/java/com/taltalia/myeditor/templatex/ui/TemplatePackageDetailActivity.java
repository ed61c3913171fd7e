/*
 * Shows a template package, or one template inside it, using a view controller chosen by the
 * TemplateType passed in the intent. onCreate reads the type and source from the intent, then
 * initView picks a TemplateDetailView, starts the matching RxJava load and sets the controller's
 * root view as the content. THEME and FONT load the package and one template together and merge
 * them into one detail item. The other listed types first load and bind the package, then load the
 * package's first page of templates into the list. Every subscription goes into
 * compositeDisposable, which onDestroy clears, and both load paths show the same toast on failure.
 */
package com.taltalia.myeditor.templatex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.templatex.TemplateEventLog;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.ui.controller.EffectDetailViewController;
import com.taltalia.myeditor.templatex.ui.controller.TemplateDetailView;
import com.taltalia.myeditor.templatex.ui.controller.TemplateDetailView2;
import com.taltalia.myeditor.templatex.ui.controller.TemplateXsHeaderController;
import com.taltalia.myeditor.templatex.ui.controller.TemplateXsListController;
import com.taltalia.myeditor.templatex.ui.controller.ThemeDetailViewController;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateModelCreator;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 模板包详情页，按模板类型选择对应的详情控制器
 */
public class TemplatePackageDetailActivity extends EventActivity {

    /**
     * Required: onCreate throws when the intent has no MODEL_CODE. It picks the controller and the
     * template cache used throughout.
     */
    private TemplateType templateModel;

    /**
     * Optional TEMPLATE_FROM extra, passed to bindDetail and to event logging; it stays null when
     * the intent has no extras.
     */
    private String fromSource;

    /**
     * Collects every load subscription so that clearing it disposes them all and no results are
     * delivered after disposal.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onBackPressed() {
        if (getIntent() != null) {
            getIntent().putExtra("TEMPLATE_DETAIL_BACK", true);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null and is rejected below; an extra of another Serializable type
        // would fail this cast with ClassCastException.
        templateModel = (TemplateType) getIntent().getSerializableExtra("MODEL_CODE");
        // getExtras is null when the intent carries no extras at all, leaving fromSource null.
        if (getIntent().getExtras() != null) {
            fromSource = getIntent().getExtras().getString("TEMPLATE_FROM");
        }

        // Checked before any view is created, so onCreate fails at once instead of leaving an
        // empty screen.
        if (templateModel == null) {
            throw new IllegalArgumentException("TemplateModel must not be null");
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        // Disposes pending loads before the superclass teardown, so no callback reaches the
        // controllers once the activity is being destroyed.
        compositeDisposable.clear();
        super.onDestroy();
    }

    //根据模板类型创建详情View并加载数据
    private void initView() {
        // Both codes are null when the extras are absent and are passed on without checks; only
        // THEME and FONT use templateCode.
        String groupCode = getIntent().getStringExtra("TEMPLATE_GROUP_CODE");
        String templateCode = getIntent().getStringExtra("TEMPLATE_CODE");

        // Stays null for any TemplateType not matched below; then no data is loaded and no content
        // view is set, but the enter event is still logged.
        TemplateDetailView detailView = null;
        // THEME and FONT show a single template, so they need templateCode and use
        // loadTemplateWithDetail; the other listed types show a whole package with its template
        // list and use only groupCode.
        if (templateModel == TemplateType.THEME) {
            //ThemeController
            detailView = new ThemeDetailViewController(this);
            //Controller添加,生命周期观察者
            getLifecycle().addObserver((ThemeDetailViewController) detailView);
            loadTemplateWithDetail(groupCode, templateCode, detailView);

        } else if (templateModel == TemplateType.FONT) {
            //EffectController
            detailView = new EffectDetailViewController(this);
            // FONT shares EffectDetailViewController with the effect, filter and background types,
            // but takes the single-template load path.
            loadTemplateWithDetail(groupCode, templateCode, detailView);
        } else if (templateModel == TemplateType.SUBTITLE || templateModel == TemplateType.STICKER) {
            //HeaderController
            detailView = new TemplateXsHeaderController(this);
            loadPackageWithItems(groupCode, detailView);
        } else if (templateModel == TemplateType.EFFECT_FILTER || templateModel == TemplateType.FILTER || templateModel == TemplateType.BACKGROUND) {
            //EffectController
            detailView = new EffectDetailViewController(this);
            loadPackageWithItems(groupCode, detailView);
        } else if (templateModel == TemplateType.TRANSITION) {
            //TransitionController
            detailView = new TemplateDetailView2(this);
            loadPackageWithItems(groupCode, detailView);
        } else if (templateModel == TemplateType.FX) {
            //TemplateXsListController
            detailView = new TemplateXsListController(this);
            loadPackageWithItems(groupCode, detailView);
        }

        if (detailView != null) {
            // Loading is started before the content view is set; results reach the controller only
            // through main-thread posts, which run after this method returns.
            setContentView(detailView.getRootView());
        }

        if (templateModel != null) {
            // Logs the detail-page entry with the source, the type name and both codes, whichever
            // branch ran.
            TemplateEventLog.reportDetailEnter(fromSource, templateModel.getName(), groupCode, templateCode);
        }
    }

    //模板包信息的加载
    private void loadPackageWithItems(final String groupCode, final TemplateDetailView detailView) {
        // Stages run in this order: find the package (io), build its detail item (io), bind it
        // (main), load the first page of templates (io), adjust the add-to-editor flag (io) and
        // show the list (main). The package is bound before the templates are requested, so the
        // header stays bound even when the list load fails. Each raw Function forwards apply to a
        // typed helper, and its cast relies on the output type of the stage before it.
        Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function() {
            public ObservableSource<QETemplatePackage> loadPackageSource(Boolean b) {
                return loadPackage(groupCode);
            }

            @Override
            public Object apply(Object o) throws Exception {
                return loadPackageSource((Boolean) o);
            }
        }).map(new Function() {
            public TemplateDetailDisplayItem createDetailItem(QETemplatePackage qeTemplatePackage) {
                TemplateDetailDisplayItem item =
                        TemplateModelCreator.createDisplayDetailItem(templateModel, qeTemplatePackage);
                LinkedHashMap<String, QETemplatePackage> templatePackageLinkedHashMap =
                        TemplateManager.getTemplateCache(templateModel).getPackageMap();
                // Set to true when the package is already in this type's package cache or its
                // showEditFlag is 1, and to false otherwise; example: an uncached package with
                // flag 0 gets false.
                item.isAddToEditor.set(templatePackageLinkedHashMap.containsKey(groupCode) ||
                        qeTemplatePackage.getShowEditFlag() == 1);

                return item;
            }

            @Override
            public Object apply(Object o) throws Exception {
                return createDetailItem((QETemplatePackage) o);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function() {
            // bindDetail works on views, so this stage is moved to the main thread and the next
            // one back to io.
            public Boolean bindDetailItem(TemplateDetailDisplayItem item) {
                detailView.bindDetail(templateModel, item, fromSource);
                // The returned Boolean only triggers the next flatMap; its value is never read.
                return true;
            }

            @Override
            public Object apply(Object o) throws Exception {
                return bindDetailItem((TemplateDetailDisplayItem) o);
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function() {
            public ObservableSource<List<TemplateDisplayItem>> loadTemplateSource(Boolean b) {
                return loadTemplateItems(groupCode);
            }

            @Override
            public Object apply(Object o) throws Exception {
                return loadTemplateSource((Boolean) o);
            }
        }).map(new Function<List<TemplateDisplayItem>, List<TemplateDisplayItem>>() {
            // For an uncached package, add-to-editor is turned off when at least one template has
            // isShowInEditor false; example: three templates with one hidden give
            // setAddToEditor(false). The list itself is always returned unchanged.
            @Override
            public List<TemplateDisplayItem> apply(List<TemplateDisplayItem> templateDisplayItems) {
                //包未加入编辑器时，只要有模板不在编辑器中显示，就不显示加入编辑器
                LinkedHashMap<String, QETemplatePackage> templatePackageLinkedHashMap =
                        TemplateManager.getTemplateCache(templateModel).getPackageMap();
                // A package already in the cache keeps the add-to-editor state set earlier,
                // whatever its templates say.
                if (templatePackageLinkedHashMap.containsKey(groupCode)) {
                    return templateDisplayItems;
                }

                LinkedHashMap<String, QETemplateInfo> qeTemplateInfoMap =
                        TemplateManager.getTemplateCache(templateModel).getTemplateMap().get(groupCode);
                for (TemplateDisplayItem item : templateDisplayItems) {
                    if (item.isShowInEditor == false) {
                        detailView.setAddToEditor(false);
                        // One hidden template is enough, so the loop stops at the first one.
                        break;
                    }
                }

                return templateDisplayItems;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<TemplateDisplayItem>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Registered at subscribe time, so clearing the CompositeDisposable can stop the
                // chain at any stage.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(List<TemplateDisplayItem> templateDisplayItems) {
                // Receives only the first page fetched by loadFirstPage, in page order.
                detailView.showList(templateDisplayItems);
            }

            @Override
            public void onError(Throwable e) {
                // A failure at any stage, including a package missing from the loaded list, ends
                // here: the list is never shown, and the toast appears instead.
                e.printStackTrace();
                ToastUtils.show(TemplatePackageDetailActivity.this,
                        R.string.xiaoying_str_vip_no_available_iap, Toast.LENGTH_SHORT);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //同时加载模板包和单个模板，合并成详情数据
    private void loadTemplateWithDetail(final String groupCode,
                                        final String templateCode, final TemplateDetailView detailView) {
        // Both sources are built with Observable.create, so nothing is loaded until the zip below
        // is subscribed.
        Observable ob1 = loadPackage(groupCode);
        Observable ob2 = loadTemplateInfo(groupCode, templateCode);

        // zip pairs one package with one template; if either source fails (package or template not
        // found, or a load error), the pair is never built and onError runs instead.
        Observable.zip(ob1, ob2, new BiFunction() {
            public TemplateDetailDisplayItem createDetailItem(QETemplatePackage qeTemplatePackage,
                                                              QETemplateInfo qeTemplateInfo) {
                //创建好TemplateDetailDisplayItem数据类
                TemplateDetailDisplayItem item =
                        TemplateModelCreator.createDisplayDetailItem(templateModel,
                                qeTemplateInfo, qeTemplatePackage);
                LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> map =
                        TemplateManager.getTemplateCache(templateModel).getTemplateMap();
                // showEditFlag 1 on the template sets add-to-editor without looking at the cache.
                if (qeTemplateInfo.getShowEditFlag() == 1) {
                    item.isAddToEditor.set(true);
                    return item;
                }
                // Otherwise add-to-editor is set only when the template is in the templateModel
                // cache under this groupCode. If not, the flag keeps the value from
                // createDisplayDetailItem.
                if (map.containsKey(groupCode)) {
                    LinkedHashMap<String, QETemplateInfo> m2 = map.get(groupCode);
                    if (m2 != null && m2.containsKey(templateCode)) {
                        item.isAddToEditor.set(true);
                        return item;
                    }
                }
                return item;
            }

            @Override
            public Object apply(Object o, Object o2) throws Exception {
                return createDetailItem((QETemplatePackage) o,
                        (QETemplateInfo) o2);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new Observer() {
                    // Same disposal registration as the package path, covering both zipped loads.
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw zip function returns a TemplateDetailDisplayItem, so this cast
                        // always matches.
                        TemplateDetailDisplayItem info = (TemplateDetailDisplayItem) o;
                        bindItem(info);
                    }

                    public void bindItem(TemplateDetailDisplayItem templateDetailDisplayItem) {
                        detailView.bindDetail(templateModel, templateDetailDisplayItem, fromSource);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Either source failing leaves the detail unbound and shows the same toast
                        // as the package path.
                        e.printStackTrace();
                        ToastUtils.show(TemplatePackageDetailActivity.this,
                                R.string.xiaoying_str_vip_no_available_iap, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads this type's package list and emits the first package whose groupCode matches, or fails
     * with "no data" when none does. It emits one value and never signals completion.
     */
    private Observable<QETemplatePackage> loadPackage(final String groupCode) {
        return Observable.create(new ObservableOnSubscribe<QETemplatePackage>() {
            @Override
            public void subscribe(final ObservableEmitter<QETemplatePackage> e) {
                TemplateManager.loadPackages(templateModel, new ResultCallback<List<QETemplatePackage>>() {
                    @Override
                    public void onSuccess(ResultCallback.LoadOrigin origin, List<QETemplatePackage> result) {
                        for (QETemplatePackage tp : result) {
                            // TextUtils.equals treats two nulls as equal, so a null groupCode
                            // matches a package whose groupCode is also null.
                            if (TextUtils.equals(tp.groupCode, groupCode)) {
                                e.onNext(tp);
                                // First match wins; later packages with the same groupCode are
                                // ignored.
                                return;
                            }
                        }

                        // The package is not in the loaded list; this is logged under the FOR_QA
                        // tag before the stream fails.
                        Log.e("FOR_QA", "这个包没有在列表里招到（可能是没配置！");
                        e.onError(new Throwable("no data"));
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        e.onError(new Throwable(msg));
                    }
                });
            }
        });
    }

    /**
     * Turns the group's first page of templates into display items, keeping their order, and emits
     * them as one list; an empty page emits an empty list, not an error.
     */
    private Observable<List<TemplateDisplayItem>> loadTemplateItems(final String groupCode) {
        return Observable.create(new ObservableOnSubscribe<List<TemplateDisplayItem>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<TemplateDisplayItem>> e) {
                TemplateManager.loadFirstPage(groupCode, new ResultCallback<List<QETemplateInfo>>() {
                    @Override
                    public void onSuccess(ResultCallback.LoadOrigin origin, List<QETemplateInfo> result) {
                        //Template到TemplateDisplayItem的转换后,放入列表,下有一个e.onNext(list)
                        List<TemplateDisplayItem> list = new ArrayList<>();
                        for (QETemplateInfo info : result) {
                            TemplateDisplayItem item =
                                    TemplateModelCreator.createDisplayItem(templateModel, info);
                            list.add(item);
                        }
                        e.onNext(list);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        e.onError(new Throwable(msg));
                    }
                });
            }
        });
    }

    /**
     * Fetches the same first page as loadTemplateItems and emits the template whose templateCode
     * matches; a template that exists only on a later page is not found and fails with "no data".
     */
    private Observable<QETemplateInfo> loadTemplateInfo(final String groupCode,
                                               final String templateCode) {
        return Observable.create(new ObservableOnSubscribe<QETemplateInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<QETemplateInfo> e) {
                TemplateManager.loadFirstPage(groupCode, new ResultCallback<List<QETemplateInfo>>() {
                    @Override
                    public void onSuccess(ResultCallback.LoadOrigin origin, List<QETemplateInfo> result) {
                        for (QETemplateInfo info : result) {
                            // A null templateCode matches only a template whose code is also null;
                            // the first match is emitted and the search stops.
                            if (TextUtils.equals(info.templateCode, templateCode)) {
                                e.onNext(info);
                                return;
                            }
                        }

                        e.onError(new Throwable("no data"));
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        e.onError(new Throwable(msg));
                    }
                });
            }
        });
    }
}
