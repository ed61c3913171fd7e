/*
 * Drives the transition picker: loads transition packages into a MagicTemplateLayout and applies
 * the chosen one to the selected clip through TransitionClipController. A tap runs
 * handleItemClick, which first requests a purchase when IapHelper says one is needed. It then runs
 * onTemplateClick, which applies a template with XytInfo at once or downloads it and applies it on
 * completion. Packages come from the data center, or on error from the local store with a retry
 * entry appended, while the recent list loads on an io thread. A template id from an intent waits
 * in pendingTtid until a bound list contains it.
 */
package com.taltalia.myeditor.editorx.board.clip.transition;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.template.StyleInfoUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.tab.MaterialShowTracker;
import com.taltalia.myeditor.editorx.iap.IapHelper;
import com.taltalia.myeditor.editorx.widget.magic.MagicTemplateLayout;
import com.taltalia.myeditor.editorx.widget.magic.TemplateActionListener;
import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicListType;
import com.taltalia.myeditor.editorx.widget.magic.helper.ColorPalette;
import com.taltalia.myeditor.editorx.widget.magic.helper.TemplateMagicConverter;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateGroupModel;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateMagicModel;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.download.TemplateDownloader;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestChildStore;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

class TransitionBoardTab2
        extends BaseBoard implements TransitionCallback {

    private View backgroundView;
    private ConstraintLayout drawerLayout;
    private CustomHandleView handleView;
    private TextView allClipText;
    private LinearLayout allClipLayout;
    private CheckBox allClipCheckBox;
    /**
     * Mirrors the apply-to-all checkbox; only its change listener sets it, and reapplyAllClips
     * reads it.
     */
    private boolean allClipChecked = false;
    /**
     * Created in initView; releaseAll releases it and sets it to null.
     */
    public TransitionClipController controller;
    public TransitionBoardListener listener;
    private MagicTemplateLayout magicLayout;
    /**
     * Assigned on the io thread by loadRecentTemplates, so it stays null, and addToRecent does
     * nothing, until that load has run.
     */
    private LatestChildStore recentManager;
    /**
     * Template whose download a tap started; a completed download is applied only if it is still
     * this same object, so a later tap on another undownloaded item supersedes an earlier one.
     */
    private TemplateChild pendingChild;

    /**
     * Template id from an intent waiting for a bound list that contains it; zero means none, and
     * bindData and onNewIntent reset it to zero after using it.
     */
    private volatile long pendingTtid;

    /**
     * Built lazily once by getEmptyModel and reused as the first item of every bind.
     */
    private TemplateMagicModel emptyModel;
    // 重试模型
    private TemplateMagicModel retryModel;
    /**
     * Taps from the layout: double taps inside the ClickUtils window are dropped, the retry entry
     * reloads the package list, and other items go through the purchase check in handleItemClick.
     */
    private TemplateActionListener magicCallback = new TemplateActionListener() {
        @Override
        public void onTemplateClick(int index, TemplateMagicModel magicModel, MagicListType listType) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }

            // The retry entry appended to local-data binds lands here; tapping it shows loading
            // again and re-queries the data center.
            if (magicModel.retry) {
                magicLayout.showLoading();
                loadTemplates(null);
                return;
            }
            handleItemClick(magicModel.getTemplateChild(), listType);
        }

        @Override
        public void onCancel() {
            // The router needs an Activity, so the content view's context is cast; without a view
            // or context the store is not opened.
            if (getContentView() == null || getContentView().getContext() == null) {
                return;
            }
            // Opens the package screen for the transition type, marked as entered from the editor
            // store, and logs the entry.
            Bundle bundle = new Bundle();
            bundle.putSerializable("MODEL_CODE", TemplateType.TRANSITION);
            bundle.putString("TEMPLATE_FROM", "edit_store");
            TemplateXRouter.launchPackage((Activity) getContentView().getContext(), bundle, TemplateType.TRANSITION.getTypeId());
            EditorBehaviorLogger.logMaterialStoreEnter(TemplateType.TRANSITION);
        }
    };

    public TransitionBoardTab2(Context context) {
        super(context);
        initView();
    }

    /**
     * Entry point for both taps and auto-selection. A paid template is applied only after the
     * purchase emits true to IapResultConsumer; without a content view context no purchase is
     * requested and nothing happens.
     */
    private void handleItemClick(TemplateChild child, MagicListType listType) {
        if (IapHelper.needsPurchase(child.getTTid())) {
            if (getContentView() == null || getContentView().getContext() == null) {
                return;
            }

            IapHelper.requestPurchase((Activity) getContentView().getContext(), child.getTitle(), child.getTTid())
                    .subscribe(new IapResultConsumer(this, child, listType));
        } else {
            onTemplateClick(child, listType);
        }
    }

    /**
     * Applies the bought template and redraws its cell; a false result or a released layout does
     * nothing. The Boolean is unboxed, so a null result throws NullPointerException.
     */
    void onIapResult(TemplateChild child, MagicListType listType, Boolean success) throws Exception {
        if (success && magicLayout != null) {
            onTemplateClick(child, listType);
            magicLayout.refreshTemplateChild(child);
        }
    }

    /**
     * Applies a template that already has XytInfo. Analytics is logged before the apply whatever
     * its outcome; focus moves only when the controller reports success, while trackClick adds to
     * recents even if the apply fails.
     */
    private void applyTransition(TemplateChild child, boolean trackClick) {
        XytInfo xytInfo = child.getXytInfo();
        if (xytInfo != null) {
            // The analytics name is the template title localized for Chinese, paired with the
            // package info title or an empty string.
            String title = StyleInfoUtils.getLocalizedTemplateName(xytInfo.getTitle(), Locale.CHINESE);
            String name = child.getQETemplateInfo() != null ? child.getQETemplateInfo().title : "";
            TransitionAnalytics.logTransitionClick(xytInfo.ttidLong, title, name);
        }
        boolean applied = controller != null && xytInfo != null
                && controller.applyTransitionPath(xytInfo.filePath);
        if (applied && magicLayout != null) {
            magicLayout.setTemplateFocus(child.getTTid());
        }
        if (trackClick) {
            addToRecent(child);
        }
    }

    /**
     * Flattens the package map into group headers and one flat model list, then handles
     * auto-selection. A null or empty map returns before anything is touched, so the layout keeps
     * what it showed before.
     */
    private void bindData(String ttidStr,
                          final LinkedHashMap<QETemplatePackage, List<TemplateChild>> templateMap,
                          boolean isLocalData) {
        long start = System.currentTimeMillis();
        if (templateMap == null || templateMap.keySet().size() == 0) {
            return;
        }

        List<TemplateGroupModel> groupList = new ArrayList<>();
        List<TemplateMagicModel> magicList = new ArrayList<>();

        int colorIndex = 0;
        // LinkedHashMap keeps insertion order, so groups, colors and items appear in the order the
        // source supplied.
        for (QETemplatePackage groupCode : templateMap.keySet()) {
            TemplateGroupModel groupModel = new TemplateGroupModel(groupCode);
            List<TemplateChild> dataList = templateMap.get(groupCode);
            // Empty packages are skipped before colorIndex advances, so shown groups take
            // consecutive colors: packages A, empty B and C get palette colors 0 and 1.
            if (dataList == null || dataList.size() == 0) {
                continue;
            }

            groupModel.setChildCount(dataList.size());
            groupList.add(groupModel);

            int clrInt = ColorPalette.getColor(colorIndex);
            int index = 0;
            for (TemplateChild child : dataList) {
                TemplateMagicModel magicModel = new TemplateMagicModel(child);
                magicModel.setGroupCode(groupModel.getGroupCode());
                magicModel.setColorResInt(clrInt);
                // With three children only index 2 is flagged as the last of its group.
                if (index == dataList.size() - 1) {
                    magicModel.setGroupLast();
                }
                magicList.add(magicModel);
                index++;
            }
            colorIndex++;
        }

        // Every package may be empty, in which case nothing is shown and auto-selection is
        // skipped.
        if (groupList.isEmpty()) {
            return;
        }

        // The shared empty model heads the list and counts toward the first group: groups of 3 and
        // 2 items give six models, and the first group's count rises to 4.
        magicList.add(0, getEmptyModel());
        groupList.get(0).setChildCount(groupList.get(0).getChildCount() + 1);

        // Fallback data gets a trailing retry entry, appended after the last group and not added
        // to any group's child count.
        if (isLocalData) {
            magicList.get(magicList.size() - 1).setGroupLast();
            magicList.add(getRetryModel());
        }

        if (magicLayout != null) {
            magicLayout.setGroupList(groupList);
            magicLayout.setTemplateModelList(magicList);
        }

        Log.d("ThemeBoardTab", "bind cost = " + (System.currentTimeMillis() - start) + "ms");

        // An explicit ttidStr takes priority and leaves pendingTtid untouched; otherwise a waiting
        // intent id is tried once and cleared whether or not the list contained it.
        if (!TextUtils.isEmpty(ttidStr)) {
            autoDownloadIfNeeded(TemplateUtils.ttidHexStrToLong(ttidStr));
        } else if (pendingTtid != 0) {
            autoDownloadIfNeeded(pendingTtid);
            pendingTtid = 0;
        }
    }

    /**
     * Dereferences magicLayout, allClipCheckBox and handleView directly, so findViews must have
     * filled them before the constructor reaches this method.
     */
    private void initView() {
        magicLayout.setExposureType(MaterialShowTracker.MaterialType.transition);
        magicLayout.showLoading();
        magicLayout.setMagicCallback(magicCallback);
        // Recents are read on an io thread through TransitionLoadFunction, which calls
        // loadRecentTemplates, then bound on the main thread; a failure only prints its stack
        // trace and leaves the recent list unset.
        controller = new TransitionClipController(this);

        // 加载最近数据
        Observable.just(TemplateType.TRANSITION)
                  .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .map(new TransitionLoadFunction(this))
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(new Observer() {
                      @Override
                      public void onSubscribe(Disposable disposable) {

                      }

                      @Override
                      public void onNext(Object o) {
                          // The cast holds because loadRecentTemplates returns the store's
                          // LinkedList from getAll.
                          LinkedList<TemplateChild> recentList = (LinkedList<TemplateChild>) o;
                          bindRecent(recentList);
                      }

                      @Override
                      public void onError(Throwable e) {
                          e.printStackTrace();
                      }

                      @Override
                      public void onComplete() {

                      }

                      private void bindRecent(LinkedList<TemplateChild> recentList) {
                          if (magicLayout != null) {
                              magicLayout.setRecentData(TemplateMagicConverter.toMagicModels(recentList));
                          }
                      }
                  });

        allClipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The state is stored before the view check, so it is recorded even without a
                // content view; the text then switches between the two fill colors.
                allClipChecked = isChecked;
                if (allClipText != null && getContentView() != null && getContentView().getContext() != null) {
                    allClipText.setSelected(isChecked);
                    allClipText.setTextColor(androidx.core.content.ContextCompat.getColor(getContentView().getContext(), isChecked ?
                                    R.color.veds_color_fill_orange_50 : R.color.veds_color_fill_white_1)
                    );
                }
                // The logged flag is the negation of the new checked state.
                EditorBehaviorLogger.logClipApply("转场", !allClipChecked);
            }
        });

        // Back and confirm go to the listener and are ignored while none is set.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object v) {
                if (listener != null) {
                    listener.back();
                }
            }
        }, handleView.backButton);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }, handleView.confirmButton);

        loadTemplates(null);

        // Tapping the label or its row toggles the checkbox; setChecked then fires the change
        // listener, which stores allClipChecked and restyles the text.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object view) {
                if (allClipCheckBox != null && allClipText != null) {
                    allClipChecked = !allClipCheckBox.isChecked();
                    allClipCheckBox.setChecked(allClipChecked);
                }
            }
        }, allClipText, allClipLayout);

        // 加载数据
        loadTemplates(null);
    }

    /**
     * Skips TemplateMode.None children such as the empty model, and does nothing before the recent
     * store exists or after the layout is released. After each add the whole recent list is read
     * again and rebound.
     */
    private void addToRecent(TemplateChild child) {
        if (recentManager != null && child.getTemplateMode() != TemplateMode.None) {
            if (magicLayout != null) {
                recentManager.add(child);
                LinkedList<TemplateChild> models = recentManager.getAll();
                magicLayout.setRecentData(TemplateMagicConverter.toMagicModels(models));
            }
        }
    }

    /**
     * A child without XytInfo is downloaded first and applied on completion; taps from the recent
     * list apply without being added to recents again.
     */
    private void onTemplateClick(TemplateChild child, MagicListType listType) {
        if (child.getXytInfo() == null) {
            pendingChild = child;
            downloadTemplate(child);
        } else {
            applyTransition(child, listType != MagicListType.Recent);
        }
    }

    /**
     * Each callback redraws the child's cell; only completion of the child still held in
     * pendingChild applies it, with recent tracking on even if the tap came from the recent list.
     */
    private void downloadTemplate(TemplateChild child) {
        TemplateManager.getDownloader().download(child, new TemplateDownloader.DownloadListener2() {
            @Override
            public void onError(TemplateChild child, int errCode, String errMsg) {
                if (magicLayout != null) {
                    magicLayout.refreshTemplateChild(child);
                }
            }

            @Override
            public void onProgress(TemplateChild child) {
                if (magicLayout != null) {
                    magicLayout.refreshTemplateChild(child);
                }
            }

            @Override
            public void onComplete(final TemplateChild child) {
                if (magicLayout != null) {
                    magicLayout.refreshTemplateChild(child);
                }

                // Reference comparison: the completed object must be the one stored by the latest
                // tap on an undownloaded item.
                if (pendingChild == child) {
                    applyTransition(child, true);
                    pendingChild = null;
                }
            }
        });
    }

    /**
     * Local package map bound as fallback when the data center reports an error.
     */
    private LinkedHashMap<QETemplatePackage, List<TemplateChild>> getLocalTemplates() {
        return TemplateManager.getLocalStore().getPackageMap();
    }

    private TemplateMagicModel getEmptyModel() {
        if (emptyModel == null) {
            // Wraps the template found by this fixed ttid with TemplateMode.None; resetTransition
            // and onPathChanged focus the same ttid.
            emptyModel = new TemplateMagicModel(new TemplateChild(TemplateUtils.findByTtid(216172782113783808L),
                    TemplateMode.None));
            emptyModel.setGroupLast();
        }
        return emptyModel;
    }

    /**
     * Placeholder entry titled retry, built once and reused by every local-data bind.
     */
    private TemplateMagicModel getRetryModel() {
        if (retryModel == null) {
            QETemplateInfo info = new QETemplateInfo();
            info.title = "retry";
            retryModel = new TemplateMagicModel(new TemplateChild(info), true);
            retryModel.setGroupLast();
        }
        return retryModel;
    }

    // 10个最近
    final LinkedList loadRecentTemplates(TemplateType templateType) throws Exception {
        // Creates the recent store with 10 as its first argument and returns its current entries;
        // this runs on the io thread, which is where recentManager gets assigned.
        recentManager = TemplateManager.createLatestStore(10, templateType);
        return recentManager.getAll();
    }

    /**
     * Selects a template by id if the bound lists contain it, through the purchase check and as a
     * Normal tap so it joins recents, then scrolls to it; an id not found is dropped without
     * notice.
     */
    private void autoDownloadIfNeeded(long ttid) {
        Log.d("ThemeBoardTab", "autoDownloadUseIfNeed =" + ttid);
        if (magicLayout == null) {
            return;
        }
        TemplateChild child = magicLayout.findTemplateChild(ttid);
        if (child != null) {
            if (magicLayout != null) {
                handleItemClick(child, MagicListType.Normal);
                magicLayout.scrollToTemplate(child.getTTid());
            }
        }
    }

    private void findViews() {
        drawerLayout = getContentView().findViewById(R.id.transition_drawer);
        handleView = getContentView().findViewById(R.id.transition_title);
        allClipCheckBox = getContentView().findViewById(R.id.transition_all_clip_choose_checkbox);
        allClipText = getContentView().findViewById(R.id.transition_all_clip_choose_txt);
        allClipLayout = getContentView().findViewById(R.id.transition_layout_all_clip);
        magicLayout = getContentView().findViewById(R.id.magic_layout);
        backgroundView = getContentView().findViewById(R.id.transition_bg);
    }

    public void setListener(TransitionBoardListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false once the controller has been released.
     */
    boolean applyTransitionFile(String filePath) {
        return controller != null && controller.applyLocalFile(filePath);
    }

    /**
     * Stores the template id for the next bind and selects the target clip; the id is stored even
     * if selectClip returns false, and is used when bindData next runs without an explicit
     * ttidStr.
     */
    boolean applyTemplateFromIntent(TransitionItem item) {
        if (controller != null) {
            pendingTtid = TemplateUtils.ttidHexStrToLong(item.templateId);
            return controller.selectClip(item.clipUniqueId);
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_clip_transition_sub;
    }

    @Override
    protected View getDrawerHeader() {
        if (handleView != null) {
            return handleView.headerView;
        }
        return super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return drawerLayout;
    }

    @Override
    protected int getCollapsedHeight() {
        // The collapsed height is a dimension resource, truncated to whole pixels by the int cast.
        if (getContentView() != null && getContentView().getContext() != null) {
            return (int) getContentView().getContext().getResources().getDimension(R.dimen.editor_third_view_height);
        }
        return super.getCollapsedHeight();
    }

    @Override
    protected boolean allowDrawerAction() {
        // Drawer gestures follow the listener's panel visibility; without a listener the base rule
        // applies.
        if (listener != null) {
            return listener.isPanelVisible();
        }
        return super.allowDrawerAction();
    }

    @Override
    public void onDrawerSettled() {
        super.onDrawerSettled();
        // Each time the drawer settles, the listener is told to refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.notifyChanged();
        }
    }

    public void refresh() {
        onRefresh();
    }

    /**
     * Delegates to controller.commitTrack; does nothing after release.
     */
    void pauseDownloads() {
        if (controller != null) {
            controller.commitTrack();
        }
    }

    /**
     * Delegates to controller.logAddAnalytics; does nothing after release.
     */
    void resumeDownloads() {
        if (controller != null) {
            controller.logAddAnalytics();
        }
    }

    /**
     * Reapplies the controller's current path to every clip, and only while the apply-to-all box
     * is checked.
     */
    void reapplyAllClips() {
        if (allClipChecked && controller != null) {
            controller.applyToAllClips(controller.currentPath, true);
        }
    }

    /**
     * If the id is already in the bound list it is applied now and cleared; otherwise it stays in
     * pendingTtid for the next bindData.
     */
    public void onNewIntent(EditorIntentInfo2 info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.templateId)) {
            pendingTtid = TemplateUtils.ttidHexStrToLong(info.templateId);
            Log.d("ThemeBoardTab", "onNewIntent ttidStr =" + info.templateId);
            if (magicLayout.findTemplateChild(pendingTtid) != null) {
                autoDownloadIfNeeded(pendingTtid);
                pendingTtid = 0;
            }
        }
    }

    @Override
    protected void onCreate() {
        findViews();
    }

    @Override
    public void onResume() {

    }

    /**
     * After release, the null checks on controller, recentManager and magicLayout make most later
     * callbacks, such as download progress or late data loads, do nothing.
     */
    void releaseAll() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
        if (recentManager != null) {
            recentManager.unInit();
            recentManager = null;
        }
        magicLayout = null;
    }

    public void resetTransition() {
        // Applies the bundled asset transition and focuses the empty model's ttid; skipped once
        // released.
        if (controller != null && magicLayout != null) {
            controller.applyTransitionPath("assets_android://videoeditor/transition/0300000000000000.xyt");
            magicLayout.setTemplateFocus(216172782113783808L);
        }
    }

    public void setQeWorkSpace(EngineProject workSpace) {
        controller.setQeWorkSpace(workSpace);
    }

    @Override
    public void showLoading() {
        if (listener != null) {
            listener.showLoading();
        }
    }

    /**
     * Keeps the highlighted cell in step with the applied path: an empty path or the bundled asset
     * maps to the empty model's ttid, and a path unknown to TemplateUtils leaves the focus
     * unchanged.
     */
    @Override
    public void onPathChanged(String path) {
        if (magicLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(path) || path.equals("assets_android://videoeditor/transition/0300000000000000.xyt")) {
            magicLayout.setTemplateFocus(216172782113783808L);
        } else {
            XytInfo info = TemplateUtils.findByPath(path);
            if (info != null) {
                magicLayout.setTemplateFocus(info.ttidLong);
            }
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.hideLoading();
        }
    }

    /**
     * ttidStr is a hex id that bindData converts with ttidHexStrToLong. Without a data center
     * nothing loads and the loading state stays shown. Success binds remote data without a retry
     * entry; on error the loading state is hidden first, the error is logged, and the local store
     * is bound with a retry entry.
     */
    public void loadTemplates(final String ttidStr) {
        if (TemplateManager.getDataCenter() == null) {
            return;
        }
        TemplateManager.getDataCenter().loadPackageMap(
                TemplateType.TRANSITION,
                new ResultCallback<LinkedHashMap<QETemplatePackage, List<TemplateChild>>>() {
            @Override
            public void onSuccess(LoadOrigin origin,
                                  LinkedHashMap<QETemplatePackage, List<TemplateChild>> data) {
                bindData(ttidStr, data, false);
                if (magicLayout != null) {
                    // Loading is hidden even when bindData returns early on an empty map.
                    magicLayout.hideLoading();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (magicLayout != null) {
                    magicLayout.hideLoading();
                }
                TransitionAnalytics.logNetworkError(code, msg);
                bindData(ttidStr, getLocalTemplates(), true);
            }
        });
    }

    /**
     * Implemented by the board's host, which receives loading state, panel visibility queries,
     * confirm, back and refresh notifications.
     */
    public interface TransitionBoardListener {
        void hideLoading();

        boolean isPanelVisible();

        void onConfirm();

        void notifyChanged();

        void back();

        void showLoading();
    }
}
