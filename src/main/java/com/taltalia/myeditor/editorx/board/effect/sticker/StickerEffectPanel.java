/*
 * Builds the sticker board's pages and tab headers, where each entry of the inherited packages
 * list becomes one page whose kind getTabType derives from its groupCode: ordinary sticker group,
 * GIF, latest, preset or test group. onPackagesLoaded first inserts a preset or GIF
 * pseudo-package, getItemView then creates or rebinds the matching page view and records it in
 * viewCache, and getTabView renders the tab title, spacing and lock icon. Picks from every page
 * reach stickerCallback with a file path and a LatestData; the preset, latest and group paths also
 * set currentKey to the chosen template code first. The download listeners in this package read
 * currentKey, stickerCallback and presenter directly.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectBoard;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.collage.CollageTabAdapter;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.preset.EffectPreSetAdapter;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter;
import com.taltalia.myeditor.editorx.board.effect.ui.LatestView;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StickerEffectPanel extends BaseEffectBoard {

    /**
     * Single receiver for all sticker picks; package-private so the download listeners can call
     * it. Every use site checks it for null, so picks are silently dropped until
     * setStickerCallback is called.
     */
    StickerSelectListener stickerCallback;

    public StickerEffectPanel(Context context, CollageView collageHost) {
        super(context, collageHost);
    }

    @Override
    protected int getGroupId() {
        // The download listeners pass the same literal 8 to presenter.startDownload, so the two
        // values must change together.
        return 8;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    protected void onPackagesLoaded(List<QETemplatePackage> packages, boolean hasRecommendStt) {
        // Exactly one pseudo-package is added per call: the preset tab when hasRecommendStt is
        // true, otherwise the GIF tab.
        QETemplatePackage qeTemplatePackage;
        if (hasRecommendStt) {
            qeTemplatePackage = new QETemplatePackage();
            qeTemplatePackage.groupCode = PRESET_GROUP_CODE;
        } else {
            qeTemplatePackage = new QETemplatePackage();
            qeTemplatePackage.groupCode = "gif_id";
            // When the app key check fails, the GIF tab is appended after the real packages and
            // the method returns early. When it passes, the GIF tab falls through and is inserted
            // first, as the preset tab always is.
            if (!ClickUtils.checkAppkey(ClickUtils.getAppkey(collageHost.getMainLayout().getContext()))) {
                packages.add(qeTemplatePackage);
                return;
            }
        }
        packages.add(0, qeTemplatePackage);
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each value getTabType can return, 0 through 4.
        return 5;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        final QETemplatePackage qeTemplatePackage = packages.get(position);

        // tabType is computed once here; the later getTabType(position) calls in the chain return
        // the same value for the same package.
        int tabType = getTabType(position);
        if (convertView == null) {
            if (tabType == 0) {
                convertView = createStickerGroupRecycler(parent, qeTemplatePackage.groupCode,
                        qeTemplatePackage.title, position);
            } else if (getTabType(position) == 1) { // gif
                StickerGifRlvView stickerGifView = new StickerGifRlvView(parent.getContext(), collageHost, this);
                // The forwarder reads stickerCallback at pick time rather than capturing it, so a
                // callback set after the GIF page is built still receives its picks.
                stickerGifView.setCallback(new StickerSelectListener() {
                    @Override
                    public void onStickerSelected(String filePath, LatestData latestData) {
                        if (stickerCallback != null) {
                            stickerCallback.onStickerSelected(filePath, latestData);
                        }
                    }
                });
                stickerGifView.refreshIfEmpty();
                convertView = stickerGifView;
            } else if (getTabType(position) == 2) { // latest
                convertView = createLatestView(parent);
            } else if (getTabType(position) == 3 || getTabType(position) == 4) { // preset
                convertView = createPresetRecycler(parent, qeTemplatePackage.groupCode, position);
            }
        } else {
            if (tabType == 0) {
                // Only sticker group pages are rebound. A recycled view that is not a RecyclerView
                // is returned without being stored in viewCache, and recycled pages of the other
                // kinds fall through unchanged.
                if (!(convertView instanceof RecyclerView)) {
                    return convertView;
                }
                RecyclerView recyclerView = (RecyclerView) convertView;
                StickerRlvAdapter adapter = (StickerRlvAdapter) recyclerView.getAdapter();
                adapter.setGroupId(qeTemplatePackage.groupCode);
                adapter.setRecyclerView(recyclerView);
                // A fresh StickerRlvDownloadListener is bound to the new package, so clicks on the
                // reused grid log and download under the new package title rather than the old
                // one.
                adapter.setItemSelectListener(new StickerRlvDownloadListener(this, adapter, qeTemplatePackage, parent));
                // itemsByGroup is the same map handed to loadGroup when a page is first built.
                // Cached items are shown at once; only a group without an entry is loaded again.
                List<EffectItem> effectItems = itemsByGroup.get(qeTemplatePackage.groupCode);
                if (effectItems != null) {
                    adapter.setNewData(effectItems);
                } else {
                    adapter.loadGroup(qeTemplatePackage.groupCode, itemsByGroup, recyclerView);
                }
            }
        }
        // Every page built or rebound here, apart from the early return above, is recorded under
        // its position, overwriting any earlier view for that slot.
        viewCache.put(position, convertView);
        return convertView;
    }

    private RecyclerView createPresetRecycler(ViewGroup parent, String curGroupId, int position) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        // The RecyclerView gets its own LayoutParams set to MATCH_PARENT both ways.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);

        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(parent.getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        int top = DisplayUtils.dpToPixelRounded(parent.getContext(), 8);
        // The horizontal gap is the width left after four 77dp cells and two 15dp edges, split
        // over the three gaps between columns and truncated to int. At density 3 on a 1080px
        // screen, the cells take 924 and the edges 90, leaving 66, so the gap is 22px. The other
        // two arguments are the 15dp edge and the 8dp top spacing.
        recyclerView.addItemDecoration(new FilterableAdapter.SpacingItemDecoration(
                (int) ((Constants.getScreenSize().width - DisplayUtils.dpToPixelRounded(parent.getContext(),
                        77) * 4 - TextSeekBar.dip2px(parent.getContext(), 15) * 2) * 1.0 / 3),
                TextSeekBar.dip2px(parent.getContext(), 15), top));
        EffectPreSetAdapter adapter = new EffectPreSetAdapter(parent.getContext(), collageHost, this);
        registerAdapter(adapter);
        adapter.setListener(new StickerPresetClickListener(this, adapter));
        List<XytInfo> xytInfos;
        // The test group copies every sticker template known to the download manager. Any other
        // group code is shown the flattened group-six templates.
        if (curGroupId.equals("TEST_GROUP_CODE")) {
            xytInfos = new ArrayList<>();
            for (XytInfo info : TemplateManager.getDownloadManager().getTemplatesByType(TemplateType.STICKER)) {
                xytInfos.add(info);
            }
        } else {
            xytInfos = getAllStickerInfos();
        }
        adapter.setNewData(xytInfos);
        adapter.setRecyclerView(recyclerView);
        // The data and the RecyclerView are given to the adapter before it is attached, so the
        // first layout pass already has both.
        recyclerView.setAdapter(adapter);
        addScrollListener(adapter, recyclerView, position);
        return recyclerView;
    }

    private RecyclerView createStickerGroupRecycler(ViewGroup parent, String groupCode, String groupName,
                                             final int position) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);

        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(parent.getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        int top = DisplayUtils.dpToPixelRounded(parent.getContext(), 8);
        // Same four-column spacing as the preset grid: 77dp cells, 15dp edges, 8dp top.
        recyclerView.addItemDecoration(new FilterableAdapter.SpacingItemDecoration(
                (int) ((Constants.getScreenSize().width - DisplayUtils.dpToPixelRounded(parent.getContext(),
                        77) * 4 - TextSeekBar.dip2px(parent.getContext(), 15) * 2) * 1.0 / 3),
                TextSeekBar.dip2px(parent.getContext(), 15), top));
        final StickerRlvAdapter adapter = new StickerRlvAdapter(parent.getContext(), collageHost, this, groupCode);
        registerAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setGroupId(groupCode);
        // The title is captured once at creation. Rebinding in getItemView replaces this listener
        // with one tied to the new package.
        adapter.setItemSelectListener(new StickerGroupDownloadListener(this, adapter, groupName, parent));
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached. It receives the shared itemsByGroup
        // map that the rebind path reads.
        adapter.loadGroup(groupCode, itemsByGroup, recyclerView);
        addScrollListener(adapter, recyclerView, position);
        return recyclerView;
    }

    private List<XytInfo> getAllStickerInfos() {
        List<XytInfo> list = new ArrayList<>();
        // The result is an empty list when the downloader returns null. Null child lists and null
        // children are skipped, and entries keep the LinkedHashMap's package order followed by
        // each list's order.
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> all = TemplateManager.getDownloader().getGroupSixTemplates();
        if (all == null) {
            return list;
        }
        for (List<TemplateChild> children : all.values()) {
            if (children == null) {
                continue;
            }
            for (TemplateChild child : children) {
                if (child == null) {
                    continue;
                }
                list.add(child.getXytInfo());
            }
        }
        return list;
    }

    @Override
    public int getTabType(int position) {
        final QETemplatePackage qeTemplatePackage = packages.get(position);
        if (qeTemplatePackage.groupCode.equals("gif_id")) { // gif
            return 1;
        }
        if (qeTemplatePackage.groupCode.equals(LATEST_GROUP_CODE)) { // latest
            return 2;
        }
        if (qeTemplatePackage.groupCode.equals(PRESET_GROUP_CODE)) { // recommend
            return 3;
        }
        if (qeTemplatePackage.groupCode.equals("TEST_GROUP_CODE")) { // test group
            return 4;
        }
        return 0;
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup parent) {
        CollageTabAdapter.TabViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.editorx_effect_up_to_expand_tab_item, parent, false);
            holder = new CollageTabAdapter.TabViewHolder();
            holder.vipIcon = convertView.findViewById(R.id.ivVip);
            holder.title = convertView.findViewById(R.id.tv_tab);
            holder.indicator = convertView.findViewById(R.id.view_tab);
            holder.container = convertView.findViewById(R.id.main_layout);
            holder.placeholder = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (CollageTabAdapter.TabViewHolder) convertView.getTag();
        }

        final QETemplatePackage qeTemplatePackage = packages.get(position);
        if (qeTemplatePackage.groupCode.equals("gif_id")) {
            holder.title.setText("GIF");
        } else if (qeTemplatePackage.groupCode.equals(LATEST_GROUP_CODE)) {
            holder.title.setText(
                    parent.getContext().getString(R.string.xiaoying_str_editorx_tab_latest));
        } else if (qeTemplatePackage.groupCode.equals(PRESET_GROUP_CODE)) {
            holder.title.setText(parent.getContext().getString(
                    R.string.xiaoying_str_ve_subtitle_font_default_name));
        } else {
            holder.title.setText(qeTemplatePackage.title);
        }

        // Both branches set the placeholder visibility and the indicator margin on every call.
        // Recycled tab views would otherwise keep the latest tab's 5dp margin and visible
        // placeholder.
        int rightMarginDp = 5;
        FrameLayout.LayoutParams rlp;
        if (qeTemplatePackage != null && qeTemplatePackage.getGroupCode() != null &&
                qeTemplatePackage.groupCode.equals(LATEST_GROUP_CODE)) {
            holder.placeholder.setVisibility(View.VISIBLE);
            rlp = (FrameLayout.LayoutParams) holder.indicator.getLayoutParams();
        } else {
            holder.placeholder.setVisibility(View.GONE);
            rlp = (FrameLayout.LayoutParams) holder.indicator.getLayoutParams();
            rightMarginDp = 0;
        }
        rlp.setMarginEnd(DisplayUtils.dpToPixelForApp(rightMarginDp));

        // The lock icon depends on the first purchase time recorded for this package's group code.
        holder.vipIcon.setImageDrawable(LockIconHelper.getLargeLockIcon(IapManager3.getDefaultService()
                .getFirstPurchaseTime(qeTemplatePackage.getGroupCode())));

        return convertView;
    }

    void onPresetItemClick(EffectPreSetAdapter adapter, View view,
                                   XytInfo xytInfo, int groupPosition, int position) {
        // The key is the hex form of the template id, the same form toLatestData stores as
        // templateCode.
        currentKey = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);
        adapter.setPosition(groupPosition);
        if (stickerCallback != null) {
            stickerCallback.onStickerSelected(xytInfo.filePath, toLatestData(xytInfo));
        }
    }

    void onLatestItemClick(StickerLatestAdapter adapter, View view, LatestData latestData,
                                  int groupPosition, int position) {
        if (latestData == null) {
            return;
        }
        // Selecting a latest item also tells the board's other adapters, through
        // notifyOtherAdapters, about the new selection.
        currentKey = latestData.templateCode;
        adapter.setPosition(groupPosition);
        notifyOtherAdapters(adapter);
        if (stickerCallback != null) {
            // The latest flag is set only when a callback exists to receive the data.
            latestData.latest = true;
            stickerCallback.onStickerSelected(latestData.filePath, latestData);
        }
    }

    private LatestView createLatestView(ViewGroup parent) {
        latestView = new LatestView(parent.getContext());
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);

        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(parent.getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        int top = DisplayUtils.dpToPixelRounded(parent.getContext(), 8);
        recyclerView.addItemDecoration(new FilterableAdapter.SpacingItemDecoration(
                (int) ((Constants.getScreenSize().width - DisplayUtils.dpToPixelRounded(parent.getContext(),
                        77) * 4 - TextSeekBar.dip2px(parent.getContext(), 15) * 2) * 1.0 / 3),
                TextSeekBar.dip2px(parent.getContext(), 15), top));
        StickerLatestAdapter adapter = new StickerLatestAdapter(parent.getContext(), collageHost, this);
        registerAdapter(adapter);
        adapter.setListener(new StickerLatestClickListener(this, adapter));
        adapter.setNewData(recentItems);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        latestView.setRecyclerView(recyclerView);
        // The grid is shown only when recentItems is non-null and non-empty.
        latestView.setRlvShow(!(recentItems == null || recentItems.size() == 0));
        return latestView;
    }

    private LatestData toLatestData(XytInfo xytInfo) {
        // Built in Local mode from the installed file. Its templateCode uses the same hex form as
        // currentKey in onPresetItemClick.
        LatestData latestData = new LatestData(TemplateMode.Local);
        latestData.filePath = xytInfo.filePath;
        latestData.templateCode = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);
        return latestData;
    }

    final LatestData toLatestDataFromTemplate(EffectItem effectItem) {
        QETemplateInfo templateInfo = effectItem.getTemplateInfo();
        LatestData latestData = new LatestData(effectItem.getTemplateInfo());
        latestData.templateCode = templateInfo.templateCode;
        // The file path comes from looking up the installed template by its parsed id. Both
        // listeners in this package call this only after that same lookup has returned non-null.
        latestData.filePath = TemplateUtils.getXytInfoByTtid(
                TemplateUtils.ttidHexStrToLong(effectItem.getTemplateInfo().templateCode)).filePath;
        return latestData;
    }

    public void setStickerCallback(StickerSelectListener callback) {
        // Replaces any earlier callback. Passing null turns off forwarding, because every use site
        // checks for null.
        stickerCallback = callback;
    }
}
