/*
 * Lets the user pick and tune a colour filter for the timeline clip under the playhead, using a
 * package tab strip, a horizontal template list and a recent-template list. Construction inflates
 * the layout, loads recent templates on an IO thread and queries filter packages. Each package and
 * its children become UI beans, which feed the package and template adapters. The first pick or
 * strength dialog starts an edit session: it calls the host, snapshots every clip's filter and
 * opens an engine group. Each pick writes a FilterInfo to the current clip and pushes a
 * FilterUpdate to the project. Leaving through back or the title compares live filters with the
 * snapshot and offers save or discard. Scroll requests made before data arrives are kept as
 * pending and replayed after loading. The host must be set through setRequest before the package
 * query reports back, because that path reads the workspace from it.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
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
import com.taltalia.myeditor.editorx.board.filter.FilterAdjustDialog;
import com.taltalia.myeditor.editorx.board.filter.FilterLogger;
import com.taltalia.myeditor.editorx.board.filter.adapter.FilterPackageAdapter;
import com.taltalia.myeditor.editorx.board.filter.adapter.FilterTemplateAdapter;
import com.taltalia.myeditor.editorx.board.filter.adapter.XytFilterAdapter;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.tab.MaterialShowTracker;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.iap.IapHelper;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.editorx.widget.LoadingImageView;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A ConstraintLayout that inflates its own children, so it can be placed in XML or built in code
 * with any of the three constructors.
 */
public class FilterNormalSubView extends ConstraintLayout {

    // 最近使用数量
    private static final int MAX_RECENT_CHILD = 10;

    // 特效请求依赖接口
    private FilterHost host;

    // 片段引擎数据
    private ClipModelV2 clip;

    // 滤镜模板包名单
    List<TemplatePackageUIBean> packages = new ArrayList<>();

    /**
     * The spinner and its overlay are shown when reloadTemplates starts and hidden once
     * bindPackages runs, on either success or error.
     */
    LoadingImageView pbLoading;
    View vLoading;
    RecyclerView rvPackage;
    RecyclerView filterList;
    /**
     * The recent container and filterList are toggled against each other, so only one is visible;
     * showingRecent records which one is showing.
     */
    FrameLayout vRecentContainer;
    private TextView tvEmptyRecent;
    RecyclerView rvRecent;

    // 模板下载状态
    private TemplateChildUIBean downloadingBean = null;

    // 模板监听器
    private RecyclerView.OnScrollListener itemScrollListener;

    // 滤镜adapter
    FilterTemplateAdapter filterAdapter;

    // 包名单adapter
    FilterPackageAdapter packageAdapter;

    // 正在显示最近使用
    boolean showingRecent;

    // 数据加载完毕
    boolean dataReady;

    // 等待选中的ttid
    String pendingTtid;

    // 等待选中的包
    String pendingGroup;

    // 各模板的滤镜强度
    private final Map<TemplateChild, Integer> mChildLevelCache = new HashMap<>();

    // 调整滤镜强度
    private FilterAdjustDialog filterAdjustDialog;

    // 当前选中的模板或者最近使用的模板
    private TemplateChild mCurrentTemplateChild;

    /**
     * Set when an edit session starts and cleared on each leave path. Because every entry point
     * checks it first, snapshotFilters runs once per session, so the snapshot keeps the state from
     * before the first change rather than a later one.
     */
    private boolean isEditingFilter;

    // 最近使用管理
    LatestChildStore recentStore;

    // 最近使用模板adapter
    XytFilterAdapter recentAdapter;

    /**
     * Names the engine group that is begun in snapshotFilters, restored on discard and ended in
     * onAdjustDone.
     */
    private static final String FILTER_TAG = "Filter_Normal";

    private TemplateChildUIBean selectedBean = null;

    /**
     * Installed on the title controller when editing starts. It logs the exit and runs
     * restoreFilters, the same path the system back key takes through onBackPressed.
     */
    private final TitleController.TitleClickListener titleListener = () -> {
        EditorBehaviorLogger.logExitSecondPageClick("调色滤镜");
        restoreFilters();
    };

    /** FilterNormalClickCallback: the title bar's back, the same as titleListener. */
    final void onTitleBack() {
        titleListener.onClick();
    }

    /**
     * Snapshot of each clip's filter taken at session start, keyed by the clip model objects that
     * restoreFilters later looks up. A null value records a clip that had no filter.
     */
    Map<ClipModelV2, FilterInfo> cachedFilters = new HashMap<>();

    public FilterNormalSubView(Context context) {
        this(context, null);
    }

