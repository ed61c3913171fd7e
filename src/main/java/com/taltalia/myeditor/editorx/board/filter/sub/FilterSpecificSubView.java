/*
 * Shows the editor's special-effect filter picker and applies the chosen filter to the clip under
 * the playhead by running FilterUpdate commands on the engine project. Construction inflates the
 * layout, wires three horizontal lists (package tabs, the flat filter list and the recent list),
 * loads recent templates on an IO thread and requests the package list. The load callback rebuilds
 * both adapters and then replays any scroll request that arrived early. The first selection calls
 * the host's prepareEditing and snapshots every clip's filter. Back navigation compares the clips
 * against that snapshot to decide between a save dialog and a plain exit; commitFilter confirms
 * the engine module.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.FilterInfo;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.board.filter.adapter.FilterEffectAdapter;
import com.taltalia.myeditor.editorx.board.filter.adapter.FilterPackageAdapter;
import com.taltalia.myeditor.editorx.board.filter.adapter.FilterXytAdapter;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.tab.MaterialShowTracker;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.iap.IapHelper;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.editorx.widget.magic.helper.ColorPalette;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateChildUIBean;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplatePackageUIBean;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.sdk.clipedit.FilterUpdate;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.download.TemplateDownloader;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestChildStore;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Needs an EditorHost through setRequest before any path that edits, snapshots, resets or commits,
 * because those paths call the host without a null check.
 */
public class FilterSpecificSubView extends ConstraintLayout {

    /**
     * Package tab strip; its adapter is replaced each time bindPackages runs.
     */
    RecyclerView titleRecycler;
    /**
     * Flat list of every package's filters; it is shown whenever the recent list is hidden.
     */
    RecyclerView filterRecycler;
    private RecyclerView recentRecycler;
    FrameLayout recentContainer;
    private TextView recentEmptyView;

    FilterPackageAdapter packageAdapter;
    /**
     * Rebuilt on each load, so any code holding an older instance sees stale data after
     * requestTemplateList.
     */
    FilterEffectAdapter filterAdapter;
    FilterXytAdapter recentAdapter;
    /**
     * Besides real scrolls, it is called by hand with dx and dy of 0 after programmatic jumps, so
     * the highlighted tab follows the new position.
     */
    RecyclerView.OnScrollListener filterScrollListener;

    /**
     * 是否正在显示最近使用列表
     */
    boolean showingRecent;

    /**
     * Holds a scrollToTemplate target received while dataLoaded is false; the load callback
     * replays it and then clears it.
     */
    String pendingTtidHex;

    /**
     * Set to false when a request starts and to true on success or error, so a failed request
     * still releases the pending scroll targets.
     */
    boolean dataLoaded;
    /**
     * Works like pendingTtidHex, for scrollToGroup.
     */
    String pendingGroupCode;

    /**
     * True from the first selection (prepareEditing plus snapshot) until save, discard, unchanged
     * exit or commitFilter; onBackPressed only consumes the key while it is true.
     */
    private boolean filterActive;

    /**
     * Same key for markModuleStart, closeModule and confirmModule, so the engine treats them as
     * one editing session.
     */
    private final String moduleKey = "Filter_Specific";

    /**
     * Keyed by clip object. A value is a clone of that clip's filter or null; a clip whose clone
     * threw is missing, and get then returns null, just as for a clip that had no filter.
     */
    Map<ClipModelV2,FilterInfo> originalFilters = new HashMap<>();

    /**
     * Null until the background load in init finishes; recordRecent and onHeadClick skip it until
     * then.
     */
    LatestChildStore templateSource;

    private EditorHost host;
    private ClipModelV2 selectedClip;
    private TemplateChild selectedTemplate;

    /**
     * The cloud template whose download should be applied on completion. A newer cloud selection
     * replaces it, so only the most recently requested download is applied.
     */
    private TemplateChildUIBean pendingDownloadBean = null;
    /**
     * Both adapters receive this list, and the scroll listener searches it to map a filter back to
     * its package tab.
     */
    List<TemplatePackageUIBean> packageBeans = new ArrayList<>();

    /**
     * Installed as the title back handler when editing begins, and replaced through
     * resetTitleListener on every exit path.
     */
    private TitleController.TitleClickListener backListener = new TitleController.TitleClickListener() {
        @Override
        public void onClick() {
            EditorBehaviorLogger.logExitSecondPageClick("特效滤镜");
            finishEditing();
        }
    };

    /**
     * All constructors chain to the three-argument one, so init runs exactly once for each
     * instance.
     */
    public FilterSpecificSubView(Context context) {
        this(context, null);
    }

