/*
 * Drives a two-level sticker picker: a horizontal row of categories (Giphy stickers, downloadable
 * packages, a test group, roll groups and local or downloaded groups) and a second horizontal list
 * showing the chosen category's items. The item list switches between a package adapter and a roll
 * adapter depending on the category type. Either way, a tap ends in a path reported through
 * StickerListener. Selection state lives in selectedTemplatePos, an index into the EffectMgr
 * store, with selectedPath as the fallback when that index is negative. The expected order is to
 * reload the store, then call loadCategories, bindCategoryAdapter, selectCategory and
 * refreshPackageList; reloadData and refreshData run the last four on the main thread through an
 * RxJava Single.
 */
package com.taltalia.myeditor.editor.effects.bubble.sticker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.other.WeakHandler;
import com.taltalia.myeditor.editor.callback.DataCallback;
import com.taltalia.myeditor.editor.effects.bubble.adapter.BubblePackageAdapter;
import com.taltalia.myeditor.editor.effects.bubble.adapter.BubbleRollAdapter;
import com.taltalia.myeditor.editor.effects.bubble.adapter.BubbleTabAdapter;
import com.taltalia.myeditor.editor.effects.bubble.adapter.CategoryBubbleView;
import com.taltalia.myeditor.editor.effects.bubble.subtitle.SubtitleBubblePanel;
import com.taltalia.myeditor.editor.utils.TemplateCache;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.cache.TemplateCacheManager;
import com.taltalia.myeditor.template.data.TemplateDefaults;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.data.TitleTestStore;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.giphy.GifInfo;
import com.taltalia.myeditor.template.giphy.GifListener;
import com.taltalia.myeditor.template.giphy.GiphyStickers;
import com.taltalia.myeditor.template.model.StyleCatItemModel;
import com.taltalia.myeditor.template.model.TemplatePackageInfo;
import com.taltalia.myeditor.template.utils.MediaTypeUtils;
import com.taltalia.myeditor.template.storyboard.StoryBoardItemStore;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.util2.ViewAnimationHelper;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.codec.IdCodec;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StickerPanel {

    /**
     * The handler reads arg1 as the roll adapter position to redraw for this message.
     */
    private static final int MSG_REFRESH_ICON = 10005;
    private static final int MSG_DELAY_SELECT = 10002;
    private RelativeLayout rootLayout;           // 面板根布局
    private RelativeLayout stickerListLayout;    // 贴纸列表容器
    private TextView giphyDownloadView;          // Giphy贴纸下载入口
    private RecyclerView categoryRecycler;       // 分类列表(RecyclerView)
    private BubbleTabAdapter categoryAdapter;
    private RecyclerView packageRecycler;        // 贴纸包列表
    private BubbleRollAdapter effectAdapter = null;  // 特效适配器
    private BubblePackageAdapter templateAdapter; // 模板/贴纸包适配器
    private RelativeLayout downloadedLayout;     // 已下载入口(管理)按钮
    private ArrayList<StyleCatItemModel> styleCatItems; // 分类列表数据
    private List<TemplateInfo> templateInfos;    // 按类型获取的模板信息
    private List<TemplateInfo> localTemplateInfos; // 模板缓存中的模板信息
    private List<TemplatePackageInfo> packageInfos;
    // 分类ttid -> 该分类下所有模板ttid列表
    private Map<String, List<Long>> templateIdsByGroup;
    /**
     * Items shown by effectAdapter; the same list instance is handed to the adapter, so
     * refreshPackageList clears and refills it rather than replacing it.
     */
    private ArrayList<StoryBoardItemInfo> storyBoardItems;

    private StickerListener stickerListener;    // 外部监听器（回调）
    private CategoryBubbleView rollDownloadView; // 轮播下载视图
    /**
     * A negative value means the selection is not an entry of templateStore, and currentPath then
     * reports selectedPath instead.
     */
    private int selectedTemplatePos = -1;        // 当前可用模板中的index
    /**
     * Compared against the tapped position so that tapping the already-selected item does nothing;
     * reset to -1 whenever the item list is rebuilt.
     */
    private int selectedItemPos = -1;            // 当前选中的item位置
    private int selectedCatPos = -1;             // 当前选中的分类位置
    private String pendingTemplateId = "";       // 预选中的贴纸路径
    private String selectedPath = null;          // 当前选中的贴纸路径
    private String defaultPath = "";             // 默认路径

    private TemplateConditionModel conditionModel; // 模板过滤条件

    /**
     * Backing list of templateAdapter; loadTemplatesForCategory may swap in the cache's group
     * list, and updateDownloadState searches whichever list is current.
     */
    private List<TemplateInfo> currentTemplates = new ArrayList<>();
    private TitleTestStore stickerTestStore = new TitleTestStore();

    /**
     * Posts delayed work back to this panel on the handler's thread.
     */
    private Handler mHandler = new StickerHandler(this);

    /**
     * Holds the panel through WeakHandler; once getOwner returns null, pending messages are
     * dropped instead of touching a released panel.
     */
    private static class StickerHandler extends WeakHandler<StickerPanel> {
        public StickerHandler(StickerPanel owner) {
            super(owner);
        }

    @Override
    public void handleMessage(Message msg) {
        StickerPanel panel = getOwner();
        if (panel == null) {
            return;
        }
        switch (msg.what) {


            // Sent by selectTemplate with a 900 ms delay, so the default path is reported after
            // the category and list rebuild has run.
            case MSG_DELAY_SELECT:
                panel.applyDefaultPath();
                break;


            case MSG_REFRESH_ICON:
                if (panel.effectAdapter != null) {
                    panel.effectAdapter.notifyItemChanged(msg.arg1);
                }
                break;
        }
    }
}

    /**
     * Store of effect models filtered by conditionModel; every selectedTemplatePos, getPath and
     * indexOfId/indexOfPath call refers to its current contents, so indices go stale after each
     * reloadByCondition.
     */
    private EffectMgr templateStore = new EffectMgr(5);

    /**
     * Single background thread for loadThumbnails; it is shut down in release, after which
     * loadThumbnails returns without work.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    private Context mContext;



    /**
     * Category taps select the category and rebuild the item list through onCategorySelected.
     */
    private BubbleTabAdapter.OnItemClickListener2 categoryClickListener = new BubbleTabAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View view, int catPos) {
            onCategorySelected(catPos);
        }
    };

    /**
     * 特效（轮播）Item点击监听
     */
    private BubbleRollAdapter.OnItemClickListener2 effectClickListener = new BubbleRollAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View view, int itemPos) {
            // The guards drop fast repeat taps, taps on the current item, positions past the list
            // and items without an effect model.
            if (ClickUtils.isFastClick()) return;
            if (packageRecycler == null || storyBoardItems == null) {
                return;
            }
            if (itemPos == selectedItemPos || itemPos >= storyBoardItems.size()) {
                return;
            }
            StoryBoardItemInfo itemInfo = storyBoardItems.get(itemPos);
            if (itemInfo == null || itemInfo.mEffectInfo == null) {
                return;
            }
            EffectInfoModel effectInfo = itemInfo.mEffectInfo;
            // Items that still need downloading are passed to the listener and leave the current
            // selection unchanged.
            if (effectInfo.isbNeedDownload()) {
                if (stickerListener != null) {
                    stickerListener.applyEffect(effectInfo);
                }
                return;
            }
            if (effectAdapter != null) {
                effectAdapter.setSelectedPosition(itemPos);
                effectAdapter.notifyItemChanged(itemPos, "");
            }
            if (itemInfo.mEffectInfo != null) {
                // Cleared first so that a previous path is not reported when the effect is found
                // in the store; it is set to the item's own path only when indexOfId gives a
                // negative index.
                selectedPath = "";
                if (templateStore != null) {
                    selectedTemplatePos = templateStore.indexOfId(itemInfo.mEffectInfo.mTemplateId);
                    if (selectedTemplatePos < 0) {
                        selectedPath = itemInfo.mEffectInfo.mPath;
                    }
                }
            }
            selectedItemPos = itemPos;
            // currentPath yields the store path for a non-negative index, otherwise selectedPath;
            // a null result falls back to selectedPath.
            String path = currentPath();
            if (path == null) {
                path = selectedPath;
            }
            if (stickerListener != null) {
                stickerListener.updatePath(path);
            }
        }
    };

    /**
     * 模板（贴纸包/静态贴纸）回调监听
     */
    private DataCallback templateClickListener = new DataCallback() {
        @Override
        public void bindItem(int itemPos, Object data) {
            // Handles taps on package templates; the template id comes from decoding the item's
            // ttid with IdCodec.
            if (ClickUtils.isFastClick()) return;
            if (itemPos == selectedItemPos || packageRecycler == null) {
                return;
            }
            // Reset to empty and never filled here, so a template missing from the store, where
            // indexOfId gives a negative index, reports an empty path.
            selectedPath = "";
            TemplateInfo tplInfo = (TemplateInfo) data;
            if (tplInfo != null) {
                EffectInfoModel effectInfo = new EffectInfoModel();
                effectInfo.mTemplateId = IdCodec.decodeLong(tplInfo.ttid);
                effectInfo.setmUrl(tplInfo.strUrl);
                effectInfo.mName = tplInfo.strTitle;
                if (templateAdapter != null) {
                    // The package adapter marks selection by ttid rather than by position, so the
                    // whole list is redrawn.
                    templateAdapter.setSelectedTtid(tplInfo.ttid);
                    templateAdapter.notifyDataSetChanged();
                }
                if (templateStore != null) {
                    selectedTemplatePos = templateStore.indexOfId(effectInfo.mTemplateId);
                }
                selectedItemPos = itemPos;
                String path = currentPath();
                if (path == null) {
                    path = selectedPath;
                }
                if (stickerListener != null) {
                    stickerListener.updatePath(path);
                }
            }
        }

    @Override
    public boolean canHandleItem(int itemPos, Object data) {
        // Returns false without network, which the adapter receives as the answer for this item.
        if(!NetworkUtils2.ensureNetwork(mContext, true)) {
            return false;
        }

        TemplateInfo tplInfo = (TemplateInfo)data;
        if(tplInfo != null) {
            // Builds a minimal model from the ttid, url and title, hands it to the listener for
            // applying, then updates the item's state in the list; returns true whenever the
            // network check passes.
            EffectInfoModel effectInfo = new EffectInfoModel();
            effectInfo.mTemplateId = IdCodec.decodeLong(tplInfo.ttid);
            effectInfo.setmUrl(tplInfo.strUrl);
            effectInfo.mName = tplInfo.strTitle;
            if(StickerPanel.this.stickerListener != null) {
                StickerPanel.this.stickerListener.applyEffect(effectInfo);
            }

            StickerPanel.this.updateDownloadState(tplInfo, itemPos);
        }

        return true;
    }

    @Override
    public void updateItem(int itemPos, Object data) {

    }
};

    private View.OnClickListener rollClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StickerPanel panel = StickerPanel.this;
            // Looks up the current category's template info from both the local and the downloaded
            // lists; the result is cast to RollInfo before the listener checks it.
            TemplateInfo tplInfo = TemplateManager.findTemplateInfo(panel.getCategoryCode(panel.selectedCatPos), panel.localTemplateInfos, panel.templateInfos);
            if(panel.stickerListener != null && tplInfo != null) {
                panel.stickerListener.isRollAvailable((RollInfo)tplInfo);
            }

        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // Fast clicks are ignored; the downloaded layout asks the listener to refresh, and the
            // Giphy entry reports a selection change.
            if(!ClickUtils.isFastClick()) {
                if(v.equals(StickerPanel.this.downloadedLayout)) {
                    if(StickerPanel.this.stickerListener != null) {
                        StickerPanel.this.stickerListener.refreshDisplay();
                    }
                } else if (v.equals(giphyDownloadView) && stickerListener != null) {
                    stickerListener.onSelectionChanged();
                }

            }
        }
    };

    /**
     * Loads the effect store before building views; categories and items stay empty until
     * reloadData, refreshData or selectTemplate runs the category pipeline.
     */
    public StickerPanel(RelativeLayout rootLayout, TemplateConditionModel conditionModel) {
        this.rootLayout = rootLayout;
        this.mContext = rootLayout.getContext();
        this.conditionModel = conditionModel;
        templateStore.reloadByCondition(mContext, -1L, conditionModel, AppStateModel.getInstance().isInChina());
        initUI();
    }

    private void loadThumbnails(final List<StoryBoardItemInfo> items, final GifListener listener) {
        // Bails out after release has shut the executor down, since execute would otherwise be
        // rejected.
        if (executorService == null || executorService.isShutdown()) {
            return;
        }
        // Walks the items on the background thread, reading each thumbnail field.
        executorService.execute(new Runnable() {
            public void run() {
                for(int i = 0; i < items.size(); ++i) {
                    Bitmap bmp = ((StoryBoardItemInfo)items.get(i)).bmpThumbnail;
                }

            }
        });
    }

    private String currentPath() {
        // Resolves the path to report: for example, with selectedTemplatePos 3 it returns
        // templateStore.getPath(3); with -1 it returns selectedPath.
        return this.selectedTemplatePos < 0?this.selectedPath:this.templateStore.getPath(this.selectedTemplatePos);
    }

    /**
     * Requires initUI to have run, since categoryRecycler and templateAdapter are dereferenced;
     * does nothing while styleCatItems is null.
     */
    private void bindCategoryAdapter() {
        if(this.styleCatItems != null) {
            // Only in online mode are package categories (type 0) given a path resolved from
            // packageInfos by their ttid.
            if(!SubtitleBubblePanel.offlineMode && this.styleCatItems.size() > 0) {
                for (StyleCatItemModel catItem : this.styleCatItems) {
                    if(catItem.type == 0) {
                        catItem.strPath = StoryBoardItemStore.resolveStrPath(this.packageInfos, catItem.ttid, catItem.strPath);
                    }
                }
            }

            // An existing adapter is reused by swapping in the new list; it is still re-set on the
            // recycler below so the new list is drawn.
            if(this.categoryAdapter != null) {
                this.categoryAdapter.mItemInfoList = this.styleCatItems;
            } else {
                this.categoryAdapter = new BubbleTabAdapter(this.mContext, this.styleCatItems, 2);
            }

            this.categoryRecycler.setAdapter(this.categoryAdapter);
            this.categoryAdapter.setOnItemClickListener(this.categoryClickListener);
            // The package adapter's item listener is wired here rather than in initUI, so package
            // taps only take effect after categories are bound.
            this.templateAdapter.setItemListener(this.templateClickListener);

        }
    }

    /**
     * Builds the Giphy category's items. StoryBoardItemStore.cachedItems is static, so the list is
     * built from the sticker files once and reused afterwards. Each pass also sets selectedItemPos
     * to the index whose effect path equals selectedPath. Needs storyBoardItems to be non-null,
     * which refreshPackageList ensures.
     */
    private void loadStoryBoardItems() {
        int idx = 0;

        if(StoryBoardItemStore.cachedItems != null && StoryBoardItemStore.cachedItems.size() >= 1) {

            for (StoryBoardItemInfo item : StoryBoardItemStore.cachedItems) {

                // When no cached item matches, selectedItemPos keeps the -1 set by
                // refreshPackageList.
                if (item.mEffectInfo != null && TextUtils.equals(this.selectedPath, item.mEffectInfo.mPath)) {
                    this.selectedItemPos = idx;
                }

                ++idx;
            }


        } else {
            if(StoryBoardItemStore.cachedItems == null) {
                StoryBoardItemStore.cachedItems = new ArrayList();
            }

            // Executed only when the cache is null or empty; a null sticker list leaves it empty.
            String[] stickers = GiphyStickers.getInstance().listStickers();
            if(stickers != null) {
                int count = stickers.length;

                for(int i = 0; i < count; ++i) {
                    String stickerPath = stickers[i];
                    StoryBoardItemInfo info = MediaTypeUtils.buildStoryBoardItem(stickerPath);

                    if (info.mEffectInfo != null && TextUtils.equals(selectedPath, info.mEffectInfo.mPath)) {
                        selectedItemPos = idx;
                    }

                    StoryBoardItemStore.cachedItems.add(info);
                    ++idx;
                }
            }
        }


        loadThumbnails(StoryBoardItemStore.cachedItems, new GifListener() {
        @Override
        public void onGifsLoaded(List<GifInfo> list) {

        }

        @Override
        public void onGifLoaded(GifInfo gifInfo) {

        }
    });
        // Copies the cache into the panel's own list so later clears do not empty the shared
        // cache.
        this.storyBoardItems.clear();
        this.storyBoardItems.addAll(StoryBoardItemStore.cachedItems);
    }

    /**
     * Rebuilds the item list for selectedCatPos, choosing content by category type as
     * loadCategories assigns it: 2 for Giphy, 0 for packages, 1 for id-based groups.
     */
    private void refreshPackageList() {
        if(this.packageRecycler != null) {
            if(this.storyBoardItems == null) {
                this.storyBoardItems = new ArrayList();
            } else {
                this.storyBoardItems.clear();
            }

            // The previous selection is dropped before each rebuild; the branches below set it
            // again only when an item matches the current selection.
            this.selectedItemPos = -1;
            if(this.templateAdapter != null) {
                this.templateAdapter.setSelectedTtid("");
                this.templateAdapter.notifyDataSetChanged();
            }

            if(this.styleCatItems != null && this.selectedCatPos >= 0 && this.selectedCatPos < this.styleCatItems.size()) {
                StyleCatItemModel catItem = (StyleCatItemModel)this.styleCatItems.get(this.selectedCatPos);
                if(catItem == null) {
                    return;
                }

                String catCode = this.getCategoryCode(this.selectedCatPos);
                // Giphy items are scrolled to with animation, while type 1 groups jump straight to
                // the selected item further down.
                if(catItem.type == 2) {
                    this.loadStoryBoardItems();
                    this.packageRecycler.setAdapter(this.effectAdapter);
                    this.effectAdapter.setItemInfoList(this.storyBoardItems);
                    this.effectAdapter.setSelectedPosition(this.selectedItemPos);
                    this.effectAdapter.setOnItemClickListener(this.effectClickListener);
                    if(this.selectedItemPos >= 0) {
                        this.packageRecycler.smoothScrollToPosition(this.selectedItemPos);
                    }
                } else if(catItem.type == 0) {
                    this.packageRecycler.setAdapter(this.templateAdapter);
                    // Package templates come from the template cache, and loadTemplatesForCategory
                    // also sets the highlighted ttid.
                    this.loadTemplatesForCategory(this.selectedCatPos);
                } else if(catItem.type == 1) {
                    int pos = 0;
                    StoryBoardItemInfo itemInfo;
                    // Ids come from templateIdsByGroup and are turned into models through the
                    // store; missing ids give items whose effect model is whatever getModelById
                    // returns.
                    List<Long> idList = this.templateIdsByGroup.get(catCode);
                    if(this.templateStore != null && idList != null && idList.size() > 0) {

                        for (Long templateId : idList) {
                            itemInfo = new StoryBoardItemInfo();
                            itemInfo.mEffectInfo = this.templateStore.getModelById(templateId);
                            itemInfo.isVideo = false;
                            itemInfo.lDuration = 0L;
                            this.storyBoardItems.add(itemInfo);
                            // An item counts as selected only when selectedTemplatePos is
                            // non-negative and the store path at that index equals the item's
                            // path.
                            if (itemInfo.mEffectInfo != null && TextUtils.equals(this.templateStore.getPath(this.selectedTemplatePos), itemInfo.mEffectInfo.mPath) && this.selectedTemplatePos >= 0) {
                                this.selectedItemPos = pos;
                            }

                            ++pos;
                        }

                    } else {
                        // Used when the group has no id list, filling items from the template info
                        // lists for this category code.
                        StoryBoardItemStore.fillStoryBoardItems(this.storyBoardItems, this.templateInfos, this.localTemplateInfos, catCode);
                    }

                    this.packageRecycler.setAdapter(this.effectAdapter);
                    this.effectAdapter.setItemInfoList(this.storyBoardItems);
                    this.effectAdapter.setSelectedPosition(this.selectedItemPos);
                    this.effectAdapter.setOnItemClickListener(this.effectClickListener);
                    if(this.selectedItemPos >= 0) {
                        this.packageRecycler.scrollToPosition(this.selectedItemPos);
                    }
                }

            } else {
                // An invalid category position falls back to category 1; onCategorySelected
                // rejects that index when fewer than two categories exist, which ends the
                // recursion.
                this.onCategorySelected(1);
            }
        }
    }

    /**
     * Points the selection at defaultPath: the store index if found, otherwise the raw path
     * through selectedPath.
     */
    private void restoreDefaultPath() {
        if(this.templateStore != null) {
            this.selectedTemplatePos = this.templateStore.indexOfPath(this.defaultPath);
            if(this.selectedTemplatePos < 0) {
                this.selectedPath = this.defaultPath;
            }

        }
    }

    /**
     * Rebuilds every category from scratch in a fixed order: Giphy first at index 0 when stickers
     * exist, then packages (online only), the test group, the fixed roll group, local groups, and
     * downloaded groups not already listed locally. loadTemplatesForCategory depends on packages
     * directly following the Giphy entry.
     */
    private void loadCategories() {
        this.styleCatItems = new ArrayList();
        if(GiphyStickers.getInstance().hasStickers()) {
            this.styleCatItems.add(0, new StyleCatItemModel(2, "Giphy", "Giphy"));
        }


        StyleCatItemModel rollItem;
        if(!SubtitleBubblePanel.offlineMode) {
            this.packageInfos = TemplateCacheManager.getInstance().loadPackages(this.mContext, "cover_sticker");


            for (TemplatePackageInfo info : this.packageInfos) {
                this.styleCatItems.add(new StyleCatItemModel(0, info.strGroupCode, info.strTitle));
            }
        }

        // The test category appears only when the test store has at least one entry.
        if (this.stickerTestStore.countTests(this.mContext) > 0) {
            this.styleCatItems.add(new StyleCatItemModel(1, "sticker_test/", "sticker_test/"));
        }

        this.templateInfos = TemplateDownloadManager2.getInstance().getTemplatesByType(ResourceTypeIds.STICKER);
        this.localTemplateInfos = TemplateCache.getInstance().getTemplatesFour();
        List<StyleCatItemModel> localCatItems = StoryBoardItemStore.buildStyleCatItems(this.localTemplateInfos, false, false);
        // The fixed roll group is added in the primary and the secondary variant alike, and only
        // if a local category does not already equal it under StyleCatItemModel.equals.
        if (!VersionInfo.getInstance().isPrimaryVariant()) {

            if (VersionInfo.getInstance().isSecondaryVariant()) {
                rollItem = new StyleCatItemModel(1, "20190919170488", TemplateDefaults.getDefaultTitle("20190919170488"));
                if (!localCatItems.contains(rollItem)) {
                    this.styleCatItems.add(rollItem);
                }
            }

           } else {
            rollItem = new StyleCatItemModel(1, "20190919170488", TemplateDefaults.getDefaultTitle("20190919170488"));
            if (!localCatItems.contains(rollItem)) {
                this.styleCatItems.add(rollItem);
            }
        }

        this.styleCatItems.addAll(localCatItems);
        List<StyleCatItemModel> downloadedCatItems = StoryBoardItemStore.buildStyleCatItems(this.templateInfos, true, false);
        // Removes downloaded categories equal to local ones, so a group present in both shows
        // once, at its local position.
        downloadedCatItems.removeAll(localCatItems);
        this.styleCatItems.addAll(downloadedCatItems);
        this.templateIdsByGroup = new HashMap();
        // Same variant condition as above, so the fixed roll group gets the default id list
        // whenever it was added.
        if(VersionInfo.getInstance().isPrimaryVariant() || VersionInfo.getInstance().isSecondaryVariant()){
            this.templateIdsByGroup.put("20190919170488", TemplateDefaults.defaultTemplateIds);
        }



        // Fills templateIdsByGroup for every package and type 1 category; the Giphy category needs
        // no ids.
        for (StyleCatItemModel catItem : this.styleCatItems) {
            if(catItem.type == 0) {
                this.loadTemplatesForGroup(this.templateIdsByGroup, catItem.ttid);
            } else if(catItem.type == 1) {
                if("sticker_test/".equals(catItem.ttid)) {
                    List<Long> testIds = this.stickerTestStore.loadTestIds(this.mContext);
                    this.templateIdsByGroup.put("sticker_test/", testIds);
                } else {
                    StoryBoardItemStore.addGroupTemplateIds(this.templateIdsByGroup, catItem.ttid);
                }
            }
        }

    }

    /**
     * Loads the group into the template cache and stores its decoded ids; an empty or null group
     * leaves any earlier entry for that code untouched.
     */
    private void loadTemplatesForGroup(Map<String, List<Long>> map, String groupCode) {
        TemplateCacheManager.getInstance().loadGroup(mContext, groupCode);
        List<TemplateInfo> tplList = TemplateCacheManager.getInstance().getGroupTemplates(groupCode);
        if(tplList != null && !tplList.isEmpty()) {
            List<Long> idList = new ArrayList<>();
            for (TemplateInfo tplInfo : tplList) {
                idList.add(IdCodec.decodeLong(tplInfo.ttid));
            }
            map.put(groupCode, idList);
        }
    }

    /**
     * Must run before bindCategoryAdapter, because it creates both item adapters; packageRecycler
     * swaps between them per category.
     */
    private void initUI() {
        this.stickerListLayout = this.rootLayout.findViewById(R.id.rl_sticker_list);
        this.downloadedLayout = this.rootLayout.findViewById(R.id.rl_layout_downloaded);
        this.giphyDownloadView = this.rootLayout.findViewById(R.id.ib_giphy_download);
        this.downloadedLayout.setOnClickListener(this.clickListener);
        this.giphyDownloadView.setOnClickListener(this.clickListener);
        this.categoryRecycler = this.rootLayout.findViewById(R.id.rv_bubble_tab);
        this.packageRecycler = this.rootLayout.findViewById(R.id.recycler_view_package);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so both lists scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext, 0, false);
        this.packageRecycler.setLayoutManager(linearLayoutManager);
        this.templateAdapter = new BubblePackageAdapter(this.mContext);
        this.effectAdapter = new BubbleRollAdapter(this.mContext);
        RelativeLayout.LayoutParams layoutParams;
        if(this.categoryRecycler != null) {
            LinearLayoutManager lmCat = new LinearLayoutManager(
                    this.mContext, 0, false);
            this.categoryRecycler.setLayoutManager(lmCat);
            layoutParams = (RelativeLayout.LayoutParams)this.categoryRecycler.getLayoutParams();
            this.categoryRecycler.setLayoutParams(layoutParams);
        }


        // Wraps the roll download area; its click goes to rollClickListener, and progress arrives
        // through updateRollProgress.
        this.rollDownloadView = new CategoryBubbleView((RelativeLayout)this.rootLayout.findViewById(R.id.relative_layout_roll_download), this.rollClickListener);

    }

    /**
     * With remap set, or when no category is chosen yet, the category is derived from the selected
     * template's id; otherwise selectedCatPos is kept. Requires bindCategoryAdapter to have
     * created categoryAdapter.
     */
    private void selectCategory(boolean remap) {
        if(this.templateStore != null && this.styleCatItems != null) {
            if(remap || this.selectedCatPos == -1) {
                EffectInfoModel effectInfo = this.templateStore.getModel(this.selectedTemplatePos);
                // Only a non-null model from the store picks the category by template id;
                // otherwise the first category is used.
                if((effectInfo != null || TextUtils.isEmpty(this.selectedPath)) && effectInfo != null) {
                    this.selectedCatPos = StoryBoardItemStore.findCategoryIndex(effectInfo.mTemplateId, this.styleCatItems, this.templateIdsByGroup);
                } else {
                    this.selectedCatPos = 0;
                }
            }

            String catCode = this.getCategoryCode(this.selectedCatPos);
            // Package categories show the package roll view, while the others load roll info for
            // their code.
            if(this.isPackageCategory(catCode)) {
                this.rollDownloadView.showPackageRoll();
            } else {
                this.loadRollInfo(catCode);
            }

            this.categoryRecycler.scrollToPosition(this.selectedCatPos);
            this.categoryAdapter.setSelectedPosition(this.selectedCatPos);
        }
    }

    private void loadRollInfo(String catCode) {
        // The roll view receives null when neither list has a template for this code.
        TemplateInfo tplInfo = TemplateManager.findTemplateInfo(catCode, this.localTemplateInfos, this.templateInfos);
        this.rollDownloadView.loadRoll(this.mContext, false, tplInfo, catCode);
    }

    /**
     * Linear search by group code; returns false when no packages are loaded, as in offline mode.
     */
    private boolean isPackageCategory(String catCode) {
        if(this.packageInfos != null && !this.packageInfos.isEmpty()) {
            for (TemplatePackageInfo packageInfo : this.packageInfos) {
                if(packageInfo.strGroupCode.equals(catCode)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns 0 both for empty input and for an unknown code, so an unmatched code selects the
     * first category rather than none.
     */
    private int indexOfCategory(String catCode) {
        if(this.styleCatItems == null || this.styleCatItems.isEmpty() || TextUtils.isEmpty(catCode)) {
            return 0;
        } else {
            for(int i = 0; i < this.styleCatItems.size(); ++i) {
                StyleCatItemModel itemModel = (StyleCatItemModel)this.styleCatItems.get(i);
                if(itemModel != null && catCode.equals(itemModel.ttid)) {
                    return i;
                }
            }

            return 0;
        }
    }

    /**
     * Shows the package at the given category position. The adapter is emptied first, so a stale
     * package never stays on screen while the new one loads.
     */
    private void loadTemplatesForCategory(int catPos) {
        if(this.templateAdapter != null) {
            this.currentTemplates.clear();
            this.templateAdapter.setTemplates(this.currentTemplates);
            this.templateAdapter.notifyDataSetChanged();
        }

        this.packageInfos = TemplateCacheManager.getInstance().loadPackages(this.mContext, "cover_sticker");
        // 首位是Giphy分类时，包下标需减一
        if(GiphyStickers.getInstance().hasStickers()) {
            --catPos;
        }

        if(catPos >= 0 && catPos < this.packageInfos.size()) {
            TemplatePackageInfo packageInfo = (TemplatePackageInfo)this.packageInfos.get(catPos);
            if(packageInfo != null) {
                TemplateCacheManager.getInstance().loadGroup(this.mContext, packageInfo.strGroupCode);
                this.currentTemplates = TemplateCacheManager.getInstance().getGroupTemplates(packageInfo.strGroupCode);
                // A null or empty group leaves the adapter showing the empty list set above.
                if(this.currentTemplates != null && this.currentTemplates.size() > 0) {
                    if(this.templateAdapter != null) {
                        this.templateAdapter.setTemplates(this.currentTemplates);
                        this.templateAdapter.notifyDataSetChanged();
                        int i = 0;

                        for (TemplateInfo templateInfo : currentTemplates) {
                            if (templateInfo != null) {
                                EffectInfoModel effectInfo = this.templateStore.getModelById(IdCodec.decodeLong(templateInfo.ttid));
                                // Highlights the template whose store path matches the current
                                // selection; i counts only non-null entries, so null entries shift
                                // the reported position.
                                if (effectInfo != null && TextUtils.equals(this.templateStore.getPath(this.selectedTemplatePos), effectInfo.mPath) && this.selectedTemplatePos >= 0) {
                                    this.selectedItemPos = i;
                                    if (this.templateAdapter != null) {
                                        this.templateAdapter.setSelectedTtid(templateInfo.ttid);
                                        this.templateAdapter.notifyDataSetChanged();
                                        this.packageRecycler.smoothScrollToPosition(this.selectedItemPos);
                                    }
                                }


                                ++i;
                            }
                        }



                    }
                }
            }
        }
    }

    /**
     * Positions beyond the adapter's list are ignored; a valid position rebuilds the items before
     * the roll area is updated.
     */
    private void onCategorySelected(int catPos) {
        if(this.categoryAdapter != null && this.categoryAdapter.mItemInfoList != null) {
            if(catPos <= this.categoryAdapter.mItemInfoList.size() - 1) {

                this.selectedCatPos = catPos;
                if (this.categoryAdapter != null) {
                    this.categoryAdapter.setSelectedPosition(catPos);
                    this.refreshPackageList();
                    // Re-checked because the adapter's list and styleCatItems can differ in
                    // length.
                    if (this.selectedCatPos >= this.styleCatItems.size()) {
                        return;
                    }

                    StyleCatItemModel itemModel = (StyleCatItemModel) this.styleCatItems.get(this.selectedCatPos);
                    if (itemModel == null) {
                        return;
                    }


                    // Packages and Giphy show the package roll view, while id-based groups load
                    // roll info for their code.
                    if (itemModel.type == 0 || itemModel.type == 2) {
                        this.rollDownloadView.showPackageRoll();

                    } else if (itemModel.type == 1) {
                        String catCode = this.getCategoryCode(this.selectedCatPos);
                        this.loadRollInfo(catCode);
                    }
                }
            }

        }
    }

    /**
     * Returns the empty string for -1, out-of-range positions or a null entry, which downstream
     * lookups treat as no category.
     */
    private String getCategoryCode(int catPos) {
        if(this.styleCatItems != null && !this.styleCatItems.isEmpty() && catPos >= 0 && catPos < this.styleCatItems.size()) {
            StyleCatItemModel itemModel = (StyleCatItemModel)this.styleCatItems.get(catPos);
            if(itemModel != null) {
                return itemModel.ttid;
            }
        }

        return "";
    }

    public void setStickerListener(StickerListener listener) {
        this.stickerListener = listener;
    }

    /**
     * Finds the item through TemplateInfo.equals in currentTemplates; only an item in state 1
     * moves to state 8 and triggers a redraw.
     */
    public void updateDownloadState(TemplateInfo info, int itemPos) {
        if(info != null) {
            int pos = this.currentTemplates.indexOf(info);
            if(pos >= 0) {
                TemplateInfo tplInfo = (TemplateInfo)this.currentTemplates.get(pos);
                if(tplInfo != null && tplInfo.nState == 1) {
                    tplInfo.nState = 8;
                    this.templateAdapter.setTemplates(this.currentTemplates);
                    this.templateAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Progress is marked as belonging to the visible category only when the panel is live
     * (packageRecycler not yet cleared by release) and the ttid equals the selected category's
     * code.
     */
    public void updateRollProgress(String ttid, int progress) {
        boolean needDownload = false;
        if(this.styleCatItems != null) {
            String templateId = this.getCategoryCode(this.selectedCatPos);
            if(this.packageRecycler != null && this.selectedCatPos >= 0 && this.selectedCatPos < this.styleCatItems.size() && TextUtils.equals(templateId, ttid)) {
                needDownload = true;
            }
        }

        this.rollDownloadView.updateProgress(ttid, progress, needDownload);
    }

    /**
     * An empty defaultPath is filled once from the selected template, so later calls keep
     * reporting that first value.
     */
    public void applyDefaultPath() {
        if(TextUtils.isEmpty(this.defaultPath)) {
            this.defaultPath = this.templateStore.getPath(this.selectedTemplatePos);
        }

        if(this.stickerListener != null) {
            this.stickerListener.updatePath(this.defaultPath);
        }

    }

    public String getPendingTemplateId() {
        return this.pendingTemplateId;
    }

    public void show() {
        ViewAnimationHelper.setVisibleWithSlideAnim(this.stickerListLayout, true, true, 0);
    }

    /**
     * Clears the selection before the slide-out so the next show starts unselected.
     */
    public void hide() {
        this.reset();
        ViewAnimationHelper.setVisibleWithSlideAnim(this.stickerListLayout, false, true, 0);
    }

    /**
     * After this, packageRecycler is null, so the item click listeners return early; the store is
     * uninitialised and the thumbnail executor stops accepting work.
     */
    public void release() {
        if(this.packageRecycler != null) {
            this.packageRecycler.setAdapter((RecyclerView.Adapter)null);
            this.packageRecycler = null;
        }

        this.stickerListLayout.setVisibility(View.INVISIBLE);
        if(this.templateStore != null) {
            this.templateStore.unInit(true);
        }

        if(this.executorService != null) {
            this.executorService.shutdown();
        }

    }

    /**
     * Turns pendingTemplateId into a selection. With no pending id, the first Giphy sticker is
     * preferred when stickers exist; otherwise the store index of the first default template id is
     * used. A valid path with Giphy present is taken as a raw path. Anything else is looked up by
     * path, falling back to the store's first ready entry.
     */
    public void resolveSelection() {
        int pos = -1;
        if(TextUtils.isEmpty(this.pendingTemplateId)) {
            if(GiphyStickers.getInstance().hasStickers()) {
                if(this.selectedTemplatePos >= 0) {
                    String[] stickers = GiphyStickers.getInstance().listStickers();
                    if(stickers != null) {
                        // Reached only when a template is already selected; selectedTemplatePos is
                        // left unchanged here.
                        this.selectedPath = stickers[0];
                    }
                }

                return;
            }

            // Assumes defaultTemplateIds has at least one element.
            Long defaultId = TemplateDefaults.defaultTemplateIds.get(0);
            pos = this.templateStore.indexOfId(defaultId);
        } else if(MediaTypeUtils.isValidPath(this.pendingTemplateId) && GiphyStickers.getInstance().hasStickers()) {
            // pos stays -1, so the store selection is cleared and currentPath reports this raw
            // path.
            this.selectedPath = this.pendingTemplateId;
        } else {
            this.selectedTemplatePos = this.templateStore.indexOfPath(this.pendingTemplateId);
            if(this.selectedTemplatePos >= 0) {
                // A path found in the store keeps its index directly.
                return;
            }

            pos = this.templateStore.getFirstReadyIndex();
        }

        this.selectedTemplatePos = pos;
    }

    public RollInfo getRollInfo() {
        // Returns null when no category code can be derived, including before categories are
        // loaded.
        String catCode = this.getCurrentCategoryCode();
        return !TextUtils.isEmpty(catCode)?(RollInfo)TemplateManager.findTemplateInfo(catCode, this.localTemplateInfos, this.templateInfos):null;
    }

    /**
     * Uses the selected template's category only while selectedPath is empty; a raw path selection
     * reports the first category's code.
     */
    public String getCurrentCategoryCode() {
        if(this.templateStore != null && this.styleCatItems != null) {
            EffectInfoModel effectInfo = this.templateStore.getModel(this.selectedTemplatePos);
            int catPos = 0;
            if(effectInfo != null && TextUtils.isEmpty(this.selectedPath)) {
                catPos = StoryBoardItemStore.findCategoryIndex(effectInfo.mTemplateId, this.styleCatItems, this.templateIdsByGroup);
            }

            return this.getCategoryCode(catPos);
        } else {
            return null;
        }
    }

    public void reloadData(final boolean isFirst) {
        // The store reload and the default-path lookup run synchronously on the caller's thread;
        // category building is deferred.
        boolean isInternalVersion = AppStateModel.getInstance().isInChina();
        this.templateStore.reloadByCondition(this.mContext, -1L, this.conditionModel, isInternalVersion);
        this.selectedTemplatePos = this.templateStore.indexOfPath(this.defaultPath);
        if(this.selectedTemplatePos < 0) {
            this.selectedPath = this.defaultPath;
        }

        // 主线程加载分类并刷新列表
        Single.just(Boolean.valueOf(true)).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<Boolean, Boolean>() {

            @Override
            public Boolean apply(Boolean aBoolean) {
                return Boolean.valueOf(true);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(Boolean value) {
                StickerPanel.this.loadCategories();
                StickerPanel.this.bindCategoryAdapter();
                // Only the first load re-derives the category from the selected template; later
                // reloads keep the chosen category.
                if(isFirst) {
                    StickerPanel.this.selectCategory(true);
                }

                StickerPanel.this.refreshPackageList();
            }
        });
    }

    /**
     * Reloads the store and compares entry counts: for example, 12 before and 12 after, without
     * reload forced, only restores the default path; 12 before and 13 after rebuilds categories
     * and items.
     */
    public void refreshData(boolean reload) {
        if(this.templateStore != null) {
            int oldCount = this.templateStore.getCount();
            boolean isInternalVersion = AppStateModel.getInstance().isInChina();
            this.templateStore.reloadByCondition(this.mContext, -1L, this.conditionModel, isInternalVersion);
            int newCount = this.templateStore.getCount();
            if(oldCount == newCount && !reload) {
                this.restoreDefaultPath();
            } else {
                this.selectedTemplatePos = this.templateStore.indexOfPath(this.defaultPath);
                if(this.selectedTemplatePos < 0) {
                    this.selectedPath = this.defaultPath;
                }

                Single.just(Boolean.valueOf(true)).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<Boolean, Boolean>() {

                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        return Boolean.valueOf(true);
                    }


                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(Boolean value) {
                        StickerPanel.this.loadCategories();
                        StickerPanel.this.bindCategoryAdapter();
                        // Unlike reloadData, a rebuild here always re-derives the category from
                        // the selected template.
                        StickerPanel.this.selectCategory(true);
                        StickerPanel.this.refreshPackageList();
                    }
                });
            }

        }
    }

    /**
     * Shows the list, with the slide animation only when animate is true.
     */
    public void animateListVisible(boolean animate) {
        ViewAnimationHelper.setVisibleWithSlideAnim(this.stickerListLayout, true, animate, 0);
    }

    /**
     * Resolves the pending id first so categories and the list are built around the new selection.
     * The path is then used as a category code, both for the category index and for the roll
     * lookup. selectCategory(false) keeps the index found here, and with immediately set the
     * default path is reported 900 ms later through the handler.
     */
    public void selectTemplate(boolean immmediately, String path) {
        this.resolveSelection();
        this.loadCategories();
        this.bindCategoryAdapter();
        if(!TextUtils.isEmpty(path)) {
            this.selectedCatPos = this.indexOfCategory(path);
        }

        this.selectCategory(false);
        this.refreshPackageList();
        TemplateInfo tplInfo = TemplateManager.findTemplateInfo(path, this.localTemplateInfos, this.templateInfos);
        if(this.stickerListener != null && tplInfo != null) {
            this.stickerListener.isRollAvailable((RollInfo)tplInfo);
        }

        if(immmediately) {
            this.mHandler.sendEmptyMessageDelayed(MSG_DELAY_SELECT, 900L);
        }

    }

    /**
     * Clears the pending id and both selection indices and unmarks both adapters; selectedPath and
     * the chosen category are kept.
     */
    public void reset() {
        this.pendingTemplateId = "";
        this.selectedTemplatePos = -1;
        this.selectedItemPos = -1;
        if(this.effectAdapter != null) {
            this.effectAdapter.setSelectedPosition(-1);
        }

        if(this.templateAdapter != null) {

            this.templateAdapter.setSelectedTtid("");
            this.templateAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The downloaded path is treated as a group code. The store is reloaded and the group's ids
     * are registered, the package route being used when the currently selected category is a
     * package. The item list is rebuilt only when the download belongs to the visible category,
     * while the selected category cell is always redrawn.
     */
    public void onTemplateDownloaded(String path) {
        boolean isInternalVersion = AppStateModel.getInstance().isInChina();
        if(this.templateStore != null) {
            this.templateStore.reloadByCondition(this.mContext, -1L, this.conditionModel, isInternalVersion);
        }


        String catCode = this.getCategoryCode(this.selectedCatPos);
        if(this.isPackageCategory(catCode)) {
            this.rollDownloadView.showPackageRoll();
            this.loadTemplatesForGroup(this.templateIdsByGroup, path);
        } else {
            StoryBoardItemStore.addGroupTemplateIds(this.templateIdsByGroup, path);
            this.loadRollInfo(catCode);
        }

        if(TextUtils.equals(path, catCode)) {
            this.refreshPackageList();
        }

        this.categoryAdapter.notifyItemChanged(this.selectedCatPos);
    }

    /**
     * Same flow as onTemplateDownloaded, except the selection is re-pointed at defaultPath right
     * after the store reload.
     */
    public void onTemplateUpdated(String path) {
        if(this.templateStore != null) {
            boolean isInternalVersion = AppStateModel.getInstance().isInChina();
            this.templateStore.reloadByCondition(this.mContext, -1L, this.conditionModel, isInternalVersion);
            this.restoreDefaultPath();
        }

        String catCode = this.getCategoryCode(this.selectedCatPos);
        if(this.isPackageCategory(catCode)) {
            this.rollDownloadView.showPackageRoll();
            this.loadTemplatesForGroup(this.templateIdsByGroup, path);
        } else {
            StoryBoardItemStore.addGroupTemplateIds(this.templateIdsByGroup, path);
            this.loadRollInfo(catCode);
        }

        if(TextUtils.equals(path, catCode)) {
            this.refreshPackageList();
        }

        this.categoryAdapter.notifyItemChanged(this.selectedCatPos);
    }

    /**
     * Used by restoreDefaultPath, reloadData and refreshData to pick the selection;
     * applyDefaultPath reports it.
     */
    public void setDefaultPath(String path) {
        this.defaultPath = path;
    }

    /**
     * Read by resolveSelection on the next selectTemplate and cleared by reset.
     */
    public void setPendingTemplateId(String path) {
        this.pendingTemplateId = path;
    }
}
