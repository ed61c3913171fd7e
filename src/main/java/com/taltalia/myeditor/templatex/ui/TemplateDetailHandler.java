/*
 * Backs the template detail screen. It adds a selected template package to the per-type template
 * cache, opens the gallery or returns the selection to the caller, and closes the screen. A
 * binding calls applyTemplate, openGallery and finishWithResult from click listeners, passing the
 * clicked view, the displayed item and the entry source. applyTemplate runs an unlock check before
 * any database read, writes to the cache on an io thread and then refreshes the item's
 * isAddToEditor field on the main thread; the binding observes that field. setSelection must run
 * before openGallery, because the group and template codes it sends come only from there.
 */
package com.taltalia.myeditor.templatex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.TemplateDbManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.TemplateEventLog;
import com.taltalia.myeditor.templatex.ui.model.TemplateDetailDisplayItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;

import java.util.LinkedHashMap;
import java.util.List;

public class TemplateDetailHandler {
    /**
     * Fixed at construction. It selects which cache applyTemplate writes to and which branch and
     * editor tab the other methods take.
     */
    private TemplateType templateModel;
    /**
     * groupCode and templateCode stay null until setSelection. They feed event logs and the
     * gallery or result intent, but not the cache writes, which use the item's own codes.
     */
    private String groupCode;
    private String templateCode;

    public TemplateDetailHandler(TemplateType templateModel) {
        this.templateModel = templateModel;
    }

    /**
     * Builds a transformer that ignores the upstream until subscribed, then either passes it
     * through or gates it behind EditorXRouter.singleNeedIntercept. The context is cast to
     * Activity, so it must be one whenever a ttid is found.
     */
    static ObservableTransformer<? super TemplateDetailDisplayItem, TemplateDetailDisplayItem> checkUnlock(Context context, TemplateDetailDisplayItem item) {
        return new ObservableTransformer<TemplateDetailDisplayItem, TemplateDetailDisplayItem>() {
            @Override
            public ObservableSource<TemplateDetailDisplayItem> apply(Observable<TemplateDetailDisplayItem> upstream) {
                return new ObservableSource<TemplateDetailDisplayItem>() {
                    @Override
                    public void subscribe(Observer<? super TemplateDetailDisplayItem> observer) {
                        // The ttid comes from the item's tempCode parsed as a hex string. With no
                        // tempCode, it comes from IapManager3's first purchase time for the group
                        // code. When neither gives a value, ttid stays null and the upstream is
                        // passed through unchanged, with no intercept check.
                        Long ttid = null;
                        if (item.tempCode != null) {
                            ttid = TemplateUtils.ttidHexStrToLong(item.tempCode);
                        } else if (item.tempGroupCode != null) {
                            ttid = IapManager3.getDefaultService().getFirstPurchaseTime(item.tempGroupCode);
                        }

                        (ttid == null ? upstream :
                                EditorXRouter.singleNeedIntercept((Activity) context, item.title, ttid)
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .flatMap(new Function() {
                                            @Override
                                            public Object apply(Object o) throws Exception {
                                                // The raw Function receives an untyped value, so it
                                                // is cast to Boolean before delegating.
                                                return unlockResult((Boolean) o);
                                            }

                                            // false from the intercept check lets the original
                                            // item through; true becomes an error. On an error the
                                            // caller's map never runs and its onError only prints
                                            // the stack trace. Example: an item the check reports
                                            // true for leaves the cache and isAddToEditor
                                            // untouched.
                                            public ObservableSource<TemplateDetailDisplayItem> unlockResult(Boolean unlock) throws Exception {
                                                if (!unlock) {
                                                    return upstream;
                                                }
                                                return Observable.error(new Exception("the template must be unlock"));
                                            }
                                        })
                        ).subscribe(observer);
                    }
                };
            }
        };
    }

    /**
     * Reads the in-memory package map for this handler's type and sets isAddToEditor to whether
     * the item's group code is a key. The detail binding watches that field to swap the apply
     * button for the add button and status text.
     */
    private void refreshAddedState(TemplateDetailDisplayItem item) {
        LinkedHashMap<String, QETemplatePackage> dbPkg = TemplateManager.getTemplateCache(templateModel).getPackageMap();
        item.isAddToEditor.set(dbPkg.containsKey(item.tempGroupCode));
    }