    public FilterNormalSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors land here. init therefore always runs, and it starts both data
     * queries as soon as the view is built.
     */
    public FilterNormalSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this view, and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_filter_normal_layout, this, true);
        pbLoading = findViewById(R.id.iv_loading);
        vLoading = findViewById(R.id.v_loading);
        // The list setup runs before either query is started, because the recent callback writes
        // to rvRecent and tvEmptyRecent, and package binding uses filterList and
        // itemScrollListener.
        setupFilterList();
        setupTitleList();
        setupRecentList();
        findViewById(R.id.iv_filter_normal_template_store).setOnClickListener(this::openTemplateStore);
        // queryRecent runs on the IO scheduler and also stores recentStore as a side effect; the
        // result is delivered on the main thread. setRecentChildren builds nothing while
        // filterAdapter is still null, so an early result only takes effect when the recent tab is
        // opened and reloads from recentStore.
        Observable.just(TemplateType.FILTER)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(this::queryRecent)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LinkedList<TemplateChild>>() {

                    // Bridges onNext to setRecentChildren.
                    public void onTemplatesLoaded(LinkedList<TemplateChild> children) {
                        setRecentChildren(children);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LinkedList<TemplateChild> linkedList) {
                        onTemplatesLoaded(linkedList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query is only printed: recentStore may stay null, and then
                        // updateRecentTemplate and the recent tab refresh do nothing.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Starts the package query that builds both the tab strip and the filter list.
        reloadTemplates();
    }

    private void setupFilterList() {
        filterList = findViewById(R.id.rv_filter_normal_filter);
        // Orientation 0 is horizontal. smoothScrollToPosition is overridden to use a scroller
        // whose snap preference -1 is LinearSmoothScroller's snap-to-start, so the target item
        // stops at the left edge instead of just coming into view.
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false) {
            // One scroller instance is reused; setTargetPosition resets its target before each
            // run.
            final LinearSmoothScroller snapScroller = new LinearSmoothScroller(filterList.getContext()) {
                @Override
                public int getVerticalSnapPreference() {
                    return -1;
                }

                @Override
                protected int getHorizontalSnapPreference() {
                    return -1;
                }
            };

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                snapScroller.setTargetPosition(position);
                startSmoothScroll(snapScroller);
            }
        });

        // Maps the fully visible range of filterList to the highlighted package tab and reports
        // impressions for the visible templates. It is also called directly with zero deltas after
        // programmatic jumps.
        itemScrollListener = new RecyclerView.OnScrollListener() {
            // Starting both values at MIN_VALUE makes the first call always differ from the stored
            // range, so it is always processed.
            private int prevFirst = Integer.MIN_VALUE, prevLast = Integer.MIN_VALUE;

            @Override
            public void onScrolled(RecyclerView recyclerView, int ddx, int ddy) {
                super.onScrolled(recyclerView, ddx, ddy);
                if (filterAdapter == null || filterAdapter.data == null) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) filterList.getLayoutManager();
                // Either value can be -1 when no item is fully visible. The loop below skips
                // indexes outside the data.
                int first = lm.findFirstCompletelyVisibleItemPosition();
                int last = lm.findLastCompletelyVisibleItemPosition();
                // An unchanged range returns early, so impressions are reported once per change of
                // the visible range, not once per scrolled pixel.
                if (prevFirst == first && prevLast == last) {
                    return;
                }
                prevFirst = first;
                prevLast = last;
                // Slot 0 is where onNoneClick scrolls, so its tab key "null" is selected whenever
                // that slot leads the range.
                if (first == 0) {
                    packageAdapter.setSelectedGroup("null");
                } else {
                    // The middle visible item decides the tab. For example, first 3 and last 8
                    // give (3+8+1)/2 = 6. With first and last both -1, the sum -1 divided by 2
                    // truncates to 0, which center > 0 then rejects.
                    int center = (first + last + 1) / 2;
                    if (center > 0 && center < filterAdapter.data.size()) {
                        TemplateChildUIBean bean = filterAdapter.data.get(center);
                        // Linear scan; the first package whose child list holds that bean sets the
                        // group code.
                        for (TemplatePackageUIBean pack : packages) {
                            if (pack.getChild().contains(bean)) {
                                packageAdapter.setSelectedGroup(pack.getData().getGroupCode());
                                break;
                            }
                        }
                    }
                }

                // Cloud templates are reported by template and group code. Local and None
                // templates are reported by their hex ttid under a fixed label, and only when they
                // have xyt info.
                for (int i = first; i <= last; i++) {
                    if (i < 0 || i >= filterAdapter.data.size()) {
                        continue;
                    }

                    TemplateChildUIBean value = filterAdapter.data.get(i);
                    TemplateChild data = value.getData();

                    if (data != null) {
                        switch (data.getTemplateMode()) {
                            case Cloud: {
                                MaterialShowTracker.getInstance().reportShow(
                                        data.getQETemplateInfo().getTemplateCode(),
                                        data.getQETemplateInfo().getGroupCode(),
                                        MaterialShowTracker.MaterialType.colorfilter
                                );
                                break;
                            }
                            case Local:
                            case None: {
                                if (data.getXytInfo() != null) {
                                    MaterialShowTracker.getInstance().reportShow(
                                            data.getXytInfo().getTtidHexStr(),
                                            "本地",
                                            MaterialShowTracker.MaterialType.colorfilter
                                    );
                                }
                                break;
                            }
                        }
                    }
                }
            }
        };

        // Spacings of 15, 9 and 3 dp are converted to pixels once. Slot 0 gets 15 on the left and
        // 9 on the right. Template items get 3 on each side, widened to 9 on a side where the bean
        // starts or ends its package. Positions beyond the data, which the adapter can show, get 9
        // on both sides. A one-item package therefore shows 9 on both sides.
        filterList.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int edgeSpacing = (int) DisplayUtils.dpToPixel(getContext(), 15);
            final int groupSpacing = (int) DisplayUtils.dpToPixel(getContext(), 9);
            final int small = (int) DisplayUtils.dpToPixel(getContext(), 3);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = edgeSpacing;
                    outRect.right = groupSpacing;
                } else if (pos < filterAdapter.data.size()) {
                    TemplateChildUIBean bean = filterAdapter.data.get(pos);
                    outRect.left = small;
                    outRect.right = small;
                    if (filterAdapter.firstChildren.contains(bean)) {
                        outRect.left = groupSpacing;
                    }
                    if (filterAdapter.lastChildren.contains(bean)) {
                        outRect.right = groupSpacing;
                    }
                } else {
                    outRect.left = groupSpacing;
                    outRect.right = groupSpacing;
                }
            }
        });

        // The listener fires only on real scrolls. Code that jumps the list calls onScrolled by
        // hand to refresh the tab highlight.
        filterList.addOnScrollListener(itemScrollListener);
    }

    private void setupTitleList() {
        rvPackage = findViewById(R.id.rv_filter_normal_title);
        rvPackage.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
    }

    private void setupRecentList() {
        vRecentContainer = findViewById(R.id.fl_recent);
        tvEmptyRecent = findViewById(R.id.tv_recent_empty);
        rvRecent = findViewById(R.id.rv_filter_normal_recent);
        // The first recent item gets a 15 dp left edge and the rest 3 dp. The right edge is always
        // 3 dp.
        rvRecent.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int edgeSpacing = (int) DisplayUtils.dpToPixel(getContext(), 15);
            final int groupSpacing = (int) DisplayUtils.dpToPixel(getContext(), 9);
            final int small = (int) DisplayUtils.dpToPixel(getContext(), 3);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = edgeSpacing;
                } else {
                    outRect.left = small;
                }
                outRect.right = small;
            }
        });
        rvRecent.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
    }

    /**
     * Opens the engine group before cloning, so engine changes made during the session can later
     * be restored or ended as one unit. If the workspace is null, it returns before opening the
     * group or clearing the old snapshot.
     */
    private void snapshotFilters() {
        final EngineProject iqeWorkSpace = host.getIqeWorkSpace();
        if (iqeWorkSpace == null) {
            return;
        }
        iqeWorkSpace.getEngineHandle().beginGroup(FILTER_TAG);
        // The old snapshot is cleared so clips from an earlier session cannot linger in the
        // comparison.
        cachedFilters.clear();
        final List<ClipModelV2> clips = iqeWorkSpace.getTimelineModel().getClipList();
        for (final ClipModelV2 model : clips) {
            try {
                // A clone is stored because restoreFilters writes into live FilterInfo objects,
                // and the snapshot must not follow those writes. If cloning throws, the clip is
                // left out, and restoreFilters then reads null for it.
                cachedFilters.put(model, model.getFilterInfo() != null ? model.getFilterInfo().clone() : null);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether the session changed anything. The loop stops at the first clip whose filter
     * differs from its snapshot, and only a change leads to the save-or-discard dialog. A null
     * workspace iterates an empty list, so it counts as unchanged and leaves edit directly.
     */
    private void restoreFilters() {
        final EngineProject iqeWorkSpace = host.getIqeWorkSpace();
        boolean isAdjusted = false;
        for (final ClipModelV2 model : iqeWorkSpace != null ? iqeWorkSpace.getTimelineModel().getClipList() : new ArrayList<ClipModelV2>()) {
            final FilterInfo current = model.getFilterInfo();
            final FilterInfo cached = cachedFilters.get(model);
            // Both null means unchanged. Exactly one null, whichever side, falls through and
            // counts as a change.
            if (current == null) {
                if (cached == null) {
                    continue;
                }
            } else if (cached != null) {
                // An empty path on either side is rewritten in place to the same fixed asset path
                // at level 100. An empty snapshot and a live filter set to that path at 100
                // therefore compare equal.
                if (TextUtils.isEmpty(cached.filterPath)) {
                    cached.filterPath = "assets_android://videoeditor/imageeffect/0x0400000000000000.xyt";
                    cached.filterLevel = 100;
                }
                if (TextUtils.isEmpty(current.filterPath)) {
                    current.filterPath = "assets_android://videoeditor/imageeffect/0x0400000000000000.xyt";
                    current.filterLevel = 100;
                }
                if (TextUtils.equals(current.filterPath, cached.filterPath) && current.filterLevel == cached.filterLevel) {
                    continue;
                }
            }
            isAdjusted = true;
            break;
        }
        if (isAdjusted) {
            // Only the discard choice calls restoreGroup; both choices leave edit, reset the title
            // and clear the editing flag.
            ExitDialogHelper.showSaveDialog(getContext(), new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onDiscardClick() {
                    host.getIqeWorkSpace().getEngineHandle().restoreGroup(FILTER_TAG);
                    host.onLeaveEdit();
                    host.getTitleController().resetTitle();
                    isEditingFilter = false;
                }

                @Override
                public void onSaveClick() {
                    host.onLeaveEdit();
                    host.getTitleController().resetTitle();
                    isEditingFilter = false;
                }
            });
        } else {
            host.onLeaveEdit();
            host.getTitleController().resetTitle();
            isEditingFilter = false;
        }
    }

    /**
     * Handles a pick from the main list. It starts the edit session if needed. A cloud template
     * with no local xyt info is downloaded and applied only on completion. Any other template is
     * selected, applied at its stored strength, added to the recent store and logged.
     */
    private void selectChild(final TemplateChildUIBean bean) {
        if (!isEditingFilter && host != null) {
            host.onEnterEdit();
            host.getTitleController().setTitleListener(titleListener);
            isEditingFilter = true;
            snapshotFilters();
        }
        if (bean.getData().getTemplateMode() == TemplateMode.Cloud && bean.getData().getXytInfo() == null) {
            // A later pick replaces downloadingBean. A download that finishes for an earlier bean
            // only refreshes its item and is not applied.
            downloadingBean = bean;
            TemplateManager.getCacheHelper().download(bean.getData(), new TemplateDownloader.DownloadListener2() {

                @Override
                public void onError(TemplateChild child, int errorCode, String errorMsg) {
                    Log.d("KaiTemplate", "onSuccess.url=" + child.getQETemplateInfo().downUrl + ",errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                    if (filterAdapter == null) {
                        return;
                    }
                    // The callback's child is mapped back to its bean in the current adapter; it
                    // may be null if the list was rebuilt.
                    TemplateChildUIBean bean = filterAdapter.findBean(child);
                    if (bean != null) {
                        // A full rebind hides the progress and shows the download mark again.
                        filterAdapter.notifyItemChanged(filterAdapter.data.indexOf(bean));
                        if (bean == downloadingBean) {
                            downloadingBean = null;
                        }
                    }
                }

                @Override
                public void onProgress(TemplateChild child) {
                    if (filterAdapter != null) {
                        filterAdapter.refreshItemProgress(filterAdapter.findBean(child), child.getProgress());
                    }
                }

                @Override
                public void onComplete(TemplateChild child) {
                    if (filterAdapter == null) {
                        return;
                    }
                    TemplateChildUIBean bean = filterAdapter.findBean(child);
                    if (bean != null) {
                        bean.setDownloading(false);
                        filterAdapter.refreshItem(bean);
                        if (bean == downloadingBean) {
                            // Only the bean the user last asked for is applied, at its cached
                            // strength or the default 100, then recorded in the recent store and
                            // marked selected.
                            applyChildFilter(bean.getData(), getChildLevel(bean.getData()));
                            updateRecentTemplate(bean);
                            filterAdapter.setSelectedChild(bean.getData());
                            downloadingBean = null;
                        }
                    }
                }
            });
        } else {
            filterAdapter.setSelectedChild(bean.getData());

            // Reading the cache means reselecting a template brings back its last strength; a
            // first use gets 100.
            int level = getChildLevel(bean.getData());
            if (filterAdjustDialog != null) {
                filterAdjustDialog.setLevel(level);
            }

            applyChildFilter(bean.getData(), level);
            updateRecentTemplate(bean);

            FilterLogger.logFilterSelect(bean.getData().getTitle(),
                    TemplateUtils.ttidLongToHex(bean.getData().getTTid()),
                    bean.getPackage() != null ? bean.getPackage().getData().getTitle() : null, false
            );
        }
    }

    /**
     * Handles a pick from the recent list. Unlike selectChild, it has no download branch and does
     * not touch the recent store, so the recent order stays as it is. It marks the pick in both
     * adapters and logs with the recent flag set.
     */
    final void onChildPicked(final TemplateChildUIBean bean) {
        if (!isEditingFilter && host != null) {
            host.onEnterEdit();
            host.getTitleController().setTitleListener(titleListener);
            isEditingFilter = true;
            snapshotFilters();
        }
        if (filterAdapter != null) {
            filterAdapter.setSelectedChild(bean.getData());
        }
        // recentAdapter is not null-checked; this method is only reached from that adapter's
        // listener.
        recentAdapter.setSelectedXytInfo(bean.getData().getXytInfo());

        int level = getChildLevel(bean.getData());
        if (filterAdjustDialog != null) {
            filterAdjustDialog.setLevel(level);
        }

        applyChildFilter(bean.getData(), level);
        FilterLogger.logFilterSelect(bean.getData().getTitle(),
                TemplateUtils.ttidLongToHex(bean.getData().getTTid()),
                bean.getPackage() != null ? bean.getPackage().getData().getTitle() : null, true
        );
    }

    /**
     * Applies a template to the current clip. A null child, or one without xyt info, falls back to
     * the default filter. The strength is cached and mCurrentTemplateChild set before the
     * workspace and clip checks, so both are kept even when nothing reaches the engine.
     */
    private void applyChildFilter(TemplateChild child, int level) {
        if (child == null || child.getXytInfo() == null) {
            applyDefaultFilter();
        } else {
            mCurrentTemplateChild = child;
            String filterPath = child.getXytInfo().getFilePath();
            child.getTTid();
            // 保存滤镜强度
            mChildLevelCache.put(child, level);
            EngineProject project = host.getIqeWorkSpace();
            if (project == null) {
                return;
            }
            // Playback is paused before the clip's filter is replaced.
            project.getStatus().getPlayerControl().pause();

            if (clip != null) {
                // The copy of the old info is taken before setFilterInfo, so the FilterUpdate
                // carries the state from before this change. The clip is located by its unique id.
                FilterInfo old = new FilterInfo(clip.getFilterInfo());
                FilterInfo filterInfo = new FilterInfo(filterPath, level);
                clip.setFilterInfo(filterInfo);

                FilterUpdate param = new FilterUpdate(project.getTimelineModel().getClipIndex(clip.getUniqueId()), false, filterInfo, old, false);

                project.setPathFilter(param);
            }
        }
    }

    /**
     * Builds a new template adapter over the current packages on each load. Tapping the
     * already-selected item, unless its mode is None, opens the strength dialog. A template that
     * needs purchase is selected only after a successful purchase. Any other tap selects the item,
     * marks its badge as viewed and refreshes the whole list.
     */
    private void setupChildren() {
        filterAdapter = new FilterTemplateAdapter();
        filterAdapter.setData(packages);
        filterAdapter.setListener(new FilterTemplateAdapter.OnFilterItemListener() {
            @Override
            public void onItemClick(final TemplateChildUIBean bean) {
                // Identity comparison with the adapter's selected child.
                if (bean.getData() == filterAdapter.getSelectedChild() && bean.getData().getTemplateMode() != TemplateMode.None) {
                    showAdjustDialog(bean);
                } else if (IapHelper.isPurchaseRequired(bean.getData().getTTid())) {
                    // The purchase flow casts the context to Activity, so this view must live in
                    // an Activity.
                    IapHelper.purchase((Activity) getContext(), bean.getData().getTitle(), bean.getData().getTTid())
                            .subscribe(aBoolean -> onPurchaseResult(bean, aBoolean));
                } else {
                    selectChild(bean);
                    if (bean != null && bean.getData() != null) {
                        TemplateBadgeUtils.markTemplateViewed(bean.getData().getQETemplateInfo());
                        filterAdapter.notifyDataSetChanged();
                    }
                }
            }

            final void onPurchaseResult(TemplateChildUIBean bean, Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    selectChild(bean);
                    filterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMoreClick() {
                reloadTemplates();
            }
        });
        filterList.setAdapter(filterAdapter);
    }

    /**
     * Rebuilds the recent adapter from the stored children. The bean object from the main list is
     * reused where one exists, so recent items share its download and selection state. Children
     * not found in the main list get bare beans with no package or colour. It does nothing while
     * filterAdapter is null.
     */
    private void setRecentChildren(final LinkedList<TemplateChild> children) {
        List<TemplateChildUIBean> beans = new ArrayList<>();
        if (filterAdapter != null) {
            for (TemplateChild child : children) {
                TemplateChildUIBean bean = filterAdapter.findBean(child);
                if (bean == null) {
                    bean = new TemplateChildUIBean(child);
                }
                beans.add(bean);
            }
            recentAdapter = new XytFilterAdapter();
            recentAdapter.setData(beans);
            recentAdapter.setListener(new XytFilterAdapter.OnXytItemListener() {
                @Override
                public void onItemClick(final TemplateChildUIBean bean) {
                    // Tapping the recent item whose XytInfo is the selected one, compared by
                    // identity, opens the strength dialog instead of reapplying the template.
                    if (bean.getData().getXytInfo() == recentAdapter.getSelectedXytInfo()) {
                        showAdjustDialog(bean);
                    } else if (IapHelper.isPurchaseRequired(bean.getData().getTTid())) {
                        IapHelper.purchase((Activity) getContext(), bean.getData().getTitle(), bean.getData().getTTid())
                                .subscribe(aBoolean -> onPurchaseResult(bean, aBoolean));
                    } else {
                        onChildPicked(bean);
                    }
                }

                final void onPurchaseResult(TemplateChildUIBean bean, Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        onChildPicked(bean);
                    }
                }
            });
            rvRecent.setAdapter(recentAdapter);
            // The selection is restored from the last applied template, because each rebuild
            // creates a fresh adapter.
            recentAdapter.setSelectedXytInfo(mCurrentTemplateChild != null ? mCurrentTemplateChild.getXytInfo() : null);
            // INVISIBLE rather than GONE keeps the hint's layout space while the list has items.
            tvEmptyRecent.setVisibility(beans.isEmpty() ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Runs on the IO thread at init. It keeps the store for later adds and tab refreshes, and the
     * store holds at most MAX_RECENT_CHILD (10) entries.
     */
    LinkedList<TemplateChild> queryRecent(TemplateType type) throws Exception {
        recentStore = TemplateManager.getLatestTemplate(MAX_RECENT_CHILD, type);
        return recentStore.getAll();
    }

    /**
     * Opens the filter template store with the filter type and an edit-store origin, then logs the
     * entry; the context must be an Activity.
     */
    final void openTemplateStore(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODEL_CODE", TemplateType.FILTER);
        bundle.putString("TEMPLATE_FROM", "edit_store");
        TemplateXRouter.launchPackage((Activity) this.getContext(), bundle, TemplateType.FILTER.getTypeId());
        EditorBehaviorLogger.logMaterialStoreEnter(TemplateType.FILTER);
    }

    /**
     * Does nothing until queryRecent has stored the store.
     */
    private void updateRecentTemplate(TemplateChildUIBean bean) {
        if (this.recentStore != null) {
            this.recentStore.add(bean.getData());
        }
    }

    /**
     * Opens the strength dialog, which is created once and needs a FragmentActivity context. It
     * also starts the edit session, so adjusting strength alone still takes a snapshot first. The
     * dialog starts at the bean's stored level.
     */
    final void showAdjustDialog(TemplateChildUIBean bean) {
        if (filterAdjustDialog == null) {
            filterAdjustDialog = new FilterAdjustDialog((FragmentActivity) getContext());
            filterAdjustDialog.setOnAdjustListener(new FilterAdjustDialog.OnAdjustListener() {
                @Override
                public void onAdjust(int percent, boolean anim) {
                    // 缩放为xyt设置的值
                    if (mCurrentTemplateChild != null) {
                        // The dialog's value is multiplied by ten, so 8 becomes level 80. It is
                        // reapplied to the last applied template, which need not be the bean the
                        // dialog was opened for.
                        applyChildFilter(mCurrentTemplateChild, percent * 10);
                    }
                }

                @Override
                public void onHide() {
                    // setShowDialog is true while the dialog is up and cleared when it hides.
                    if (filterAdapter != null) {
                        filterAdapter.setShowDialog(false);
                    }
                }
            });
        }
        if (filterAdapter != null) {
            filterAdapter.setShowDialog(true);
        }
        if (!isEditingFilter && host != null) {
            host.onEnterEdit();
            host.getTitleController().setTitleListener(titleListener);
            isEditingFilter = true;
            snapshotFilters();
        }
        filterAdjustDialog.setLevel(getChildLevel(bean.getData()));
        filterAdjustDialog.show();
    }

    /**
     * Returns the cached strength, or stores and returns 100 on first read, so later reads agree
     * even before any apply.
     */
    private int getChildLevel(TemplateChild child) {
        if (mChildLevelCache.containsKey(child)) {
            return mChildLevelCache.get(child);
        }
        mChildLevelCache.put(child, 100);
        return 100;
    }

    // 将模板滚动到列表起始位置
    void scrollToChild(TemplateChildUIBean bean) {
        ((LinearLayoutManager) filterList.getLayoutManager()).scrollToPositionWithOffset(filterAdapter.data.indexOf(bean), 0);
        // Called by hand after the jump so the package highlight and impression reports follow at
        // once. The tab strip offset is half its width minus 30 dp; for example, a 360 px strip at
        // density 2 gives 180 - 60 = 120 px.
        itemScrollListener.onScrolled(filterList, 0, 0);
        ((LinearLayoutManager) rvPackage.getLayoutManager()).scrollToPositionWithOffset(
                packageAdapter.data.indexOf(bean.getPackage()),
                (int) (rvPackage.getWidth() / 2 - DisplayUtils.dpToPixel(getContext(), 30)));
    }

    // 将模板滚动到列表中间
    final void centerOnChild(TemplateChildUIBean bean) {
        ((LinearLayoutManager) filterList.getLayoutManager()).scrollToPositionWithOffset(
                filterAdapter.data.indexOf(bean),
                (int) (filterList.getWidth() / 2 - DisplayUtils.dpToPixel(getContext(), 30)));
        // Same follow-up as in scrollToChild, here after placing the template half the list width
        // minus 30 dp from the left edge.
        itemScrollListener.onScrolled(filterList, 0, 0);
        ((LinearLayoutManager) rvPackage.getLayoutManager()).scrollToPositionWithOffset(
                packageAdapter.data.indexOf(bean.getPackage()),
                (int) (rvPackage.getWidth() / 2 - DisplayUtils.dpToPixel(getContext(), 30)));
    }

    /**
     * Marks data as not ready and shows the spinner before querying. If the repository is missing,
     * it returns with the spinner still showing and dataReady false, so pending scroll requests
     * keep waiting.
     */
    public void reloadTemplates() {
        dataReady = false;
        pbLoading.startRotation();
        pbLoading.setVisibility(VISIBLE);
        vLoading.setVisibility(VISIBLE);
        if (TemplateManager.getTemplateRepository() == null) {
            return;
        }
        TemplateManager.getTemplateRepository().queryPackages(TemplateType.FILTER, new ResultCallback<LinkedHashMap<QETemplatePackage, List<TemplateChild>>>() {
            // Turns the package-to-children map into UI beans, installs the package adapter with
            // its tab listeners, then builds the template adapter with setupChildren. A null
            // result yields empty lists.
            private void bindPackages(LinkedHashMap<QETemplatePackage, List<TemplateChild>> result) {
                pbLoading.stopRotation();
                pbLoading.setVisibility(GONE);
                vLoading.setVisibility(GONE);
                // packages is replaced by a new list, and both adapters built below are given this
                // new list.
                packages = new ArrayList<>();
                int index = 0;
                if (result != null) {
                    for (QETemplatePackage key : result.keySet()) {
                        // Colours are assigned by package order: the first package gets palette
                        // index 0, and its children share its colour.
                        int color = ColorPalette.getColor(index);
                        TemplatePackageUIBean packageBean = new TemplatePackageUIBean(key);
                        List<TemplateChildUIBean> childBeans = new ArrayList<>();
                        List<TemplateChild> curChildren = result.get(key);
                        if (curChildren != null) {
                            for (TemplateChild child : curChildren) {
                                // Null children are skipped, so a package's child count can be
                                // lower than the query returned.
                                if (child != null) {
                                    TemplateChildUIBean childBean = new TemplateChildUIBean(child);
                                    childBean.setColor(color);
                                    childBean.setPackage(packageBean);
                                    childBeans.add(childBean);
                                }
                            }
                        }
                        packageBean.setChild(childBeans);
                        packageBean.setColor(color);
                        packages.add(packageBean);
                        index++;
                    }
                }

                packageAdapter = new FilterPackageAdapter();
                packageAdapter.setData(packages);
                packageAdapter.setListener(new FilterPackageAdapter.OnFilterSelectListener() {
                    @Override
                    public void onHeadClick() {
                        // The head tab switches to the recent list and reloads it from the store
                        // each time it is opened, so picks made since the last visit appear.
                        if (!showingRecent) {
                            showingRecent = true;
                            vRecentContainer.setVisibility(VISIBLE);
                            filterList.setVisibility(GONE);
                            if (recentStore != null) {
                                // 刷新最近使用列表
                                setRecentChildren(recentStore.getAll());
                            }
                        }
                        packageAdapter.setSelectedGroup("recent");
                    }

                    @Override
                    public void onPackageSelected(TemplatePackageUIBean bean) {
                        // Coming back from the recent view jumps to the package's first child
                        // before showing the main list. In the normal case the jump needs the
                        // adapter to exist and hold that child.
                        if (showingRecent) {
                            showingRecent = false;
                            if (bean.getChild().size() > 0) {
                                ((LinearLayoutManager) filterList.getLayoutManager()).scrollToPositionWithOffset(
                                        filterAdapter.data.indexOf(bean.getChild().get(0)), 0);
                            }
                            // Runs even for an empty package, so the tab highlight is recomputed
                            // from the current position.
                            itemScrollListener.onScrolled(filterList, 0, 0);
                            vRecentContainer.setVisibility(GONE);
                            filterList.setVisibility(VISIBLE);
                        } else {
                            // 切换 分组
                            if (filterAdapter != null
                                    && bean.getChild().size() > 0
                                    && filterAdapter.data.contains(bean.getChild().get(0))) {
                                ((LinearLayoutManager) filterList.getLayoutManager()).scrollToPositionWithOffset(
                                        filterAdapter.data.indexOf(bean.getChild().get(0)), 0);
                                itemScrollListener.onScrolled(filterList, 0, 0);
                            }
                        }
                    }

                    @Override
                    public void onNoneClick() {
                        // Leaves the recent view if needed, then jumps to slot 0 and selects the
                        // "null" tab key that the scroll listener also uses.
                        if (showingRecent) {
                            showingRecent = false;
                            vRecentContainer.setVisibility(GONE);
                            filterList.setVisibility(VISIBLE);
                        }
                        ((LinearLayoutManager) filterList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        packageAdapter.setSelectedGroup("null");
                    }
                });

                // cancel animations
                if (rvPackage.getItemAnimator() instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) rvPackage.getItemAnimator()).setSupportsChangeAnimations(false);
                }
                rvPackage.setAdapter(packageAdapter);

                setupChildren();
            }

            @Override
            public void onSuccess(ResultCallback.LoadOrigin origin, LinkedHashMap<QETemplatePackage, List<TemplateChild>> packageAddressMap) {
                // dataReady is set before the pending requests are replayed, so scrollToTtid and
                // scrollToPackage act at once instead of storing the values again.
                dataReady = true;
                bindPackages(packageAddressMap);
                if (filterAdapter != null) {
                    // Show-more is off after a successful query and on after a failure, where the
                    // adapter's more action reruns reloadTemplates.
                    filterAdapter.setShowMore(false);
                }
                scrollToTtid(pendingTtid);
                scrollToPackage(pendingGroup);
                syncSelectedFilter(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the list is built from packages already stored on the device.
                LinkedHashMap<QETemplatePackage, List<TemplateChild>> result = TemplateManager.getDownloader().getLocalPackages();
                dataReady = true;
                bindPackages(result);
                if (filterAdapter != null) {
                    filterAdapter.setShowMore(true);
                }
                scrollToTtid(pendingTtid);
                scrollToPackage(pendingGroup);
                syncSelectedFilter(true);
            }
        });
    }

    /**
     * Applies the downloader's default filter template to the current clip at level 100. The clip
     * is located by list position, and no previous info is passed. It clears mCurrentTemplateChild
     * first, so a later strength change has no template to reapply.
     */
    public void applyDefaultFilter() {
        mCurrentTemplateChild = null;
        EngineProject project = host.getIqeWorkSpace();
        if (project == null) {
            return;
        }
        if (clip != null) {
            TemplateChild originalChild = TemplateManager.getDownloader().getDefaultChild(TemplateType.FILTER);
            if (originalChild.getXytInfo() != null) {
                FilterInfo info = new FilterInfo(originalChild.getXytInfo().getFilePath(), 100);
                clip.setFilterInfo(info);

                FilterUpdate param = new FilterUpdate(project.getTimelineModel().getClipList().indexOf(clip), false, info, null, false);
                project.setPathFilter(param);
                filterAdapter.setSelectedChild(originalChild);
            }
        }
    }

    /**
     * Matches the UI selection to the filter of the clip at the playhead. It runs when force is
     * set or the playhead has moved onto another clip. No filter, or an empty path, selects data
     * item 0; otherwise the bean is found by file path. Only selection state changes here; nothing
     * is sent to the engine.
     */
    public void syncSelectedFilter(boolean force) {
        EngineProject project = host.getIqeWorkSpace();
        if (project == null) {
            return;
        }
        ClipModelV2 clipModel = project.getTimelineModel().getClipAt(project.getStatus().getPlayerControl().getCurrentPosition());
        if (force | (clip != clipModel)) {
            this.clip = clipModel;
            if (clip != null) {
                FilterInfo filterInfo = clip.getFilterInfo();
                if (filterAdapter != null) {
                    if (filterInfo == null || TextUtils.isEmpty(filterInfo.filterPath)) {
                        // Slot 0 is used here as the no-filter choice; this requires the template
                        // list to have at least one item.
                        TemplateChild first = filterAdapter.data.get(0).getData();
                        filterAdapter.setSelectedChild(first);
                        mCurrentTemplateChild = first;
                        if (recentAdapter != null) {
                            recentAdapter.setSelectedXytInfo(first != null ? first.getXytInfo() : null);
                        }
                        return;
                    }

                    TemplateChildUIBean bean = filterAdapter.findBeanByFilePath(filterInfo.filterPath);
                    filterAdapter.setSelectedChild(bean.getData());
                    mCurrentTemplateChild = bean.getData();
                    if (recentAdapter != null) {
                        recentAdapter.setSelectedXytInfo(mCurrentTemplateChild != null ? mCurrentTemplateChild.getXytInfo() : null);
                    }
                }
            }
        }
    }

    /**
     * Ends the edit session, then closes the engine group opened in snapshotFilters so its changes
     * are kept. It logs the selected template with its stored strength and whether it was applied.
     * When not canceled, it sends one more FilterUpdate with that template's file and strength and
     * its final flag set.
     */
    public void onAdjustDone(boolean canceled) {
        host.onLeaveEdit();
        host.getTitleController().resetTitle();
        isEditingFilter = false;

        EngineProject iqeWorkSpace = host.getIqeWorkSpace();
        if (iqeWorkSpace == null || filterAdapter == null) {
            return;
        }
        // This point is reached only with a workspace and an adapter; otherwise the group stays
        // open.
        host.getIqeWorkSpace().getEngineHandle().endGroup(FILTER_TAG);
        TemplateChildUIBean bean = filterAdapter.getSelectedChildBean();
        if (bean == null) {
            return;
        }
        FilterLogger.logFilterAdjust(bean.getData().getTitle(),
                TemplateUtils.ttidLongToHex(bean.getData().getTTid()),
                bean.getPackage() != null ? bean.getPackage().getData().getTitle() : null,
                !canceled,
                getChildLevel(bean.getData())
        );
        if (!canceled) {
            if (bean.getData().getXytInfo() != null) {
                FilterInfo cached = new FilterInfo(bean.getData().getXytInfo().getFilePath(), getChildLevel(bean.getData()));
                FilterUpdate param = new FilterUpdate(0, false, cached, null, true);
                iqeWorkSpace.setPathFilter(param);
            }
        }
    }

    /**
     * Consumes back only while editing and routes it through restoreFilters, which may show the
     * save dialog before edit ends.
     */
    public boolean onBackPressed() {
        if (isEditingFilter) {
            restoreFilters();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the host used for workspace access, title control and edit enter and leave calls.
     */
    public void setRequest(FilterHost request) {
        this.host = request;
    }

    /**
     * Before data is ready the ttid is stored as pending, replacing any earlier one, and replayed
     * after loading. Once ready, it leaves the recent view and parses the hex ttid, where -1 means
     * it could not be read. A found template is selected at once, which starts an edit session,
     * and is centred 200 ms later.
     */
    public void scrollToTtid(String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return;
        }
        if (dataReady) {
            pendingTtid = null;
            if (vRecentContainer != null && filterAdapter != null && filterList != null) {
                if (showingRecent) {
                    showingRecent = false;
                    vRecentContainer.setVisibility(GONE);
                    filterList.setVisibility(VISIBLE);
                }
                long id = TemplateUtils.ttidHexStrToLong(ttid);
                if (id != -1) {
                    TemplateChildUIBean bean = filterAdapter.findBeanByTtid(id);
                    if (bean != null) {
                        postDelayed(() -> centerOnChild(bean), 200);
                        selectChild(bean);
                    }
                }
            }
        } else {
            pendingTtid = ttid;
        }
    }

    /**
     * Works like scrollToTtid but for a package group code. It scrolls the package's first child
     * to the list start 200 ms later and selects nothing.
     */
    public void scrollToPackage(String groupCode) {
        if (TextUtils.isEmpty(groupCode)) {
            return;
        }
        if (dataReady) {
            pendingGroup = null;
            if (vRecentContainer != null && packageAdapter != null && filterAdapter != null && filterList != null) {
                if (showingRecent) {
                    showingRecent = false;
                    vRecentContainer.setVisibility(GONE);
                    filterList.setVisibility(VISIBLE);
                }
                TemplatePackageUIBean bean = packageAdapter.findPackageByGroup(groupCode);
                if (bean != null) {
                    if (bean.getChild() != null && bean.getChild().size() > 0) {
                        TemplateChildUIBean childBean = (TemplateChildUIBean) bean.getChild().get(0);
                        if (filterAdapter.data.contains(childBean)) {
                            postDelayed(() -> scrollToChild(childBean), 200);
                        }
                    }
                }
            }
        } else {
            pendingGroup = groupCode;
        }
    }

    /**
     * Supplies what this view needs from its owner. onEnterEdit and onLeaveEdit wrap each edit
     * session, the title controller takes the back listener and the title reset, and the workspace
     * may be null, which most callers check before use.
     */
    public interface FilterHost {

        void onEnterEdit();

        void onLeaveEdit();

        TitleController getTitleController();

        EngineProject getIqeWorkSpace();

    }
}
