/*
 * Base for effect boards that back a ViewPager with one page per template package, where
 * subclasses supply the group id that chooses sticker (8), subtitle (3) or fx (6) handling.
 * loadPackages queries the template repository and rebuilds the package list with a recent-items
 * page at index 0 and, when local templates exist, a local page after it. It then moves the pager
 * through selectGroup. The shared adapters list is driven by the refresh, notify and reload
 * methods. Download callbacks install the finished template, then rewrite the item's path and
 * reselect it. A scroll listener reports the fully visible items to MaterialShowTracker.
 */
package com.taltalia.myeditor.editorx.board.effect;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadTask2;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadView;
import com.taltalia.myeditor.editorx.board.effect.download.TemplateDownloader;
import com.taltalia.myeditor.editorx.board.effect.fx.FxLatestAdapter;
import com.taltalia.myeditor.editorx.board.effect.fx.FxRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.preset.EffectPreSetAdapter;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerLatestAdapter;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleLatestAdapter;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleRollAdapter;
import com.taltalia.myeditor.editorx.board.effect.ui.LatestView;
import com.taltalia.myeditor.editorx.board.tab.MaterialShowTracker;
import com.taltalia.myeditor.editorx.widget.viewpager.BoardViewPager;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * General function of effect board
 */
public abstract class BaseEffectBoard extends BoardViewPager.ViewPagerAdapter implements DownloadView, EffectPanelListener {
    /**
     * Group code of the placeholder package that loadPackages inserts at index 0 after every load,
     * on success or error.
     */
    public static String LATEST_GROUP_CODE = "latest";
    public static String PRESET_GROUP_CODE = "preset";
    /**
     * Returned by findPackagePosition when no package has the group code; selectGroup then leaves
     * the pager where it is.
     */
    public static int NO_INDEX = -1;
    public static int NO_GROUP_ID = -1;
    protected CollageView collageHost;
    /**
     * One package per pager page: getCount returns this size, so an index here is the page index
     * given to setCurrentItem.
     */
    protected List<QETemplatePackage> packages = new ArrayList();
    protected Map<String, List<EffectItem>> itemsByGroup = new LinkedHashMap();
    public TemplateDownloader presenter;
    public String selectedGroupCode; //selected group info
    public String selectedChildCode; //selected subgroup
    public boolean needsRefresh;
    /**
     * Set by onEffectSelected and returned by getEffectTtid; it stays "-1" until an effect is
     * selected.
     */
    public String currentKey = "-1";  //current selected TTID
    /**
     * Filled through registerAdapter without duplicates; every bulk refresh, notify and reload
     * method loops over this list.
     */
    protected List<BaseRlvAdapter> adapters = new ArrayList<>();
    protected LatestView latestView;
    /**
     * Read from the host's recent list at construction and read again by each
     * refreshLatestAdapters call.
     */
    protected List<LatestData> recentItems;
    /**
     * When a finished download's templateCode equals this value, onItemDownloaded selects that
     * item in its adapter.
     */
    private String selectedTemplateCode; //selected templateID
    protected HashMap<Integer, View> viewCache = new HashMap<>();
    /**
     * Called from the constructor before subclass fields are initialised, so implementations must
     * not depend on subclass instance state.
     */
    protected abstract int getGroupId();

    /**
     * Hook run by loadPackages after the list is replaced but before the latest (and any local)
     * package is inserted; isPreset is true when the query returned nothing or failed.
     */
    protected void onPackagesLoaded(List<QETemplatePackage> packages, boolean isPreset) {
    }


    /**
     * The downloader is built for this board's group id and attached so that its progress, ready,
     * completed and failed callbacks reach this board as a DownloadView; host.getRecent() must not
     * be null.
     */
    public BaseEffectBoard(Context context, CollageView host) {
        this.collageHost = host;
        this.presenter = new TemplateDownloader(context, getGroupId());
        this.presenter.attachView(this);
        recentItems = host.getRecent().getLatestDataList();
    }


    @Override
    public void onEffectSelected(String ttid) {
        currentKey = ttid;
    }

