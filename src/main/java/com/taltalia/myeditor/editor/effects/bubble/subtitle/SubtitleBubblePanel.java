/*
 * Drives a subtitle bubble picker made of a horizontal category tab strip and a horizontal list
 * that shows either package templates or story-board effects for the selected category. loadAsync
 * and reloadAndSelect run loadTemplateData on an RxJava io thread to build the category list and
 * the map from group code to template ids. Back on the main thread they call bindAdapters, choose
 * a category, then refreshTemplateList. Type 0 categories fill BubblePackageAdapter and type 1
 * categories fill BubbleRollAdapter. Clicks go out through SubtitleListener, and the listener's
 * focus index together with EffectMgr decides which item is highlighted; selectInitialCategory
 * does nothing until setListener and setEffectManager have both been called.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.editor.effects.bubble.adapter.BubblePackageAdapter;
import com.taltalia.myeditor.editor.effects.bubble.adapter.BubbleRollAdapter;
import com.taltalia.myeditor.editor.effects.bubble.adapter.BubbleTabAdapter;
import com.taltalia.myeditor.editor.effects.bubble.adapter.CategoryBubbleView;
import com.taltalia.myeditor.editor.callback.DataCallback;
import com.taltalia.myeditor.editor.utils.TemplateCache;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.cache.TemplateCacheManager;
import com.taltalia.myeditor.template.data.TemplateDefaults;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.data.TitleTestStore;
import com.taltalia.myeditor.template.storyboard.StoryBoardItemStore;
import com.taltalia.myeditor.template.model.StoryBoardXytItemInfo;
import com.taltalia.myeditor.template.model.StyleCatItemModel;
import com.taltalia.myeditor.template.model.TemplatePackageInfo;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.codec.IdCodec;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubtitleBubblePanel {

    /**
     * When true, loadTemplateData adds no package (type 0) categories from TemplateCacheManager
     * and resolves no package icon paths. The field is static, so the setting is shared by every
     * panel.
     */
    public static boolean offlineMode = true;

    private RecyclerView categoryRecycler;

    private RecyclerView subtitleRecycler;

    private BubbleTabAdapter categoryAdapter;

    private BubblePackageAdapter templateAdapter;

    private BubbleRollAdapter storyBoardAdapter;

    private CategoryBubbleView categoryBubbleView;

    private SubtitleListener listener;

    private EffectMgr effectManager;

    private Context mContext;

    private List<TemplatePackageInfo> templatePackages;
    /**
     * Templates of the selected package category, which updateTemplateState searches with indexOf.
     * loadTemplatesForCategory clears this list and may replace the reference with the list
     * returned by the cache.
     */
    private List<TemplateInfo> currentTemplates = new ArrayList<>();
    /**
     * Tab order is list order, and selectedCategory indexes into it. The list is volatile because
     * loadTemplateData assigns it on an io thread and the main thread reads it.
     */
    private volatile ArrayList<StyleCatItemModel> styleCategories;

    /**
     * Created once and then cleared on each story-board refresh, so storyBoardAdapter keeps
     * receiving the same list instance.
     */
    private ArrayList<StoryBoardItemInfo> storyBoardItems;

    /**
     * A value of -1 means no category has been chosen yet; selectInitialCategory then places the
     * selection from the focused effect even when trigger is false.
     */
    private int selectedCategory = -1;
    /**
     * Position in whichever list is showing, or -1. Click handlers compare it with the clicked
     * position to tell a new pick from a repeated one.
     */
    private int selectedItem = -1;

    private List<TemplateInfo> builtinTemplates;
    private List<TemplateInfo> localTemplates;
    /**
     * Maps a group code to its decoded template ids. Type 0 groups are filled from the package
     * cache and type 1 groups through StoryBoardItemStore. The map is volatile for the same
     * io-to-main handoff as styleCategories.
     */
    private volatile Map<String, List<Long>> groupTemplateIds;

    private TitleTestStore titleTestStore = new TitleTestStore();

    /**
     * Looks up and configures the views only. The category adapter and the template list adapters
     * are attached later by bindAdapters, so nothing is shown until a load finishes.
     */
    public SubtitleBubblePanel(RelativeLayout root) {
        mContext = root.getContext();

        RelativeLayout llRollDownload = root.findViewById(R.id.relative_layout_roll_download);
        categoryBubbleView = new CategoryBubbleView(llRollDownload, categoryClickListener);
        RelativeLayout downloadedLayout = root.findViewById(R.id.rl_layout_downloaded);

        subtitleRecycler = root.findViewById(R.id.recycler_view_subtitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        subtitleRecycler.setLayoutManager(layoutManager);
        subtitleRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets 7dp on both sides, so two neighbouring items end up 14dp apart.
                outRect.left = DisplayUtils.dpToPixelRounded(mContext, 7);
                outRect.right = DisplayUtils.dpToPixelRounded(mContext, 7);
            }
        });

        storyBoardAdapter = new BubbleRollAdapter(mContext);
        templateAdapter = new BubblePackageAdapter(mContext);

        downloadedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.isPanelEnabled();
                }
            }
        });
        // The download area starts hidden. CategoryBubbleView shows or hides it later according to
        // the selected category.
        llRollDownload.setVisibility(View.GONE);
        storyBoardAdapter.setOnItemClickListener(storyBoardItemListener);

        categoryRecycler = root.findViewById(R.id.rv_bubble_tab_normal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * 刷新分类是否显示下载标识
     *
     * @param groupCode 分类code
     * @param progress  分组下载进度
     */
    public void updateDownloadProgress(String groupCode, int progress) {
        // status becomes true only when the reported group is the selected, in-range category. For
        // example, if selectedCategory is 2 and its ttid is "A", progress for "A" passes true and
        // progress for "B" passes false.
        boolean status = false;
        if (styleCategories != null) {
            String categoryCode = getCategoryCode(selectedCategory);
            boolean result = (subtitleRecycler != null && this.selectedCategory >= 0 && this.selectedCategory < styleCategories.size() && TextUtils.equals(categoryCode, groupCode));
            if (result) {
                status = true;
            }
        }
        categoryBubbleView.updateProgress(groupCode, progress, status);
    }

    public void setListener(SubtitleListener listener) {
        this.listener = listener;
    }

    public void setEffectManager(EffectMgr manager) {
        this.effectManager = manager;
    }

    /**
     * Detaches the adapters and drops both recyclers. bindAdapters, refreshTemplateList and
     * selectInitialCategory return early when a recycler is null, so an async load that finishes
     * after release leaves the views alone.
     */
    public void release() {
        if (subtitleRecycler != null) {
            subtitleRecycler.setAdapter(null);
            subtitleRecycler = null;
        }
        if (categoryRecycler != null) {
            categoryRecycler.setAdapter(null);
            categoryRecycler = null;
        }
    }

    /**
     * 取消选中
     */
    public void clearSelection() {
        selectedItem = -1;
        if (storyBoardAdapter != null) {
            storyBoardAdapter.setSelectedPosition(-1);
        }
        if (templateAdapter != null) {
            templateAdapter.setSelectedTtid("");
            templateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the category of the focused effect's template and returns the matching template from
     * the built-in and local lists, cast to RollInfo. Returns null before setEffectManager has
     * been called or before the first load.
     */
    public RollInfo getCurrentRollInfo() {
        if (effectManager == null || styleCategories == null) {
            return null;
        }
        int index = listener.getCurFocusIndex();
        EffectInfoModel model = effectManager.getModel(index);

        String groupCode = "";
        // This local shadows the field, so the panel's selection is not changed here. With no
        // model it stays 0; a negative result from findCategoryIndex leaves groupCode empty.
        int selectedCategory = 0;
        if (model != null) {
            selectedCategory = StoryBoardItemStore.findCategoryIndex(model.mTemplateId, styleCategories, groupTemplateIds);
        }
        if (selectedCategory >= 0) {
            groupCode = getCategoryCode(selectedCategory);
        }
        return (RollInfo) TemplateManager.findTemplateInfo(groupCode, builtinTemplates, localTemplates);
    }

    /**
     * 作用: 加载数据
     */
    public void loadAsync(final boolean selectCurrent) {
        // observeOn(io) moves the map step, and with it loadTemplateData, off the main thread.
        // Binding then runs on the main thread. onError is empty, so a failed load leaves the
        // earlier data and views as they were. With selectCurrent false, the old selectedCategory
        // index is kept for the refresh.
        Single.just(true)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean unused) {
                        // 加载数据 耗时操作
                        loadTemplateData();
                        return true;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean avBoolean) {
                        // 绑定数据
                        bindAdapters();

                        if (selectCurrent) {
                            selectInitialCategory(true);
                        }

                        refreshTemplateList();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 主要包括静态分类的获取 以及对应的模板
     */
    private void loadTemplateData() {
        // The list is built in a local and assigned to the field only at the end, so the main
        // thread never reads a half-filled category list.
        ArrayList<StyleCatItemModel> styleCategories = new ArrayList<StyleCatItemModel>();
        if (!offlineMode) {
            templatePackages = TemplateCacheManager.getInstance().getPackageList(mContext, "cover_text");
            for (TemplatePackageInfo templatePackageInfo : templatePackages) {
                styleCategories.add(new StyleCatItemModel(0, templatePackageInfo.strGroupCode));
            }
        }
        localTemplates = TemplateDownloadManager2.getInstance().getTemplatesByType(ResourceTypeIds.SUBTITLE_ROLL_TYPE);
        builtinTemplates = TemplateCache.getInstance().getTemplatesThree();
        // When either VersionInfo build check passes, one fixed type 1 category goes in before the
        // built-in ones. Its ids come from TemplateDefaults.DEFAULT_TITLE_IDS further down.
        if (VersionInfo.getInstance().isVideoShowBuild() || VersionInfo.getInstance().isLiteBuild()) {
            styleCategories.add(new StyleCatItemModel(1, "20160224184948"));
        }
        List<StyleCatItemModel> buildInModels = StoryBoardItemStore.buildCategoryModels(builtinTemplates, false, false);
        styleCategories.addAll(buildInModels);
        List<StyleCatItemModel> localModels = StoryBoardItemStore.buildCategoryModels(localTemplates, true, false);
        // Local categories that equal a built-in one are dropped so each group appears once. For
        // example, built-in [X, Y] and local [Y, Z] append only Z. The final order is packages,
        // the fixed group, built-in, then local.
        localModels.removeAll(buildInModels);
        styleCategories.addAll(localModels);

        Map<String, List<Long>> groupTemplateIds = new HashMap<String, List<Long>>();
        if (VersionInfo.getInstance().isVideoShowBuild() || VersionInfo.getInstance().isLiteBuild()) {
            groupTemplateIds.put("20160224184948", TemplateDefaults.DEFAULT_TITLE_IDS);
        }
        // Each category's ids are collected by type: package groups through the cache, story-board
        // groups through StoryBoardItemStore.
        for (StyleCatItemModel item : styleCategories) {
            if (item.type == 0) {
                collectTemplateIds(groupTemplateIds, item.ttid);
            } else if (item.type == 1) {
                StoryBoardItemStore.collectGroupTemplateIds(groupTemplateIds, item.ttid);
            }
        }

        // The test store's ids become a category only if at least one of them is not a bubble
        // template. For example, [bubble, bubble] is skipped and [bubble, other] is added. The new
        // category is inserted at index 0, which shifts every other category index by one.
        if (titleTestStore.getTemplateCount(mContext) > 0) {
            List<Long> list = titleTestStore.getTemplateIds(mContext);
            if (list != null && !list.isEmpty()) {
                boolean allOnline = true;
                for (Long ttid : list) {
                    if (!TemplateIdUtil.isBubbleTemplate(ttid)) {
                        allOnline = false;
                        break;
                    }
                }
                if (!allOnline) {
                    groupTemplateIds.put("title_test/", list);

                    StyleCatItemModel newItem = new StyleCatItemModel(1, "title_test/");
                    styleCategories.add(0, newItem);
                }
            }
        }

        if (!offlineMode) {
            for (StyleCatItemModel catModel : styleCategories) {
                if (catModel.type == 0) {
                    catModel.strPath = StoryBoardItemStore.getPackageIconPath(templatePackages, catModel.ttid, catModel.strPath);
                }
            }
        }
        // Both fields are assigned together after all work is done, which is the point where the
        // main thread first sees the new data.
        this.styleCategories = styleCategories;
        this.groupTemplateIds = groupTemplateIds;
    }


    /**
     * Reuses an existing category adapter by swapping its list rather than creating a new one. The
     * subtitle list always gets templateAdapter here; refreshTemplateList may switch it to
     * storyBoardAdapter.
     */
    private void bindAdapters() {
        if (categoryRecycler == null || subtitleRecycler == null) {
            return;
        }
        if (categoryAdapter != null) {
            categoryAdapter.mItemInfoList = styleCategories;
        } else {
            categoryAdapter = new BubbleTabAdapter(mContext, styleCategories, 3);
        }
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(categoryItemListener);

        // 配置标题模板列表
        subtitleRecycler.setAdapter(templateAdapter);
        templateAdapter.setItemListener(templateItemListener);
    }

    /**
     * 作用: 刷新模板列表
     */
    private void refreshTemplateList() {
        if (subtitleRecycler == null) {
            return;
        }
        // The highlight is reset before the category type is known, so a refresh never keeps a
        // position that belonged to the previous list.
        selectedItem = -1;
        if (templateAdapter != null) {
            templateAdapter.setSelectedTtid("");
            templateAdapter.notifyDataSetChanged();
        }

        // Guards against a category index that is out of range, for example -1 before any
        // selection or an index left over from a longer list.
        if (styleCategories == null || selectedCategory >= styleCategories.size() || selectedCategory < 0) {
            return;
        }
        StyleCatItemModel item = styleCategories.get(selectedCategory);
        if (item == null) {
            return;
        }

        String groupCode = getCategoryCode(selectedCategory);

        if (item.type == 0) {
            // 标题模板
            subtitleRecycler.setAdapter(templateAdapter);
            loadTemplatesForCategory(selectedCategory);
        } else if (item.type == 1) {
            // 故事板特效
            List<Long> ttidList = groupTemplateIds.get(groupCode);
            int curFocusIndex = listener.getCurFocusIndex();
            String focusPath = effectManager.getPath(curFocusIndex);
            // Finds the story-board position of the focused effect by comparing file paths. This
            // works because addStoryBoardItems adds one item per id in ttidList order, so list
            // positions match adapter positions.
            selectedItem = findEffectIndex(ttidList, focusPath);
            if (storyBoardItems == null) {
                storyBoardItems = new ArrayList<>();
            } else {
                storyBoardItems.clear();
            }
            if (ttidList != null && ttidList.size() > 0) {
                addStoryBoardItems(ttidList);
            } else {
                // When the group has no collected ids, the items are built by StoryBoardItemStore
                // from the template lists instead.
                StoryBoardItemStore.fillStoryBoardItems(storyBoardItems, localTemplates, builtinTemplates, groupCode);
            }

            subtitleRecycler.setAdapter(storyBoardAdapter);
            storyBoardAdapter.setItemInfoList(storyBoardItems);
            storyBoardAdapter.setSelectedPosition(selectedItem);
            if (selectedItem >= 0) {
                subtitleRecycler.scrollToPosition(selectedItem);
            }
        }
    }

    /**
     * Loads the package into the cache, then decodes each template's ttid with IdCodec. An empty
     * or missing package puts no entry in the map, and refreshCategoryBubble later reads that
     * absence as not downloaded.
     */
    private void collectTemplateIds(Map<String, List<Long>> groupTemplateIds, String groupCode) {
        if (groupTemplateIds == null) {
            return;
        }

        TemplateCacheManager.getInstance().loadPackageTemplates(mContext, groupCode);
        List<TemplateInfo> templateInfoList = TemplateCacheManager.getInstance().getPackageTemplates(groupCode);
        if (templateInfoList != null && !templateInfoList.isEmpty()) {
            List<Long> list = new ArrayList<Long>();
            for (TemplateInfo templateInfo : templateInfoList) {
                list.add(IdCodec.decodeLong(templateInfo.ttid));
            }

            groupTemplateIds.put(groupCode, list);
        }
    }


    /**
     * Builds one story-board entry from EffectMgr's model for the id. Only bubble template ids get
     * mBubbleType 1 and a thumbnail path from TemplateManager; other ids keep the defaults for
     * those fields.
     */
    private StoryBoardXytItemInfo createStoryBoardItem(EffectMgr effectMgr, Long ttid) {
        StoryBoardXytItemInfo itemInfo = new StoryBoardXytItemInfo();
        itemInfo.mEffectInfo = effectMgr.getModelById(ttid);

        if (TemplateIdUtil.isBubbleTemplate(ttid)) {
            itemInfo.mBubbleType = 1;
            itemInfo.mThumbPath = TemplateManager.getInstance().getTemplateExternalFile(ttid, 0, 3);
        }

        itemInfo.lTemplateId = ttid;
        itemInfo.isVideo = false;
        itemInfo.lDuration = 0;
        return itemInfo;
    }

    private void addStoryBoardItems(List<Long> ttidList) {
        // Returns early without an effect manager, which leaves storyBoardItems empty for this
        // refresh.
        if (effectManager == null || ttidList == null || ttidList.size() <= 0) {
            return;
        }

        for (Long ttid : ttidList) {
            StoryBoardXytItemInfo itemInfo = createStoryBoardItem(effectManager, ttid);
            storyBoardItems.add(itemInfo);

        }
    }


    /**
     * Returns -1 when the focused path does not exist as a file or there is nothing to search.
     * Otherwise the last match wins. For example, with ids [a, b, c] where a and c both have the
     * focused path, the result is 2.
     */
    private int findEffectIndex(List<Long> effectIds, String focusEffectPath) {
        if (!FileUtils.isFileExisted(focusEffectPath)) {
            return -1;
        }
        if (effectManager == null || effectIds == null || effectIds.size() <= 0) {
            return -1;
        }

        int effectIndex = -1;
        int index = 0;

        // 取最后一个路径相同的位置
        for (Long ttid : effectIds) {
            EffectInfoModel model = effectManager.getModelById(ttid);
            if (model != null && TextUtils.equals(focusEffectPath, model.mPath)) {
                effectIndex = index;
            }
            index++;
        }

        return effectIndex;
    }

    /**
     * 选中或第一次进入时，找到对应分类索引
     *
     * @param trigger 是否按当前焦点重新定位分类
     */
    private void selectInitialCategory(boolean trigger) {
        if (listener == null || effectManager == null || categoryRecycler == null || styleCategories == null) {
            return;
        }

        if (trigger || selectedCategory == -1) {
            int curFocusIndex = listener.getCurFocusIndex();
            EffectInfoModel model = effectManager.getModel(curFocusIndex);
            int selectedCategory = 0;
            if (model != null) {
                int index = StoryBoardItemStore.findCategoryIndex(model.mTemplateId, styleCategories, groupTemplateIds);
                if (index >= 0) {
                    selectedCategory = index;
                }
            }

            this.selectedCategory = selectedCategory;
        }

        categoryAdapter.setSelectedPosition(selectedCategory);
        String groupCode = getCategoryCode(selectedCategory);
        boolean isPackage = isPackageCategory(groupCode);

        // Package categories never show the download area. For other categories,
        // refreshCategoryBubble decides from the id map.
        if (isPackage) {
            // 包分组时，就不去check是否有下载
            categoryBubbleView.hideDownloadState();
        } else {
            refreshCategoryBubble(groupCode);
        }

        // The scroll is posted to run later on the main thread, and it checks categoryRecycler
        // again because release may have cleared it in the meantime.
        categoryRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (categoryRecycler != null) {
                    categoryRecycler.scrollToPosition(selectedCategory);
                }
            }
        });
        categoryAdapter.notifyItemChanged(selectedCategory);
    }

    /**
     * 是否包分类
     */
    private boolean isPackageCategory(String groupCode) {
        // Does a linear scan by group code. templatePackages is assigned only in loadTemplateData
        // when offlineMode is false and in loadTemplatesForCategory; while it is null or empty the
        // result is false.
        boolean isPackage = false;
        if (templatePackages != null && !templatePackages.isEmpty()) {
            for (TemplatePackageInfo packageInfo : templatePackages) {
                if (packageInfo.strGroupCode.equals(groupCode)) {
                    isPackage = true;
                    break;
                }
            }
        }
        return isPackage;
    }

    /**
     * 作用: 获取某个分类的索引，找不到时为0
     */
    private int indexOfCategory(String groupCode) {
        // Both "not found" and "found at index 0" return 0, so an unknown code selects the first
        // tab.
        int selected = 0;
        if (styleCategories == null || styleCategories.isEmpty() || TextUtils.isEmpty(groupCode)) {
            return selected;
        }
        for (int i = 0; i < styleCategories.size(); i++) {
            StyleCatItemModel item = styleCategories.get(i);
            if (item != null && groupCode.equals(item.ttid)) {
                selected = i;
                break;
            }
        }
        return selected;
    }

    /**
     * 作用: 刷新分类状态
     * 故事板根据groupCode中是否有模板来判断状态
     *
     * @param groupCode 分类code
     */
    private void refreshCategoryBubble(String groupCode) {
        // A category counts as downloaded when the map holds a non-empty id list for its code.
        // Returns early before the first load has filled the map.
        if (groupTemplateIds == null || categoryBubbleView == null) {
            return;
        }

        TemplateInfo templateInfo = TemplateManager.findTemplateInfo(groupCode, builtinTemplates, localTemplates);
        List<Long> list = groupTemplateIds.get(groupCode);
        boolean isDownloaded = list != null && list.size() > 0;
        categoryBubbleView.bindRollState(mContext, isDownloaded, templateInfo, groupCode);
    }


    /**
     * Handles the download area click. It requires a network connection, then applies the roll
     * template of the selected category through the listener.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils2.checkNetwork(VivaBaseApplication.getInstance(), true)) {
                return;
            }

            String code = getCategoryCode(selectedCategory);
            TemplateInfo templateInfo = TemplateManager.findTemplateInfo(code, builtinTemplates, localTemplates);
            if (listener != null) {
                listener.applyRoll((RollInfo) templateInfo);
            }
        }
    };

    private BubbleTabAdapter.OnItemClickListener2 categoryItemListener = new BubbleTabAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View view, int position) {
            // The selection and template list are updated before the download area, so
            // getCategoryCode below reads the newly chosen index.
            selectedCategory = position;
            categoryAdapter.setSelectedPosition(selectedCategory);
            refreshTemplateList();

            if (selectedCategory < styleCategories.size()) {
                StyleCatItemModel item = styleCategories.get(selectedCategory);
                if (item == null) {
                    return;
                }
                if (item.type == 0) {
                    // 包
                    categoryBubbleView.hideDownloadState();
                } else if (item.type == 1) {
                    // 故事板
                    String categoryCode = getCategoryCode(selectedCategory);
                    refreshCategoryBubble(categoryCode);
                }
            }
        }
    };

    /**
     * Handles clicks in the package template list. canHandleItem returns false only when there is
     * no network connection; otherwise it applies a model built from the template and updates that
     * template's state.
     */
    private DataCallback templateItemListener = new DataCallback() {
        @Override
        public boolean canHandleItem(int index, Object item) {
            if (!NetworkUtils2.checkNetwork(mContext, true)) {
                return false;
            }

            TemplateInfo templateInfo = (TemplateInfo) item;
            if (templateInfo != null) {
                EffectInfoModel model = new EffectInfoModel();
                // Builds a model from the decoded ttid, the URL and the title only; no local path
                // is set here.
                model.mTemplateId = IdCodec.decodeLong(templateInfo.ttid);
                model.setmUrl(templateInfo.strUrl);
                model.mName = templateInfo.strTitle;

                if (listener != null) {
                    listener.applyEffect(model);
                }
                updateTemplateState(templateInfo, index);
            }

            return true;
        }

        @Override
        public void bindItem(int index, Object item) {
            if (ClickUtils.isFastDoubleClick() || subtitleRecycler == null) {
                return;
            }
            TemplateInfo templateInfo = (TemplateInfo) item;
            if (templateInfo != null) {
                EffectInfoModel model = new EffectInfoModel();
                model.mTemplateId = IdCodec.decodeLong(templateInfo.ttid);
                model.setmUrl(templateInfo.strUrl);
                model.mName = templateInfo.strTitle;

                boolean isNewItem = (index != selectedItem);

                if (isNewItem) {
                    if (listener != null && effectManager != null) {
                        int effectIndex = effectManager.indexOfId(model.mTemplateId);
                        if (listener.canFocusIndex(effectIndex)) {
                            listener.setFocusIndex(effectIndex);
                            if (storyBoardAdapter != null) {
                                storyBoardAdapter.setSelectedPosition(index);
                            }
                            selectedItem = index;
                        }
                    }
                } else {
                    if (listener != null && effectManager != null) {
                        int effectIndex = effectManager.indexOfId(model.mTemplateId);
                        if (listener.canFocusIndex(effectIndex)) {
                            listener.setFocusIndex(effectIndex);
                        }
                    }
                }
            }
        }

        @Override
        public void updateItem(int index, Object item) {

        }
    };


    /**
     * Handles story-board item clicks. Items whose effect still needs a download are passed to
     * applyEffect. Other items refocus the timeline effect with the same template id, and the
     * highlight moves only when the listener accepts that index.
     */
    private BubbleRollAdapter.OnItemClickListener2 storyBoardItemListener = new BubbleRollAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View v, int position) {
            if (ClickUtils.isFastDoubleClick() || subtitleRecycler == null || storyBoardItems == null) {
                return;
            }
            StoryBoardItemInfo itemInfo = storyBoardItems.get(position);
            if (itemInfo == null || itemInfo.mEffectInfo == null) {
                return;
            }
            EffectInfoModel effectInfo = itemInfo.mEffectInfo;
            if (effectInfo.isbNeedDownload()) {
                if (listener != null) {
                    listener.applyEffect(effectInfo);
                }
            } else {
                boolean isNewItem = (position != selectedItem);
                if (isNewItem) {
                    if (listener != null && effectManager != null && itemInfo.mEffectInfo != null) {
                        int index = effectManager.indexOfId(itemInfo.mEffectInfo.mTemplateId);
                        if (listener.canFocusIndex(index)) {
                            listener.setFocusIndex(index);
                            if (storyBoardAdapter != null) {
                                storyBoardAdapter.setSelectedPosition(position);
                            }
                            selectedItem = position;
                        }
                    }
                } else {
                    if (listener != null && effectManager != null && itemInfo.mEffectInfo != null) {
                        int index = effectManager.indexOfId(itemInfo.mEffectInfo.mTemplateId);
                        if (listener.canFocusIndex(index)) {
                            listener.setFocusIndex(index);
                        }
                    }
                }
            }
        }
    };

    /**
     * 作用: 刷新某个分组的数据
     *
     * @param groupCode 分组code
     */
    public void onGroupDownloaded(String groupCode) {
        String categoryCode = getCategoryCode(selectedCategory);
        boolean isPackage = isPackageCategory(categoryCode);
        if (isPackage) {
            categoryBubbleView.hideDownloadState();
            collectTemplateIds(groupTemplateIds, groupCode);
        } else {
            StoryBoardItemStore.collectGroupTemplateIds(groupTemplateIds, groupCode);
            TemplateInfo templateInfo = TemplateManager.findTemplateInfo(categoryCode, builtinTemplates, localTemplates);
            List<Long> ids = groupTemplateIds != null ? groupTemplateIds.get(categoryCode) : null;
            categoryBubbleView.bindRollState(mContext, ids != null && ids.size() > 0, templateInfo, categoryCode);
        }

        if (TextUtils.equals(groupCode, categoryCode)) {
            refreshTemplateList();
        }
        if (categoryAdapter != null) {
            categoryAdapter.notifyItemChanged(selectedCategory);
        }
    }

    /**
     * 是否包含分组
     */
    public boolean containsCategory(String groupCode) {
        boolean contains = false;
        if (TextUtils.isEmpty(groupCode) || styleCategories == null || styleCategories.size() <= 0) {
            return contains;
        }
        StyleCatItemModel item = new StyleCatItemModel(1, groupCode, "");
        contains = styleCategories.contains(item);
        return contains;
    }

    /**
     * 作用: 重新加载数据并且选中某项
     *
     * @param groupCode 需要选中的分组code
     */
    public void reloadAndSelect(final String groupCode) {
        Single.just(true)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean unused) {
                        // 加载数据 耗时操作
                        loadTemplateData();
                        return true;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean avBoolean) {
                        // 绑定数据
                        bindAdapters();

                        if (!TextUtils.isEmpty(groupCode)) {
                            selectedCategory = indexOfCategory(groupCode);

                            TemplateInfo templateInfo = TemplateManager.findTemplateInfo(groupCode, builtinTemplates, localTemplates);
                            if (listener != null && templateInfo != null) {
                                listener.applyRoll((RollInfo) templateInfo);
                            }
                        }

                        selectInitialCategory(false);
                        refreshTemplateList();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 作用: 获取某个位置分类的code，无效位置返回空串
     *
     * @param item 分类索引
     */
    private String getCategoryCode(int item) {
        // An invalid index or a null entry yields the empty code. Callers compare the result
        // rather than index into styleCategories themselves.
        String code = "";
        if (styleCategories == null || styleCategories.isEmpty()
                || item < 0 || item >= styleCategories.size()) {
            return code;
        }
        StyleCatItemModel category = styleCategories.get(item);
        if (category != null) {
            code = category.ttid;
        }
        return code;
    }

    /**
     * 作用: 加载某个分类对应的模板
     *
     * @param item 分类索引
     */
    private void loadTemplatesForCategory(int item) {
        // The list is emptied and the adapter redrawn first, so templates from the previous
        // category vanish before the new package loads.
        currentTemplates.clear();
        if (templateAdapter != null) {
            templateAdapter.setTemplates(currentTemplates);
            templateAdapter.notifyDataSetChanged();
        }

        // The package list is fetched again on every call. The package is looked up by the
        // category's group code.
        templatePackages = TemplateCacheManager.getInstance().getPackageList(mContext, "cover_text");
        // This range check comes after the package list fetch, so an invalid index still refreshes
        // templatePackages.
        if (item < 0 || item >= styleCategories.size()) {
            return;
        }
        String categoryCode = getCategoryCode(item);
        TemplatePackageInfo packageInfo = null;
        for (TemplatePackageInfo info : templatePackages) {
            if (info != null && TextUtils.equals(info.strGroupCode, categoryCode)) {
                packageInfo = info;
                break;
            }
        }
        if (packageInfo != null) {
            TemplateCacheManager.getInstance().loadPackageTemplates(mContext, packageInfo.strGroupCode);
            List<TemplateInfo> templateInfoList = TemplateCacheManager.getInstance().getPackageTemplates(packageInfo.strGroupCode);
            // currentTemplates may now be the cache's own list, so the next call's clear() empties
            // that same list.
            currentTemplates = templateInfoList != null ? templateInfoList : new ArrayList<TemplateInfo>();
            if (templateInfoList != null && templateInfoList.size() > 0) {
                if (templateAdapter != null) {
                    templateAdapter.setTemplates(currentTemplates);
                    templateAdapter.notifyDataSetChanged();

                    int curIndex = 0;
                    int curFocusIndex = listener.getCurFocusIndex();

                    // Highlights each template whose effect model path equals the focused effect's
                    // path. The loop does not break, so the last match keeps the highlight and the
                    // final scroll. curIndex counts only non-null entries.
                    for (TemplateInfo templateInfo : currentTemplates) {
                        if (templateInfo != null) {

                            EffectInfoModel model = effectManager.getModelById(IdCodec.decodeLong(templateInfo.ttid));
                            if (model != null && TextUtils.equals(effectManager.getPath(curFocusIndex), model.mPath)
                                    && curFocusIndex >= 0) {
                                selectedItem = curIndex;
                                if (templateAdapter != null) {
                                    templateAdapter.setSelectedTtid(templateInfo.ttid);
                                    templateAdapter.notifyDataSetChanged();
                                    subtitleRecycler.smoothScrollToPosition(selectedItem);
                                }
                            }
                            curIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * 作用: 更新模板状态
     *
     * @param templateInfo 被点击的模板
     * @param index        模板位置
     */
    private void updateTemplateState(TemplateInfo templateInfo, int index) {
        if (templateInfo == null) {
            return;
        }
        int indexInList = currentTemplates.indexOf(templateInfo);
        if (indexInList >= 0) {
            TemplateInfo info = currentTemplates.get(indexInList);
            if (info != null && info.nState == 1) {
                info.nState = 8;
                templateAdapter.setTemplates(currentTemplates);
                templateAdapter.notifyDataSetChanged();
            }
        }
    }
}