    /**
     * Finishes the hosting Activity. With hasResult true, the result code is first overwritten
     * with 0x8010; with false, any result set earlier is kept. A non-Activity context does
     * nothing.
     */
    public void finishWithResult(View view, boolean hasResult) {
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            if (activity != null && hasResult) {
                activity.setResult(0x8010);
            }
            activity.finish();
        }
    }

    /**
     * Only THEME, FONT, BACKGROUND, FILTER, EFFECT_FILTER, STICKER, TRANSITION, SUBTITLE and FX
     * are handled. For any other type, observable stays null and nothing is logged or subscribed.
     * Both branches run checkUnlock, write to the cache on an io thread and, on success, call
     * refreshAddedState on the main thread.
     */
    public void applyTemplate(View view, TemplateDetailDisplayItem item, String from) {
        Observable<Boolean> observable = null;
        Observer<Boolean> observer = null;
        if (templateModel == TemplateType.THEME || templateModel == TemplateType.FONT) {
            // The click is logged with the codes from setSelection before the unlock check runs,
            // so it is reported even when the check later fails.
            TemplateEventLog.reportAddClick(from, templateModel.getName(), groupCode, templateCode);
            observable = Observable.just(item)
                    .compose(checkUnlock(view.getContext(), item))
                    .subscribeOn(Schedulers.io())
                    .map(new Function<TemplateDetailDisplayItem, Boolean>() {
                        @Override
                        public Boolean apply(TemplateDetailDisplayItem item) {
                            QETemplatePackage pack = TemplateDbManager.getInstance().getPackageDao().getPackageByGroupCode(item.tempGroupCode);
                            // Theme and font add exactly one template. The item's own info is
                            // marked with show-edit flag 1, then goes into the cache alongside its
                            // package.
                            QETemplateInfo info = TemplateDbManager.getInstance().getInfoDao().getInfoByTemplateCode(item.tempCode);
                            info.setShowEditFlag(1);
                            TemplateManager.getTemplateCache(templateModel).addTemplate(pack, info);
                            return true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
            ;
            observer = new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean result) {
                    refreshAddedState(item);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            };
        } else if (templateModel == TemplateType.BACKGROUND
                || templateModel == TemplateType.FILTER || templateModel == TemplateType.EFFECT_FILTER || templateModel == TemplateType.STICKER
                || templateModel == TemplateType.TRANSITION || templateModel == TemplateType.SUBTITLE || templateModel == TemplateType.FX) {
            TemplateEventLog.reportAddClick(from, templateModel.getName(), groupCode, templateCode);
            observable = Observable.just(item)
                    .compose(checkUnlock(view.getContext(), item))
                    .subscribeOn(Schedulers.io())
                    .map(new Function<TemplateDetailDisplayItem, Boolean>() {
                        @Override
                        public Boolean apply(TemplateDetailDisplayItem item) {
                            QETemplatePackage pack = TemplateDbManager.getInstance().getPackageDao().getPackageByGroupCode(item.tempGroupCode);
                            // Background, transition and both filter types add every info row
                            // stored under the group, so a group with three infos makes three
                            // addTemplate calls with the same package. Sticker, subtitle and FX
                            // add only the package, with a null info.
                            if (templateModel == TemplateType.BACKGROUND || templateModel == TemplateType.TRANSITION || templateModel == TemplateType.FILTER || templateModel == TemplateType.EFFECT_FILTER) {
                                List<QETemplateInfo> infoList = TemplateDbManager.getInstance().getInfoDao().getInfoListByGroupCode(item.tempGroupCode);
                                for (QETemplateInfo info : infoList) {
                                    TemplateManager.getTemplateCache(templateModel).addTemplate(pack, info);
                                }
                            } else {
                                TemplateManager.getTemplateCache(templateModel).addTemplate(pack, null);
                            }
                            return true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
            ;
            observer = new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean result) {
                    refreshAddedState(item);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            };
        }
        // A null observable here means the type matched neither branch.
        if (observable == null) return;
        observable.subscribe(observer);
    }

    /**
     * Stores the current selection used by logging, openGallery and its result intent. It does not
     * touch item state or the cache.
     */
    public void setSelection(String groupCode, String templateCode) {
        this.groupCode = groupCode;
        this.templateCode = templateCode;
    }

    public TemplateType getTemplateModel() {
        return templateModel;
    }

    /**
     * Does nothing unless the view sits in an Activity and a template type is set. Both routes
     * report 0x8000 as the result code to the caller.
     */
    public void openGallery(View view, String from) {
        if (view.getContext() instanceof Activity) {
            if (templateModel == null) {
                return;
            }
            Activity activity = (Activity) view.getContext();
            LogUtilsV2.d("selGroupCode == > " + groupCode);
            LogUtilsV2.d("selTemplateCode == > " + templateCode);
            TemplateEventLog.reportUseClick(from, templateModel.getName(), groupCode, templateCode);

            // Shared behavior parameters record the selected template code and the creation
            // position before either route is taken.
            CommonBehaviorParam.updateComTtid(templateCode);
            CommonBehaviorParam.updateComCreatePos("2001");

            // When the launching intent asked to start editing, the screen sets its result and
            // launches the gallery entry route itself, leaving this Activity open. Otherwise the
            // selection is returned to the caller and the screen finishes.
            if (activity.getIntent().getBooleanExtra("START_EDIT", false)) {
                activity.setResult(0x8000);
                String url;
                GalleryIntentInfo.Builder builder = new GalleryIntentInfo.Builder()
                        .setSourceMode(0)
                        .setNewPrj(true)
                        .setAction(0)
                        .setMagicCode(0L);
                EditorIntentInfo2 editorIntentInfo = new EditorIntentInfo2();
                builder.setSourceMode(0);
                editorIntentInfo.baseMode = 0;
                editorIntentInfo.templateId = templateCode;
                editorIntentInfo.groupCode = groupCode;
                switch (templateModel) {
                    case THEME:
                        editorIntentInfo.firstTab = BoardType.THEME;
                        editorIntentInfo.todoCode = 450008;
                        break;
                    case FILTER:
                        editorIntentInfo.firstTab = BoardType.FILTER;
                        editorIntentInfo.todoCode = 450003;
                        break;
                    case EFFECT_FILTER:
                        editorIntentInfo.firstTab = BoardType.FILTER;
                        editorIntentInfo.todoCode = 450004;
                        break;
                    case STICKER:
                        editorIntentInfo.firstTab = BoardType.EFFECT;
                        editorIntentInfo.todoCode = 450010;
                        break;
                    case SUBTITLE:
                        editorIntentInfo.firstTab = BoardType.EFFECT;
                        editorIntentInfo.todoCode = 450009;
                        break;
                    case FX:
                        editorIntentInfo.firstTab = BoardType.EFFECT;
                        editorIntentInfo.todoCode = 450011;
                        break;
                    case BACKGROUND:
                        editorIntentInfo.firstTab = BoardType.CLIP;
                        editorIntentInfo.todoCode = 450007;
                        break;
                    case TRANSITION:
                        editorIntentInfo.firstTab = BoardType.CLIP;
                        editorIntentInfo.todoCode = -990001;
                        break;
                    case FONT:
                        editorIntentInfo.firstTab = BoardType.EFFECT;
                        editorIntentInfo.todoCode = 450006;
                        break;
                }
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", builder.build(), editorIntentInfo, new TODOParamModel());

                GalleryRouter.getInstance().launchActivity(activity, url, -1, true);
            } else {
                // The result intent carries the group code, the template code and the type itself;
                // the type is passed as an enum extra.
                Intent data = new Intent();
                data.putExtra("TEMPLATE_GROUP_CODE", groupCode);
                data.putExtra("TEMPLATE_CODE", templateCode);
                data.putExtra("MODEL_CODE", templateModel);
                ((Activity) view.getContext()).setResult(0x8000, data);
                // Passing false keeps the 0x8000 result with its data. Passing true would replace
                // it with 0x8010 and no intent.
                finishWithResult(view, false);
            }
        }
    }
}