    public void setSelectedTemplateCode(String selectedTemplateCode) {
        this.selectedTemplateCode = selectedTemplateCode;
    }

    /**
     * Marks the item downloaded, points it at the .xyt path, and reselects it in its group's
     * adapter only if it is the template chosen through setSelectedTemplateCode.
     */
    private void onItemDownloaded(EffectItem item, int position, BaseQuickAdapter adapter) {
        if (item == null) {
            return;
        }
        String filePath = item.getFilePath2();
        // This replaces the extension of the file name only, so "/a/b.zip" becomes
        // "/a/b.xyt".
        int dot = filePath.lastIndexOf('.');
        // Comparing with the last slash ignores dots in directory names: "/a.b/c" has its dot at 2
        // and its slash at 4, so the whole path is kept and becomes "/a.b/c.xyt". A path with no
        // dot gets ".xyt" appended.
        String zipPath = (dot > filePath.lastIndexOf('/') ? filePath.substring(0, dot) : filePath) + ".xyt";
        item.setDownloaded(true);
        item.setFilePath2(zipPath);
        // The cast relies on the group id matching the adapter type: 8 uses StickerRlvAdapter, 3
        // uses SubtitleRollAdapter and 6 uses FxRlvAdapter.
        if (getGroupId() == 8) {
            if (!TextUtils.isEmpty(selectedTemplateCode) && selectedTemplateCode.equals(item.getTemplateInfo().templateCode)) {
                ((StickerRlvAdapter) adapter).onSelectItem(item, position, false);
            }
        } else if (getGroupId() == 3) {
            if (!TextUtils.isEmpty(selectedTemplateCode) && selectedTemplateCode.equals(item.getTemplateInfo().templateCode)) {
                ((SubtitleRollAdapter) adapter).onSelectItem(item, position, false);
            }
        } else if (getGroupId() == 6) {
            if (!TextUtils.isEmpty(selectedTemplateCode) && selectedTemplateCode.equals(item.getTemplateInfo().templateCode)) {
                ((FxRlvAdapter) adapter).onSelectItem(item, position, false);
            }
        }
    }

    /**
     * Does nothing unless there are at least two packages, since the latest page alone has nothing
     * to select. With no usable group code it jumps to a default page; otherwise it pages to the
     * matching package, records the group and child codes, and reloads the adapters.
     */
    private void selectGroup(TemplateType templateType, String groupCode, String templateCode) {
        if (packages == null) {
            return;
        }
        if (packages.size() <= 1) {
            return;
        }
        // A group code that arrives as the text "null" is treated like an empty one.
        if (TextUtils.isEmpty(groupCode) || "null".equals(groupCode)) {
            // Page 0 is the latest page, so the default is page 1. Stickers go to page 2 instead
            // when there are more than two packages and the app key check passes.
            if (templateType == TemplateType.STICKER && packages.size() > 2 && ClickUtils.checkAppkey(ClickUtils.getAppkey(collageHost.getMainLayout().getContext()))) {
                collageHost.getViewPager().setCurrentItem(2, false);
            } else {
                collageHost.getViewPager().setCurrentItem(1, false);
            }

            return;
        }
        int index = findPackagePosition(groupCode);
        if (index == NO_INDEX) {
            return;
        }
        collageHost.getViewPager().setCurrentItem(index, false);
        selectedGroupCode = groupCode;
        if (TextUtils.isEmpty(templateCode)) {
            // With no template code the host is told to initialise its first item, except for
            // group 3.
            if (getGroupId() == 3) {
                collageHost.setIsInitFirstItem(false);
            } else {
                collageHost.setIsInitFirstItem(true);
            }
            selectedChildCode = "";
        } else {
            collageHost.setIsInitFirstItem(false);
            selectedChildCode = templateCode;
        }
        // Runs last, after the page and the selected codes are set.
        reloadAdapters();
    }