    public FilterSpecificSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSpecificSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void initTitleRecycler() {
        // Horizontal and not reversed, so position 0 is the left-most tab.
        titleRecycler = findViewById(R.id.rv_filter_special_title);
        titleRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 初始化最近使用列表
     */
    private void initRecentRecycler() {
        recentContainer = findViewById(R.id.fl_recent);
        recentEmptyView = findViewById(R.id.tv_recent_empty);
        recentRecycler = findViewById(R.id.rv_filter_special_recent);
        recentRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // The first item gets a 15dp left inset and every other item 3dp, with 3dp on each right
        // side, so neighbouring items sit 6dp apart.
        recentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            int edgeMargin = (int) DisplayUtils.dpToPixel(getContext(), 15);
            int itemMargin = (int) DisplayUtils.dpToPixel(getContext(), 9);
            int small = (int) DisplayUtils.dpToPixel(getContext(), 3);

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                outRect.left = childAdapterPosition == 0 ? edgeMargin : small;
                outRect.right = small;
            }
        });
    }

    /**
     * 把当前工程里每个片段的滤镜信息做一份深拷贝快照，用于退出时判断是否有改动
     */
    private void snapshotFilters() {
        EngineProject engineProject = host.getIqeWorkSpace();
        if (engineProject == null) {
            return;
        }
        engineProject.getEngineHandle().markModuleStart(moduleKey);
        originalFilters.clear();
        for (ClipModelV2 clipModel : engineProject.getTimelineModel().getClipList()) {
            try {
                originalFilters.put(clipModel, clipModel.getFxFilterInfo() != null
                        ? clipModel.getFxFilterInfo().clone()
                        : null);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the clips and stops at the first difference. A filter added or removed counts as a
     * change, and so does a different filterPath after normalisation. Clips added after the
     * snapshot find null in the map, so a new clip with a filter counts as changed.
     */
    private void finishEditing() {
        EngineProject engineProject = host.getIqeWorkSpace();
        boolean changed = false;
        for (ClipModelV2 clipModel : engineProject.getTimelineModel().getClipList()) {
            FilterInfo now = clipModel.getFxFilterInfo();
            FilterInfo origin = originalFilters.get(clipModel);

            if (now == null) {
                if(origin == null) {
                    continue;
                }
                changed = true;
                break;
            } else {
                if (origin == null) {
                    changed = true;
                    break;
                }

                // An empty path is replaced by the same fixed asset path on both sides before
                // comparing. An empty path and that asset path therefore count as the same filter,
                // and the snapshot copy keeps the replaced path.
                if (TextUtils.isEmpty(origin.filterPath)) {
                    String filePath = "assets_android://videoeditor/imageeffect/0x0400000000000000.xyt";
                    origin.filterPath = filePath;
                    TemplateChild bodyTemplate = TemplateManager.getDownloader().getDefaultChild(TemplateType.EFFECT_FILTER);
                    if(bodyTemplate.getXytInfo() == null) {
                        DefaultFilterInfo.getDefaultFilterPath();
                        DefaultFilterInfo.getDefaultFilterTtid();
                    }
                }

                if (TextUtils.isEmpty(now.filterPath)) {
                    String filePath = "assets_android://videoeditor/imageeffect/0x0400000000000000.xyt";
                    now.filterPath = filePath;
                    TemplateChild bodyTemplate = TemplateManager.getDownloader().getDefaultChild(TemplateType.EFFECT_FILTER);
                    if(bodyTemplate.getXytInfo() == null) {
                        DefaultFilterInfo.getDefaultFilterPath();
                        DefaultFilterInfo.getDefaultFilterTtid();
                    }
                }

                // Example: origin "a.xyt" and now "b.xyt" set changed and stop the loop; equal
                // paths move on to the next clip.
                if (!TextUtils.equals(now.filterPath, origin.filterPath)) {
                    changed = true;
                    break;
                }
            }
        }
        // Only the save branch calls closeModule on the engine handle. Discard and the unchanged
        // exit just clear the panel, restore the title listener and leave editing mode.
        if (changed) {
            ExitDialogHelper.showSaveDialog(getContext(), new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onSaveClick() {
                    host.getIqeWorkSpace().getEngineHandle().closeModule(moduleKey);
                    host.clearPanel();
                    host.getTitleController().resetTitleListener();
                    filterActive = false;
                }

                @Override
                public void onDiscardClick() {
                    host.clearPanel();
                    host.getTitleController().resetTitleListener();
                    filterActive = false;
                }
            });
        } else {
            host.clearPanel();
            host.getTitleController().resetTitleListener();
            filterActive = false;
        }
    }

    private void initFilterRecycler() {
        filterRecycler = findViewById(R.id.rv_filter_special_filter);
        // Overrides smoothScrollToPosition so any smooth scroll aligns the target item with the
        // start edge instead of stopping as soon as it becomes visible.
        filterRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false) {
            LinearSmoothScroller snapScroller = new LinearSmoothScroller(filterRecycler.getContext()) {
                @Override
                protected int getHorizontalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }

                @Override
                public int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state, int position) {
                snapScroller.setTargetPosition(position);
                startSmoothScroll(snapScroller);
            }
        });
        // Keeps the highlighted package tab in line with what is on screen and reports impressions
        // for the filters that are fully visible.
        filterScrollListener = new RecyclerView.OnScrollListener() {

            /**
             * 记录当前定位中的 adapter position 范围，同一范围不重复通知
             */
            private int lastFirst = Integer.MIN_VALUE;
            private int lastLast = Integer.MIN_VALUE;
            private String currentGroup = "";

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                notifyVisibleRange();
            }

            // Uses only completely visible items. A range equal to the last one handled is
            // ignored, so each new range is reported once.
            private void notifyVisibleRange() {
                if (filterAdapter == null || filterAdapter.data == null) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) filterRecycler.getLayoutManager();

                // When nothing is completely visible both calls return -1. Then first is not 0 and
                // middle = (-1 + -1 + 1) / 2 = 0 in integer division, so the tab stays the same.
                int first = lm.findFirstCompletelyVisibleItemPosition();
                int last = lm.findLastCompletelyVisibleItemPosition();
                if (lastFirst == first && lastLast == last) {
                    return;
                }
                lastFirst = first;
                lastLast = last;
                if (first != 0) {
                    // Example: first 3 and last 8 give middle (3 + 8 + 1) / 2 = 6. The package
                    // that holds item 6 becomes the selected tab.
                    int middle = (first + last + 1) / 2;
                    if (middle > 0 && middle < filterAdapter.data.size()) {
                        TemplateChildUIBean uiBean = filterAdapter.data.get(middle);
                        for (TemplatePackageUIBean packageBean : packageBeans) {
                            if (packageBean.getChild().contains(uiBean)) {
                                currentGroup = packageBean.getData().getGroupCode();
                                packageAdapter.setSelectedGroup(currentGroup);
                                break;
                            }
                        }
                    }
                } else {
                    // Position 0 in view selects the "null" key, the same key onNoneClick uses.
                    packageAdapter.setSelectedGroup("null");
                }

                // Reports each fully visible item. Cloud items send the template and group codes;
                // None and Local items send the ttid hex with the fixed local group label, and
                // only when xyt info is present.
                for (int i = first; i <= last; i++) {
                    if (i < 0 || i >= filterAdapter.data.size()) continue;
                    TemplateChild child = filterAdapter.data.get(i).getData();
                    if (child == null) continue;
                    switch (child.getTemplateMode()) {
                        case Cloud:
                            MaterialShowTracker.getInstance().reportShow(
                                    child.getQETemplateInfo().getTemplateCode(),
                                    child.getQETemplateInfo().getGroupCode(),
                                    MaterialShowTracker.MaterialType.effectfilter);
                            break;
                        case None:
                        case Local:
                            if (child.getXytInfo() != null) {
                                MaterialShowTracker.getInstance().reportShow(
                                        child.getXytInfo().getTtidHexStr(),
                                        "本地",
                                        MaterialShowTracker.MaterialType.effectfilter);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // Position 0 gets a 15dp left inset and, through the final line, a 9dp right inset.
        // Positions at or past data.size() get 9dp on both sides. Other items get 3dp on each
        // side, widened to 9dp on the left for a package's first child and on the right for its
        // last child.
        filterRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            int edgeMargin = (int) DisplayUtils.dpToPixel(getContext(), 15);
            int itemMargin = (int) DisplayUtils.dpToPixel(getContext(), 9);
            int small = (int) DisplayUtils.dpToPixel(getContext(), 3);

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if(childAdapterPosition==0) {
                    outRect.left = edgeMargin;
                } else if(childAdapterPosition >= filterAdapter.data.size()) {
                    outRect.left = itemMargin;
                } else {
                    TemplateChildUIBean uiBean = filterAdapter.data.get(childAdapterPosition);
                    outRect.left = small;
                    outRect.right = small;

                    // Example: a package's last child followed by the next package's first child
                    // gives 9dp + 9dp = 18dp between groups, against 6dp inside a group.
                    if (filterAdapter.firstChildren.contains(uiBean))
                        outRect.left = itemMargin;

                    if (!filterAdapter.lastChildren.contains(uiBean))
                        return;
                }
                outRect.right = itemMargin;
            }

        });
        filterRecycler.addOnScrollListener(filterScrollListener);
    }

    /**
     * 将最近使用的模板刷新到最近使用列表。
     */
    final void setRecentTemplates(LinkedList<TemplateChild> recentTemplates) {
        List<TemplateChildUIBean> uiBeans = new ArrayList<>();
        if (filterAdapter != null) {
            for (TemplateChild t : recentTemplates) {
                TemplateChildUIBean uiBean = filterAdapter.findBeanByChild(t);
                if (uiBean == null) {
                    uiBean = new TemplateChildUIBean(t);
                }
                uiBeans.add(uiBean);
            }
            recentAdapter = new FilterXytAdapter();
            recentAdapter.setData(uiBeans);
            recentAdapter.setListener(new FilterXytAdapter.OnXytSelectListener() {
                @Override
                public void onXytSelected(TemplateChildUIBean child) {
                    if (child.getData() == null) {
                        return;
                    }
                    // Compares by reference, so tapping the entry whose xyt info is already
                    // selected does nothing.
                    if (child.getData().getXytInfo() == recentAdapter.getSelectedXytInfo()) {
                        return;
                    }
                    // Templates that need a purchase are applied only when the purchase flow emits
                    // true; a refusal leaves the selection unchanged.
                    if (IapHelper.needsPurchase(child.getData().getTTid())) {
                        IapHelper.requestPurchase((Activity) getContext(),
                                child.getData().getTitle(),
                                child.getData().getTTid())
                                .subscribe(c -> {
                                    if (c) {
                                        onTemplateSelected(child);
                                    }
                                });
                    } else {
                        onTemplateSelected(child);
                    }
                }
            });
            recentRecycler.setAdapter(recentAdapter);
            recentAdapter.setSelectedXytInfo(selectedTemplate != null ? selectedTemplate.getXytInfo() : null);
            recentEmptyView.setVisibility(uiBeans.isEmpty() ? VISIBLE : INVISIBLE);
        }
    }

    /** 最近列表中选中滤镜：进入编辑模式 → 更新选中项 → 应用效果 → 上报 */
    final void onTemplateSelected(TemplateChildUIBean child) {
        // Enters editing only once per session, so the snapshot stays what the clips looked like
        // before this session.
        if (!filterActive && host != null) {
            host.prepareEditing();
            host.getTitleController().setBackClickListener(backListener);
            filterActive = true;
            snapshotFilters();
        }
        if (filterAdapter != null) {
            filterAdapter.setSelectedChild(child.getData());
        }
        recentAdapter.setSelectedXytInfo(child.getData().getXytInfo());
        applyFilterEffect(child.getData());
        com.taltalia.myeditor.editorx.board.filter.FilterEventTracker.trackApply(child.getData().getTitle(),
                TemplateUtils.ttidLongToHex(child.getData().getTTid()),
                child.getPackage() != null ? child.getPackage().getData().getTitle() : null,
                true);
    }

    /** 记录滤镜到最近使用列表(LatestChildStore) */
    private void recordRecent(TemplateChildUIBean child) {
        if (templateSource != null) {
            templateSource.add(child.getData());
        }
    }

    /**
     * Runs on the IO scheduler from init; an exception here reaches that subscriber's onError,
     * which only logs it.
     */
    final LinkedList<TemplateChild> loadTemplates(TemplateType modeCode) throws Exception {
        templateSource = TemplateManager.getLatestTemplate(10, modeCode);
        return templateSource.getAll();
    }

    /**
     * With no template or no xyt info it hands off to resetFilter. Otherwise it pauses playback
     * and replaces only selectedClip's filter with the template file at value 100. A copy of the
     * previous info goes into the FilterUpdate, and getClipIndex finds the clip by unique id.
     */
    private void applyFilterEffect(TemplateChild child) {
        if (child == null || child.getXytInfo() == null) {
            resetFilter();
            return;
        }
        // Recorded before the project check, so the selection survives even when no engine project
        // exists yet.
        selectedTemplate = child;
        String filterPath = child.getXytInfo().getFilePath();
        child.getTTid();
        EngineProject engineProject = host.getIqeWorkSpace();
        if (engineProject == null) {
            return;
        }
        engineProject.getStatus().getPlayer().pause();
        Log.e("veryfuck", "applySpecialEffect: ");
        // With no clip under the playhead, only selectedTemplate changes and the engine gets no
        // command.
        if (selectedClip != null) {
            FilterInfo oldInfo = new FilterInfo(selectedClip.getFxFilterInfo());
            FilterInfo newInfo = new FilterInfo(filterPath, 100);
            selectedClip.setFxFilterInfo(newInfo);

            engineProject.execute(new FilterUpdate(
                    engineProject.getTimelineModel().getClipIndex(selectedClip.getUniqueId()),
                    true,
                    newInfo,
                    oldInfo,
                    false
            ));
        }
    }

    private void init() {
        // Inflates into this view with attach set to true; every findViewById that follows depends
        // on this step.
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_filter_special_layout, this, true);
        // Runs first so filterScrollListener exists before any adapter callback or scroll method
        // can call it.
        initFilterRecycler();
        initTitleRecycler();
        initRecentRecycler();

        findViewById(R.id.iv_filter_special_template_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("MODEL_CODE", TemplateType.EFFECT_FILTER);
                bundle.putString("TEMPLATE_FROM", "edit_store");
                TemplateXRouter.launchPackage((Activity) getContext(), bundle, TemplateType.EFFECT_FILTER.getTypeId());
                EditorBehaviorLogger.logMaterialStoreEnter(TemplateType.EFFECT_FILTER);
            }
        });

        // Fills the recent list off the main thread. setRecentTemplates ignores the result while
        // filterAdapter is null, so if this finishes before the packages are bound, the list stays
        // empty until onHeadClick reloads it.
        Observable.just(TemplateType.EFFECT_FILTER)
                .subscribeOn(Schedulers.io())
                .map(modeCode -> loadTemplates(modeCode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LinkedList<TemplateChild>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LinkedList<TemplateChild> templateChildren) {
                        setRecentTemplates(templateChildren);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        requestTemplateList();
    }

    /**
     * Does nothing when no repository exists. Success and failure both bind packages, failure from
     * the downloader's cache, and then replay the pending template scroll, then the pending group
     * scroll, then refresh the selected clip.
     */
    public void requestTemplateList() {
        if (TemplateManager.getTemplateRepository() == null) {
            return;
        }
        dataLoaded = false;
        TemplateManager.getTemplateRepository().loadPackages(TemplateType.EFFECT_FILTER, new ResultCallback<LinkedHashMap<QETemplatePackage, List<TemplateChild>>>() {
            @Override
            public void onSuccess(ResultCallback.LoadOrigin origin, LinkedHashMap<QETemplatePackage, List<TemplateChild>> result) {
                dataLoaded = true;
                bindPackages(result);
                if (filterAdapter != null) {
                    filterAdapter.setShowMore(false);
                }
                scrollToTemplate(pendingTtidHex);
                scrollToGroup(pendingGroupCode);
                refreshSelectedClip(true);
            }

            @Override
            public void onError(int errorCode, String codeMessage) {
                LinkedHashMap<QETemplatePackage, List<TemplateChild>> result = TemplateManager.getDownloader().getCachedPackages();
                dataLoaded = true;
                bindPackages(result);
                if (filterAdapter != null) {
                    // After a failure the adapter shows its "more" entry, and onMoreClick calls
                    // requestTemplateList again to retry.
                    filterAdapter.setShowMore(true);
                }
                scrollToTemplate(pendingTtidHex);
                scrollToGroup(pendingGroupCode);
                refreshSelectedClip(true);
            }

            // Gives every package a palette colour by its order and stamps that colour and the
            // package onto each child bean, skipping null children. Both adapters are then rebuilt
            // on the new list.
            private void bindPackages(LinkedHashMap<QETemplatePackage, List<TemplateChild>> result) {
                packageBeans = new ArrayList<>();
                if (result != null) {
                    int index = 0;
                    for (QETemplatePackage templatePackage : result.keySet()) {
                        int color = ColorPalette.getColor(index);
                        TemplatePackageUIBean packageUIBean = new TemplatePackageUIBean(templatePackage);
                        List<TemplateChildUIBean> children = new ArrayList<>();
                        List<TemplateChild> childList = result.get(templatePackage);
                        if (childList != null) {
                            for (TemplateChild templateChild : childList) {
                                if (templateChild == null) continue;
                                TemplateChildUIBean uiBean = new TemplateChildUIBean(templateChild);
                                uiBean.setColor(color);
                                uiBean.setPackage(packageUIBean);
                                children.add(uiBean);
                            }
                        }
                        packageUIBean.setChild(children);
                        packageUIBean.setColor(color);
                        packageBeans.add(packageUIBean);
                        index++;
                    }
                }

                packageAdapter = new FilterPackageAdapter();
                packageAdapter.setData(packageBeans);
                packageAdapter.setListener(new FilterPackageAdapter.OnFilterSelectListener() {
                    @Override
                    public void onPackageSelected(TemplatePackageUIBean packageUIBean) {
                        // Coming from the recent list, it scrolls first so the package's first
                        // child sits at the left edge and syncs the tab, then swaps which list is
                        // visible.
                        if (showingRecent) {
                            showingRecent = false;
                            if (packageUIBean.getChild().size() > 0) {
                                ((LinearLayoutManager)filterRecycler.getLayoutManager())
                                        .scrollToPositionWithOffset(filterAdapter.data.indexOf(packageUIBean.getChild().get(0)), 0);
                            }
                            filterScrollListener.onScrolled(filterRecycler, 0, 0);
                            recentContainer.setVisibility(GONE);
                            filterRecycler.setVisibility(VISIBLE);
                        } else {
                            if (filterAdapter != null) {
                                // The package's first child must be in the flat list, otherwise
                                // indexOf would return -1.
                                if (packageUIBean.getChild().size() > 0 &&
                                        filterAdapter.data.contains(packageUIBean.getChild().get(0))) {
                                    ((LinearLayoutManager)filterRecycler.getLayoutManager())
                                            .scrollToPositionWithOffset(filterAdapter.data.indexOf(packageUIBean.getChild().get(0)), 0);
                                    filterScrollListener.onScrolled(filterRecycler, 0, 0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onHeadClick() {
                        // Reloads the recent list from the store each time it is opened, so
                        // templates recorded since the last visit appear.
                        if (!showingRecent) {
                            showingRecent = true;
                            recentContainer.setVisibility(VISIBLE);
                            filterRecycler.setVisibility(GONE);
                            if (templateSource != null) {
                                setRecentTemplates(templateSource.getAll());
                            }
                        }
                        packageAdapter.setSelectedGroup("recent");
                    }

                    @Override
                    public void onNoneClick() {
                        // Leaves the recent list if needed, jumps to position 0 and selects the
                        // "null" tab, the same state the scroll listener reaches at the start of
                        // the list.
                        if (showingRecent) {
                            showingRecent = false;
                            recentContainer.setVisibility(GONE);
                            filterRecycler.setVisibility(VISIBLE);
                        }
                        ((LinearLayoutManager)filterRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        packageAdapter.setSelectedGroup("null");
                    }
                });
                // Turns off change animations so selection updates on the tab strip rebind in
                // place without a cross-fade.
                if (titleRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) titleRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
                }
                titleRecycler.setAdapter(packageAdapter);

                filterAdapter = new FilterEffectAdapter();
                filterAdapter.setData(packageBeans);
                filterAdapter.setListener(new FilterEffectAdapter.OnEffectClickListener() {
                    @Override
                    public void onEffectSelected(TemplateChildUIBean child) {
                        // Compares by reference, so tapping the selected filter again does
                        // nothing.
                        if (child.getData() == filterAdapter.getSelectedChild()) {
                            return;
                        }
                        if (IapHelper.needsPurchase(child.getData().getTTid())) {
                            IapHelper.requestPurchase((Activity) getContext(), child.getData().getTitle(),
                                    child.getData().getTTid())
                                    .subscribe(c -> {
                                        if (c) {
                                            selectTemplate(child);
                                            filterAdapter.notifyDataSetChanged();
                                        }
                                    });
                            return;
                        }
                        // Marks the template viewed, which clears its badge, before applying it.
                        if (child != null && child.getData() != null) {
                            TemplateBadgeUtils.markTemplateViewed(child.getData().getQETemplateInfo());
                            filterAdapter.notifyDataSetChanged();
                        }
                        selectTemplate(child);
                    }

                    @Override
                    public void onMoreClick() {
                        requestTemplateList();
                    }
                });
                filterRecycler.setAdapter(filterAdapter);
            }

        });
    }

    /**
     * Clears selectedTemplate, then resets selectedClip to the default filter's file at value 100
     * with null old info. Nothing happens when there is no clip, no default child or no xyt info
     * for it. This lookup finds the clip by list position, not by unique id.
     */
    public void resetFilter() {
        selectedTemplate = null;
        EngineProject engineProject = host.getIqeWorkSpace();
        if (engineProject == null) {
            return;
        }
        if (selectedClip != null && TemplateManager.getDownloader().getDefaultChild(TemplateType.EFFECT_FILTER) != null
                && TemplateManager.getDownloader().getDefaultChild(TemplateType.EFFECT_FILTER).getXytInfo() != null) {
            TemplateChild bodyTemplate = TemplateManager.getDownloader().getDefaultChild(TemplateType.EFFECT_FILTER);
            FilterInfo info = new FilterInfo(bodyTemplate.getXytInfo().getFilePath(), 100);
            selectedClip.setFxFilterInfo(info);
            engineProject.execute(new FilterUpdate(
                engineProject.getTimelineModel().getClipList().indexOf(selectedClip),
                    true, info, null, false));
            filterAdapter.setSelectedChild(bodyTemplate);
        }
    }

    /**
     * Finds the clip at the player's current time. It continues when isAll is true or that clip
     * differs from the cached one, then matches the clip's filter path to a list item, or selects
     * item 0 when the clip has no filter path.
     */
    public void refreshSelectedClip(boolean isAll) {
        EngineProject engineProject = host.getIqeWorkSpace();
        if (engineProject == null) {
            return;
        }
        ClipModelV2 clipModel = engineProject.getTimelineModel().getClipByTime(engineProject.getStatus().getPlayer().getPlayerCurrentTime());
        // Example: a refresh with isAll false while the playhead stays inside the same clip
        // returns here without touching either adapter.
        if (!(isAll | selectedClip != clipModel)) {
            return;
        }
        selectedClip = clipModel;
        if (selectedClip != null) {
            FilterInfo filterInfo = selectedClip.getFxFilterInfo();
            if (filterAdapter != null) {
                if (filterInfo != null && !TextUtils.isEmpty(filterInfo.filterPath)) {
                    TemplateChildUIBean child = filterAdapter.findBeanByFilePath(filterInfo.filterPath);
                    filterAdapter.setSelectedChild(child.getData());
                    selectedTemplate = child.getData();
                    // With no recent adapter yet, the main list is already updated and only the
                    // recent highlight is skipped.
                    if (recentAdapter == null) {
                        return;
                    }
                    recentAdapter.setSelectedXytInfo(selectedTemplate != null ? selectedTemplate.getXytInfo() : null);
                } else {
                    TemplateChild child = filterAdapter.data.get(0).getData();
                    filterAdapter.setSelectedChild(child);
                    selectedTemplate = child;
                    if (recentAdapter == null) {
                        return;
                    }
                    recentAdapter.setSelectedXytInfo(selectedTemplate != null ? selectedTemplate.getXytInfo() : null);
                }
            }
        }
    }

    /**
     * Always clears the panel and leaves editing mode, even when the project or adapter is
     * missing. Otherwise it confirms the module and tracks the commit with the flag !apply. When
     * apply is false it also runs a FilterUpdate at index 0 with the selected file and its last
     * flag set to true.
     */
    public void commitFilter(boolean apply) {
        host.clearPanel();
        host.getTitleController().resetTitleListener();
        filterActive = false;
        EngineProject engineProject = host.getIqeWorkSpace();
        if (engineProject == null || filterAdapter == null) {
            return;
        }
        host.getIqeWorkSpace().getEngineHandle().confirmModule(moduleKey);
        TemplateChildUIBean uiBean = filterAdapter.findSelectedBean();
        if (uiBean != null && filterAdapter.getSelectedChild() != null &&
                filterAdapter.getSelectedChild().getXytInfo() != null) {
            com.taltalia.myeditor.editorx.board.filter.FilterEventTracker.trackCommit(uiBean.getData().getTitle(),
                    TemplateUtils.ttidLongToHex(uiBean.getData().getTTid()),
                    uiBean.getPackage() != null ? uiBean.getPackage().getData().getTitle() : null,
                    !apply);
            if (!apply) {
                engineProject.execute(new FilterUpdate(0, true, new FilterInfo(
                        filterAdapter.getSelectedChild().getXytInfo().getFilePath(), 100), null, true));
            }
        }
    }

    /**
     * Returns true to consume the back key only while editing; finishEditing may then show the
     * save dialog.
     */
    public boolean onBackPressed() {
        if (filterActive) {
            finishEditing();
            return true;
        }
        return false;
    }

    /**
     * Keeps the host for all later engine and title calls.
     */
    public void setRequest(EditorHost host) {
        this.host = host;
    }

    /**
     * Defers the group code while data is loading. After that it switches to the flat list and
     * finds the group's first child. After 200ms it puts that child at the left edge and scrolls
     * the tab strip so the tab sits at half the strip width minus 30dp.
     */
    public void scrollToGroup(final String groupCode) {
        if (TextUtils.isEmpty(groupCode)) {
            return;
        }
        if (!dataLoaded) {
            pendingGroupCode = groupCode;
            return;
        }
        pendingGroupCode = null;
        if (recentContainer == null || packageAdapter == null ||
                filterAdapter == null || filterRecycler == null) return;

        if (showingRecent) {
            showingRecent = false;
            recentContainer.setVisibility(GONE);
            filterRecycler.setVisibility(VISIBLE);
        }

        TemplatePackageUIBean packageUIBean = packageAdapter.findPackageByGroup(groupCode);
        if (packageUIBean == null) {
            return;
        }
        List<TemplateChildUIBean> children = packageUIBean.getChild();
        if (children == null || children.size() <= 0) {
            return;
        }
        TemplateChildUIBean firstChild = children.get(0);
        if (!filterAdapter.data.contains(firstChild)) {
            return;
        }
        // The delay lets the lists lay out after the visibility change, so getWidth and the layout
        // managers have current values.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayoutManager)filterRecycler.getLayoutManager()).
                        scrollToPositionWithOffset(filterAdapter.data.indexOf(firstChild), 0);
                filterScrollListener.onScrolled(filterRecycler, 0, 0);
                ((LinearLayoutManager)titleRecycler.getLayoutManager()).
                        scrollToPositionWithOffset(packageAdapter.data.indexOf(firstChild.getPackage()),
                                (int) (titleRecycler.getWidth() / 2 - DisplayUtils.dpToPixel(getContext(), 30)));
            }
        }, 200);
    }

    /**
     * Works like scrollToGroup, but parses the ttid hex and returns on -1 or when no bean matches.
     * It places the item at half the list width minus 30dp and selects the template at once,
     * before the delayed scroll runs.
     */
    public void scrollToTemplate(final String ttidHex) {
        if (TextUtils.isEmpty(ttidHex)) {
            return;
        }
        if (!dataLoaded) {
            pendingTtidHex = ttidHex;
            return;
        }
        pendingTtidHex = null;
        if (recentContainer == null || filterAdapter == null || filterRecycler == null) return;

        if (showingRecent) {
            showingRecent = false;
            recentContainer.setVisibility(GONE);
            filterRecycler.setVisibility(VISIBLE);
        }

        long ttid = TemplateUtils.ttidHexStrToLong(ttidHex);
        if (ttid == -1) return;
        TemplateChildUIBean uiBean = filterAdapter.findBeanByTtid(ttid);
        if (uiBean == null) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayoutManager)filterRecycler.getLayoutManager()).
                        scrollToPositionWithOffset(filterAdapter.data.indexOf(uiBean),
                                (int) (filterRecycler.getWidth() / 2 - DisplayUtils.dpToPixel(getContext(), 30)));
                filterScrollListener.onScrolled(filterRecycler, 0, 0);
                ((LinearLayoutManager)titleRecycler.getLayoutManager()).
                        scrollToPositionWithOffset(packageAdapter.data.indexOf(uiBean.getPackage()),
                                (int) (titleRecycler.getWidth() / 2 - DisplayUtils.dpToPixel(getContext(), 30)));
            }
        }, 200);
        // Runs before the delayed scroll, so a cloud template's download can start right away.
        selectTemplate(uiBean);
    }

    /**
     * 选中一个滤镜模板：进入编辑模式 → 更新选中项 → 应用效果 → 记录最近 → 上报。
     * 若模板未下载，先下载再应用。
     */
    final void selectTemplate(TemplateChildUIBean child) {
        if (!filterActive) {
            if (host != null) {
                host.prepareEditing();
                host.getTitleController().setBackClickListener(backListener);
                filterActive = true;
                snapshotFilters();
            }
        }
        // On this download path the item is not marked selected until the download completes, and
        // no apply event is tracked.
        if (child.getData().getTemplateMode() == TemplateMode.Cloud && child.getData().getXytInfo() == null) {
            pendingDownloadBean = child;
            TemplateManager.getCacheHelper().download(child.getData(), new TemplateDownloader.DownloadListener2() {
                @Override
                public void onError(TemplateChild childInfo, int errorCode, String errorMessage) {
                    Log.d("DemoTemplate", "onSuccess.url=" + childInfo.getQETemplateInfo().downUrl + ",errorCode=" + errorCode + ",errorMsg=" + errorMessage);
                    if (filterAdapter == null) return;
                    TemplateChildUIBean found = filterAdapter.findBeanByChild(childInfo);
                    if (found == null) return;
                    found.setDownloading(false);
                    // A full rebind hides the progress and shows the download mark again.
                    filterAdapter.notifyItemChanged(filterAdapter.data.indexOf(found));
                    // Clears the pending mark only when the failed download is the one still
                    // awaited, so a failure of an older download cannot cancel a newer one.
                    if (found == pendingDownloadBean) {
                        pendingDownloadBean = null;
                    }
                }

                @Override
                public void onProgress(TemplateChild childInfo) {
                    if (filterAdapter != null) {
                        filterAdapter.updateItemProgress(filterAdapter.findBeanByChild(childInfo),
                                childInfo.getProgress());
                    }
                }

                @Override
                public void onComplete(TemplateChild childInfo) {
                    if (filterAdapter == null) return;
                    TemplateChildUIBean found = filterAdapter.findBeanByChild(childInfo);
                    if (found == null) return;
                    found.setDownloading(false);
                    filterAdapter.clearItemProgress(found);
                    // A download finished after the user picked something else is not applied, but
                    // its progress display is still cleared.
                    if (found == pendingDownloadBean) {
                        applyFilterEffect(found.getData());
                        recordRecent(found);
                        filterAdapter.setSelectedChild(found.getData());
                        pendingDownloadBean = null;
                    }
                }
            });
            return;
        }
        filterAdapter.setSelectedChild(child.getData());
        applyFilterEffect(child.getData());
        recordRecent(child);
        com.taltalia.myeditor.editorx.board.filter.FilterEventTracker.trackApply(child.getData().getTitle(),
                TemplateUtils.ttidLongToHex(child.getData().getTTid()),
                child.getPackage() != null ? child.getPackage().getData().getTitle() : null, false);
    }

    /**
     * Supplied by the screen that hosts this view: it owns the title bar, enters and leaves
     * editing, and provides the engine project, which may be null.
     */
    public interface EditorHost {
        TitleController getTitleController();
        void prepareEditing();
        void clearPanel();
        EngineProject getIqeWorkSpace();
    }
}
