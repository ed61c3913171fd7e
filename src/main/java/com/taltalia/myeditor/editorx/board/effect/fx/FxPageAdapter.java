/*
 * Supplies the tabs and page views of the fx template pager, one page per template package.
 * Packages are split into a recent page, a preset page, a test page, and group pages backed by
 * FxRlvAdapter. Each page is a four-column grid whose adapter is registered with the base class,
 * so a selection on one page can update the others. Choices from any page reach the listener set
 * by setStickerSelectListener as a file path plus a LatestData. Group pages hand their item
 * choices to FxRlvItemCallback, which handles purchase, download and apply. Public wrappers at the
 * end let FxOpView load, refresh and select without using base-class names.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectBoard;
import com.taltalia.myeditor.editorx.board.effect.collage.CollageTabAdapter;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.preset.EffectPreSetAdapter;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerSelectListener;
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
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FxPageAdapter extends BaseEffectBoard {

    /**
     * Receives every chosen template; when null, choices still update the selection but reach no
     * listener.
     */
    StickerSelectListener stickerCallback;
    /**
     * Kept separately because FxRlvItemCallback casts it to Activity to request a purchase.
     */
    Context mContext;

    public FxPageAdapter(Context context, CollageView collageView) {
        super(context, collageView);
        this.mContext = context;
    }

    /**
     * Builds the four-column grid that every page type uses. The grid gets its own LayoutParams
     * set to MATCH_PARENT in both directions.
     */
    private RecyclerView createGridView(ViewGroup parent) {
        RecyclerView rv = new RecyclerView(parent.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rv.setLayoutParams(lp);
        // Example for the gap: on a 1080 px wide screen at 3 px per dp, 1080 - 4 × 231 - 2 × 45 =
        // 66, and 66 / 3 = 22 px.
        rv.setLayoutManager(new GridLayoutManager(parent.getContext(), 4));
        // horizontal gap: the width left by four 77dp items and the side margins, split over three gaps
        rv.addItemDecoration(new FilterableAdapter.SpacingItemDecoration(
                (int) ((Constants.getScreenSize().width - DisplayUtils.dpToPixelRounded(parent.getContext(), 77) * 4
                        - TextSeekBar.dip2px(mContext, 15) * 2) * 1D / 3D),
                TextSeekBar.dip2px(parent.getContext(), 15),
                DisplayUtils.dpToPixelRounded(parent.getContext(), 8)
        ));
        return rv;
    }

    /**
     * The test group lists every downloaded FX XytInfo; the preset page lists the children of all
     * template groups. A click stores the template code as hex in currentKey, moves the adapter's
     * selection and notifies the listener.
     */
    private RecyclerView createPresetView(ViewGroup parent, String groupCode, int pageIndex) {
        RecyclerView rv = createGridView(parent);

        EffectPreSetAdapter presetAdapter = new EffectPreSetAdapter(parent.getContext(), collageHost, this);
        presetAdapter.setListener(new EffectPreSetAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, XytInfo xytInfo, int position, int type) {
                currentKey = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);
                presetAdapter.setPosition(position);
                if (stickerCallback != null) {
                    stickerCallback.onStickerSelected(xytInfo.filePath, toLatestData(xytInfo));
                }
            }
        });

        List<XytInfo> items;
        if (groupCode.equals("TEST_GROUP_CODE")) {
            items = new ArrayList<>();
            for (XytInfo info : TemplateManager.getDownloadManager().getXytInfos(TemplateType.FX)) {
                items.add(info);
            }
        } else {
            items = getXytInfoList();
        }
        presetAdapter.setNewData(items);
        rv.setAdapter(presetAdapter);
        registerAdapter(presetAdapter);
        addScrollListener(presetAdapter, rv, pageIndex);
        return rv;
    }

    /**
     * Recent entries built from preset items are local-mode items that carry the file path and the
     * hex template code.
     */
    private LatestData toLatestData(XytInfo info) {
        LatestData data = new LatestData(TemplateMode.Local);
        data.filePath = info.filePath;
        data.templateCode = TemplateUtils.ttidLongToHex(info.ttidLong);
        return data;
    }

    /**
     * Null items are ignored. Otherwise the other registered adapters are told to drop their
     * highlight, and the item is flagged as recent before it reaches the listener.
     */
    private void bindLatestCallback(FxLatestAdapter latestAdapter) {
        latestAdapter.setItemListener(new FxLatestAdapter.OnItemSelectListener() {
            @Override
            public void onItemChosen(LatestData item, int index) {
                if (item == null) return;
                currentKey = item.templateCode;
                latestAdapter.setPosition(index);
                notifyOtherAdapters(latestAdapter);
                if (stickerCallback != null) {
                    item.latest = true;
                    stickerCallback.onStickerSelected(item.filePath, item);
                }
            }
        });
    }

    /**
     * A new callback is set on each bind, so a recycled group page reports the group name of the
     * package it now shows.
     */
    private void bindGroupCallback(FxRlvAdapter groupAdapter, String groupName) {
        groupAdapter.setSelectListener(new FxRlvItemCallback(this, groupAdapter, groupName));
    }

    /**
     * Flattens the groups in the map's insertion order, skipping null child lists and null
     * children. When the downloader has no groups, the result is empty rather than null.
     */
    private List<XytInfo> getXytInfoList() {
        List<XytInfo> result = new ArrayList<>();
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> groups =
                TemplateManager.getDownloader().getTemplateGroups();

        if (groups == null) return result;

        Iterator<Map.Entry<QETemplatePackage, List<TemplateChild>>> iter = groups.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<QETemplatePackage, List<TemplateChild>> entry = iter.next();
            List<TemplateChild> children = entry.getValue();
            if (children == null) continue;
            for (TemplateChild child : children) {
                if (child == null) continue;
                result.add(child.getXytInfo());
            }
        }
        return result;
    }

    /**
     * Page kinds: 1 recent, 2 preset, 3 test group, 0 any other group. getPageView builds views by
     * this value.
     */
    @Override
    public int getItemViewType(int position) {
        QETemplatePackage qetp = packages.get(position);
        if (qetp.groupCode.equals(LATEST_GROUP_CODE)) return 1;
        if (qetp.groupCode.equals(PRESET_GROUP_CODE)) return 2;
        if (qetp.groupCode.equals("TEST_GROUP_CODE")) return 3;
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    protected int getGroupId() {
        return 6;
    }

    @Override
    protected void onPackagesLoaded(List<QETemplatePackage> packages, boolean isPreset) {
        if (isPreset) {
            QETemplatePackage preset = new QETemplatePackage();
            preset.groupCode = PRESET_GROUP_CODE;
            packages.add(0, preset);
        }
    }

    /**
     * The stored template code is hex; it is turned into a long ttid to find the local XytInfo
     * whose file path the recent entry needs.
     */
    final LatestData buildLatestData(EffectItem item) {
        QETemplateInfo info = item.getTemplateInfo();
        LatestData recent = new LatestData(item.getTemplateInfo());
        recent.templateCode = info.templateCode;

        XytInfo xiu = TemplateUtils.getXytInfoByTtid(
                TemplateUtils.ttidHexStrToLong(item.getTemplateInfo().templateCode));
        recent.filePath = xiu.filePath;
        return recent;
    }

    public LatestView createLatestView(ViewGroup parent) {
        // The view is also stored in latestView. Its grid is shown only when the recent list holds
        // items.
        latestView = new LatestView(parent.getContext());
        RecyclerView content = createGridView(parent);
        FxLatestAdapter adapter = new FxLatestAdapter(this, collageHost);
        bindLatestCallback(adapter);
        adapter.setNewData(recentItems);
        content.setAdapter(adapter);
        registerAdapter(adapter);

        latestView.setRecyclerView(content);
        latestView.setRlvShow(recentItems != null && recentItems.size() != 0);
        return latestView;
    }

    /**
     * loadGroup receives itemsByGroup so the loaded items can be reused when the page is recycled.
     */
    public RecyclerView createRlvView(ViewGroup parent, String groupCode, String groupName, int pageIndex) {
        RecyclerView rv = createGridView(parent);
        FxRlvAdapter groupAdapter = new FxRlvAdapter(this, collageHost);
        groupAdapter.setRecyclerView(rv);
        groupAdapter.setGroupId(groupCode);
        bindGroupCallback(groupAdapter, groupName);
        rv.setAdapter(groupAdapter);
        registerAdapter(groupAdapter);
        groupAdapter.loadGroup(groupCode, itemsByGroup, rv);
        addScrollListener(groupAdapter, rv, pageIndex);
        return rv;
    }

    public void setStickerSelectListener(StickerSelectListener listener) {
        this.stickerCallback = listener;
    }

    @Override
    public View getTabView(int position, View recycledView, ViewGroup parent) {
        // Views are reused through the holder kept in the view's tag; a new holder is only filled
        // when the layout is inflated.
        CollageTabAdapter.TabViewHolder holder = new CollageTabAdapter.TabViewHolder();
        if (recycledView == null) {
            recycledView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.editorx_effect_up_to_expand_tab_item, parent, false);
            holder.vipIcon    = recycledView.findViewById(R.id.ivVip);
            holder.title      = recycledView.findViewById(R.id.tv_tab);
            holder.indicator  = recycledView.findViewById(R.id.view_tab);
            holder.container  = recycledView.findViewById(R.id.main_layout);
            holder.placeholder = recycledView.findViewById(R.id.view_line);
            recycledView.setTag(holder);
        } else {
            holder = (CollageTabAdapter.TabViewHolder) recycledView.getTag();
        }

        QETemplatePackage qetp = packages.get(position);

        // The recent and preset tabs use fixed string resources; group tabs show the package
        // title.
        if (qetp.groupCode.equals(LATEST_GROUP_CODE)) {
            holder.title.setText(parent.getContext().getString(R.string.xiaoying_str_editorx_tab_latest));
        } else if (qetp.groupCode.equals(PRESET_GROUP_CODE)) {
            holder.title.setText(parent.getContext().getString(R.string.xiaoying_str_ve_subtitle_font_default_name));
        } else {
            holder.title.setText(qetp.title);
        }

        FrameLayout.LayoutParams lp;
        // Only the recent tab shows the placeholder line and moves the indicator in by 5 dp; other
        // tabs reset it to 0, because reused views keep their old margin.
        if (qetp != null && qetp.getGroupCode() != null && qetp.groupCode.equals(LATEST_GROUP_CODE)) {
            holder.placeholder.setVisibility(View.VISIBLE);
            lp = (FrameLayout.LayoutParams) holder.indicator.getLayoutParams();
            lp.setMarginEnd(DisplayUtils.dpToPixelForApp(5));
        } else {
            holder.placeholder.setVisibility(View.GONE);
            lp = (FrameLayout.LayoutParams) holder.indicator.getLayoutParams();
            lp.setMarginEnd(DisplayUtils.dpToPixelForApp(0));
        }

        // The lock icon is chosen from the first purchase time for the package's group code.
        holder.vipIcon.setImageDrawable(LockIconHelper.getLargeLockIcon(
                IapManager3.getDefaultService().getFirstPurchaseTime(qetp.getGroupCode())));

        return recycledView;
    }

    @Override
    public View getPageView(int position, View recycledView, ViewGroup parent) {
        QETemplatePackage qetp = packages.get(position);

        if (recycledView == null) {
            if (getItemViewType(position) == 0) {
                recycledView = createRlvView(parent, qetp.groupCode, qetp.title, position);
            } else if (getItemViewType(position) == 2 || getItemViewType(position) == 3) {
                recycledView = createPresetView(parent, qetp.groupCode, position);
            } else {
                recycledView = createLatestView(parent);
            }
        } else if (getItemViewType(position) == 0) {
            RecyclerView rv = (RecyclerView) recycledView;
            FxRlvAdapter groupAdapter = (FxRlvAdapter) rv.getAdapter();
            groupAdapter.setRecyclerView(rv);
            groupAdapter.setGroupId(qetp.groupCode);
            bindGroupCallback(groupAdapter, qetp.title);

            List<EffectItem> cached = itemsByGroup.get(qetp.groupCode);
            if (cached != null) {
                groupAdapter.setNewData(cached);
            } else {
                groupAdapter.loadGroup(qetp.groupCode, itemsByGroup, rv);
            }
        }

        viewCache.put(position, recycledView);
        return recycledView;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    // ---- The names FxOpView calls.

    // the first item of a group loaded for the store's answer is selected (FxOpView sets it with the host's flag)
    public boolean initFirstItem = true;

    /** Loads the fx packages and selects groupCode / templateCode in them (the store's answer). */
    public void loadTemplate(String groupCode, String templateCode, TemplateType templateType) {
        loadPackages(groupCode, templateCode, templateType);
    }

    /** Every list shows the current selection again. */
    public void refreshPages() {
        refreshAllAdapters();
    }

    /** The recent list is read again (an item from another page was used). */
    public void showLatestPage() {
        refreshLatestAdapters();
    }

    /** The recent list redraws (an item of the recent list itself was used). */
    public void showDefaultPage() {
        notifyLatestAdapters();
    }

    /** Selects the template with the given code in the lists ("" clears the selection). */
    public void selectTemplate(String templateCode) {
        // The code is stored first, so onEffectSelected and the adapters redrawn after it all see
        // the new selection.
        setSelectedTemplateCode(templateCode);
        onEffectSelected(templateCode);
        refreshAllAdapters();
    }
}