    /**
     * The one-element arrays keep the last reported visible range across callbacks, because the
     * anonymous listener can only capture effectively final locals. Integer.MIN_VALUE makes the
     * first scroll always report.
     */
    protected void addScrollListener(BaseQuickAdapter tempAdapter, RecyclerView recyclerView, int groupId) {
        final int[] lastFirstVisible = {Integer.MIN_VALUE};
        final int[] lastLastVisible = {Integer.MIN_VALUE};
        // setOnScrollListener holds a single listener, so a second call for the same RecyclerView
        // replaces the first.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //Report the templates that are fully visible
                prefetchVisibleTemplates();
            }

            private void prefetchVisibleTemplates() {
                if (tempAdapter == null) return;
                LinearLayoutManager rmManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (rmManager == null) return;
                // Both calls return RecyclerView.NO_POSITION (-1) when no item is fully visible;
                // the loop then runs only for i = -1, which each bounds check skips.
                final int firstVisible = rmManager.findFirstCompletelyVisibleItemPosition();
                final int lastVisible = rmManager.findLastCompletelyVisibleItemPosition();
                // An unchanged range reports nothing, so continuous scrolling within the same
                // items does not repeat reports.
                if (lastFirstVisible[0] == firstVisible && lastLastVisible[0] == lastVisible) {
                    return;
                }
                lastFirstVisible[0] = firstVisible;
                lastLastVisible[0] = lastVisible;
                for (int i = firstVisible; i <= lastVisible; i++) {
                    QETemplateInfo template = null;
                    if (tempAdapter instanceof StickerRlvAdapter) { // Sticker
                        StickerRlvAdapter adapter = (StickerRlvAdapter) tempAdapter;

                        if (i < 0 || i >= adapter.getData().size()) {
                            continue;
                        }
                        EffectItem item = (EffectItem) adapter.getData().get(i);
                        if (item == null) {
                            continue;
                        }
                        template = item.getTemplateInfo();
                        if (template == null) {
                            continue;
                        }
                    } else if (tempAdapter instanceof EffectPreSetAdapter) { // local presets
                        EffectPreSetAdapter adapter = (EffectPreSetAdapter) tempAdapter;
                        if (i < 0 || i >= adapter.getData().size()) {
                            continue;
                        }
                        XytInfo xytInfo = (XytInfo) adapter.getData().get(i);
                        if (xytInfo == null) {
                            continue;
                        }

                        // Presets are reported by their ttid converted to hex, with a fixed group
                        // label, and continue skips the shared report below.
                        MaterialShowTracker.getInstance().reportShow(TemplateUtils.ttidLongToHex(xytInfo.ttidLong), "本地", getSourceType());
                        continue;
                    } else if (tempAdapter instanceof SubtitleRollAdapter) {// subtitle
                        SubtitleRollAdapter adapter = (SubtitleRollAdapter) tempAdapter;
                        if (i < 0 || i >= adapter.getData().size()) {
                            continue;
                        }
                        EffectItem item = (EffectItem) adapter.getData().get(i);
                        if (item == null) {
                            continue;
                        }
                        template = item.getTemplateInfo();
                        if (template == null) {
                            continue;
                        }

                    } else if (tempAdapter instanceof FxRlvAdapter) { //fx
                        FxRlvAdapter adapter = (FxRlvAdapter) tempAdapter;
                        if (i < 0 || i >= adapter.getData().size()) {
                            continue;
                        }
                        EffectItem item = (EffectItem) adapter.getData().get(i);
                        if (item == null) {
                            continue;
                        }
                        template = item.getTemplateInfo();
                        if (template == null) {
                            continue;
                        }
                    } else {
                        // Adapters of any other type report nothing.
                        continue;
                    }
                    // Shared report for the sticker, subtitle and fx branches, using the
                    // template's own code and group code.
                    MaterialShowTracker.getInstance().reportShow(template.getTemplateCode(), template.getGroupCode(), getSourceType());
                }
            }
        });
    }


    /**
     * report source
     */
    private MaterialShowTracker.MaterialType getSourceType() {
        // Maps group id 3 to title, 8 to sticker and 6 to fx; any other id also reports as
        // sticker.
        if (getGroupId() == 3) {
            return MaterialShowTracker.MaterialType.title;
        } else if (getGroupId() == 8) {
            return MaterialShowTracker.MaterialType.sticker;
        } else if (getGroupId() == 6) {
            return MaterialShowTracker.MaterialType.fx;
        } else {
            return MaterialShowTracker.MaterialType.sticker;
        }
    }

    /**
     * Duplicates are found through List.contains, that is, by equals.
     */
    protected void registerAdapter(BaseRlvAdapter adapter) {
        if (adapters.contains(adapter)) {
            return;
        }
        adapters.add(adapter);
    }

    /** The preset list's "more" item: (re)loads the packages as loadPackages does. */
    public void loadMore(String groupCode, String templateCode, TemplateType templateType) {
        loadPackages(groupCode, templateCode, templateType);
    }

    /**
     * Without a repository it returns at once and leaves packages unchanged. On success with
     * remote packages [A, B] and some local templates, the list becomes [latest, local, A, B] and
     * getCount is 4, while selectedGroupCode is set to A before the inserts.
     */
    public void loadPackages(String groupCode, String templateCode, final TemplateType templateType) {
        if (TemplateManager.getTemplateRepository() == null)
            return;
        TemplateManager.getTemplateRepository().queryPackages(templateType, new ResultCallback<List<QETemplatePackage>>() {
            @Override
            public void onSuccess(LoadOrigin source, List<QETemplatePackage> data) {
                // Clearing first makes a repeated load, such as loadMore, replace the list rather
                // than append to it.
                packages.clear();
                packages.addAll(data);
                boolean isPreset;
                if (packages.size() > 0) {
                    isPreset = false;
                    selectedGroupCode = packages.get(0).groupCode;
                    onPackagesLoaded(packages, isPreset);
                    addLocalPackage(templateType);
                } else {
                    isPreset = true;
                    onPackagesLoaded(packages, isPreset);
                }
                //add latest group
                QETemplatePackage latestPackage = new QETemplatePackage();
                latestPackage.groupCode = LATEST_GROUP_CODE;
                // The latest package is inserted last so that it ends up at index 0, ahead of the
                // local package.
                packages.add(0, latestPackage);
                // The host is refreshed before selectGroup pages by index into the rebuilt list.
                collageHost.setAdapterRefresh();
                selectGroup(templateType, groupCode, templateCode);

            }

            @Override
            public void onError(int code, String msg) {
                // After an error the list holds only the latest package, so selectGroup returns
                // without moving the pager.
                Log.d("error", msg + "code:" + code);
                packages.clear();
                onPackagesLoaded(packages, true);
                QETemplatePackage latestPackage = new QETemplatePackage();
                latestPackage.groupCode = LATEST_GROUP_CODE;
                packages.add(0, latestPackage);
                collageHost.setAdapterRefresh();
                selectGroup(templateType, groupCode, templateCode);

            }
        });
    }

    /**
     * Only subtitle, fx and sticker types get a local package, and it is inserted at index 0 only
     * when the download manager reports at least one local template.
     */
    private void addLocalPackage(TemplateType templateType) {
        if (templateType != TemplateType.SUBTITLE && templateType != TemplateType.FX
                && templateType != TemplateType.STICKER) {
            return;
        }
        QETemplatePackage localPackage = new QETemplatePackage();
        localPackage.setGroupCode("TEST_GROUP_CODE");
        localPackage.setTitle(VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_ve_scenename_unknow));
        List<TemplateChild> templateChildList = new ArrayList<>();
        List<XytInfo> xytInfoList = TemplateManager.getDownloadManager().getLocalTemplates(templateType);
        for (XytInfo xytInfo : xytInfoList) {
            templateChildList.add(new TemplateChild(xytInfo));
        }
        if (templateChildList.size() > 0) {
            packages.add(0, localPackage);
        }
    }

    /**
     * Returns the index of the first package whose groupCode equals the argument; null entries are
     * skipped, and indexOf gives that same first position.
     */
    private int findPackagePosition(String groupCode) {
        for (QETemplatePackage aPackage : packages) {
            if (aPackage == null) {

                continue;
            }
            if (aPackage.groupCode.equals(groupCode)) {
                return packages.indexOf(aPackage);
            }
        }
        return NO_INDEX;
    }

    /**
     * For each recent-items adapter it rereads the host's recent list, shows the latest view's
     * list only when that list is non-empty, and swaps in the new data. With no latestView, only
     * the data is updated.
     */
    public void refreshLatestAdapters() {
        for (BaseRlvAdapter adapter : adapters) {
            if (adapter == null) continue;
            if (adapter instanceof StickerLatestAdapter || adapter instanceof SubtitleLatestAdapter ||
                    adapter instanceof FxLatestAdapter) {
                recentItems = this.collageHost.getRecent().getLatestDataList();
                if (recentItems.size() > 0 && latestView != null) {
                    latestView.setRlvShow(true);
                } else if (latestView != null) {
                    latestView.setRlvShow(false);
                }
                adapter.setNewData(recentItems);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Redraws the recent-items adapters with the data they already hold, without rereading the
     * recent list.
     */
    public void notifyLatestAdapters() {
        for (BaseRlvAdapter adapter : adapters) {
            if (adapter instanceof StickerLatestAdapter || adapter instanceof SubtitleLatestAdapter ||
                    adapter instanceof FxLatestAdapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Redraws every registered adapter except the one passed in, compared by reference.
     */
    public void notifyOtherAdapters(BaseRlvAdapter currentAdapter) {
        for (BaseRlvAdapter adapter : adapters) {
            if (currentAdapter != adapter && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void refreshAllAdapters() {
        for (BaseRlvAdapter adapter : adapters) {
            if (adapter == null) continue;
            adapter.refreshSelection();
        }
    }

    /**
     * Each adapter scrolls by its own group id, RecyclerView and data.
     */
    public void reloadAdapters() {
        for (BaseRlvAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.scrollToTemplate(adapter.getGroupId(), adapter.mRecyclerView, adapter.getData());
            }
        }
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public void showProgress(int progress, int position, DownloadTask2 task, BaseQuickAdapter tempAdapter) {
        // Progress only redraws the one row at that position.
        tempAdapter.notifyItemChanged(position);
    }

    @Override
    public void showReady(DownloadTask2 task, int position, BaseQuickAdapter tempAdapter) {
        // Tasks that are not EffectItems are ignored.
        if (task != null && task instanceof EffectItem) {
            EffectItem item = (EffectItem) task;
            onItemDownloaded(item, position, tempAdapter);
        }
    }

    @Override
    public void showCompleted(DownloadTask2 task, int position, BaseQuickAdapter tempAdapter) {
        // Unlike showReady, this casts without a type check, so the task must be an EffectItem.
        // The item's path is rewritten only after installTemplate reports success.
        EffectItem item = (EffectItem) task;
        TemplateUtils.installTemplate(item.getFilePath2(), new TemplateDownloadCallback() {
            @Override
            public void onSuccess() {
                onItemDownloaded(item, position, tempAdapter);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                // A failed install leaves the item marked as not downloaded.
                item.setDownloaded(false);
                if (getGroupId() == 8) {
                    StickerRlvAdapter adapter = (StickerRlvAdapter) tempAdapter;
                } else if (getGroupId() == 3) {
                    SubtitleRollAdapter adapter = (SubtitleRollAdapter) tempAdapter;
                } else if (getGroupId() == 6) {
                    FxRlvAdapter adapter = (FxRlvAdapter) tempAdapter;
                }
            }
        });

    }

    @Override
    public void showFailed(DownloadTask2 task, int position, BaseQuickAdapter tempAdapter) {
        // A failed download only redraws its row.
        tempAdapter.notifyItemChanged(position);
    }

    @Override
    public BaseEffectBoard getEffectItem() {
        // Returns this board itself.
        return BaseEffectBoard.this;
    }

    @Override
    public String getEffectTtid() {
        return currentKey;
    }

}
