/*
 * Flattens a list of template groups into one row list for a RecyclerView, adding a loading footer
 * at the end when any template row exists, and shows each row as a frame item view, group header,
 * ad view or footer. setGroups rebuilds the rows, resets the ad manager and refreshes the whole
 * list. selectItem and updateItemValue find the first template row with a matching ttid and post
 * an ItemOptions payload. The payload overload of onBindViewHolder sends that payload to
 * applyPayloads, which changes only part of the view instead of rebinding it. With a
 * GridLayoutManager, header, footer and ad rows fill the full row width.
 */
package com.taltalia.myeditor.template.info.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.common.ui.LoadingMoreFooterView;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.callback.AdManager;
import com.taltalia.myeditor.template.callback.BoolListener;
import com.taltalia.myeditor.template.info.item.AnimateFrameItemView;
import com.taltalia.myeditor.template.info.item.GroupHeaderView;
import com.taltalia.myeditor.template.info.item.ItemModel;
import com.taltalia.myeditor.template.info.item.ItemOptions;
import com.taltalia.myeditor.template.info.item.TemplateItemListener;
import com.taltalia.myeditor.template.model.TemplateGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // view types
    private static final int ITEM_CONTENT = 0;
    /**
     * View-type codes kept in ItemModel.viewType and returned by getItemViewType, which uses -1
     * for a null model.
     */
    private static final int ITEM_EMPTY = 1;
    private static final int ITEM_EMBED_AD = 2;
    private static final int ITEM_GROUP_HEADER = 3;
    private static final int ITEM_FOOTER = 4;

    /**
     * Passed to every item and header view at bind time; it stays null until setListener or
     * setItemCallback is called.
     */
    private TemplateItemListener listener;
    private Context mContext;
    /**
     * Index in this list is the adapter position used by all notify calls.
     */
    private List<ItemModel> items = new ArrayList<>();
    private AdManager adManager;
    private String sourceId;
    /**
     * Set each time a footer holder is created, so it refers to the latest footer view; it is null
     * until then.
     */
    private LoadingMoreFooterView footerView;

    /**
     * The ad manager is tied to this source; when it reports true, the whole list is refreshed.
     */
    public TemplateListAdapter(Context mContext, String sourceId) {
        this.mContext = mContext;
        this.sourceId = sourceId;
        adManager = new AdManager(mContext, sourceId);
        adManager.setListener(new BoolListener() {
            @Override
            public void onResult(boolean value) {
                if (value) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Merges all payloads so the last non-null value of each kind wins. For example, positions 30
     * then 70 lead to one showDownloadProgress(70) call. A visible value only triggers
     * updateActionButton, and the value itself is not passed on.
     */
    private void applyPayloads(RecyclerView.ViewHolder holder, List<ItemOptions> payloads) {
        if (payloads == null || payloads.size() == 0) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            Integer pos = null;
            Boolean visible = null;

            for (ItemOptions aPayload : payloads) {
                if (aPayload.getVisible() != null) {
                    visible = aPayload.getVisible();
                }
                if (aPayload.getPosition() != null) {
                    pos = aPayload.getPosition();
                }
            }

            if (pos != null) {
                ((ItemViewHolder) holder).frameItemView.showDownloadProgress(pos);
            }

            if (visible != null) {
                ((ItemViewHolder) holder).frameItemView.updateActionButton();
            }
        }
    }

    /**
     * Iterates a copy of the input and skips null or childless groups. The group index is the
     * position in the input list, so skipped groups still count: groups [A with 2 children, empty,
     * B with 1] give rows with indices 0, 0 and 2.
     */
    private List<ItemModel> buildItems(List<TemplateGroupInfo> arrInfo) {
        List<ItemModel> models = new ArrayList<>();
        if (arrInfo != null && !arrInfo.isEmpty()) {
            List<TemplateGroupInfo> groups = new ArrayList<>(arrInfo);
            for (int gi = 0; gi < groups.size(); gi++) {
                TemplateGroupInfo group = groups.get(gi);
                if (group != null && group.childList != null && group.childList.size() > 0) {

                    for (TemplateInfo item : group.childList) {
                        models.add(new ItemModel.ItemModelBuilder().setGroupIndex(gi)
                                .setViewType(ITEM_CONTENT)
                                .setIcon(item.strIcon)
                                .setTitle(item.strTitle)
                                .setIntro(item.strIntro)
                                .setPreviewUrl(item.strPreviewurl)
                                .setScene(item.strScene)
                                .setTcid(item.tcid)
                                .setTtid(item.ttid)
                                .setState(item.nState)
                                .build());
                    }
                }
            }

        }
        return models;
    }

    /**
     * Ignores a null or empty ttid and stops at the first matching template row. It posts a
     * visible=true payload, so only that row's action button is refreshed.
     */
    public void selectItem(String ttid) {

        if (TextUtils.isEmpty(ttid)) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            ItemModel item = items.get(i);
            if (item.viewType == ITEM_CONTENT) {

                if (ttid.equals(item.ttid)) {
                    notifyItemChanged(i, new ItemOptions.Builder().setVisible(true).build());
                    break;
                }
            }
        }
    }

    /**
     * Does nothing until a footer holder has been created; the status value is passed through
     * unchanged.
     */
    public void setFooterStatus(int loadingMore) {
        if (footerView != null) {
            footerView.setStatus(loadingMore);
        }
    }

    /** Same as setListener (the name the animated frame screen uses). */
    public void setItemCallback(TemplateItemListener listener) {
        setListener(listener);
    }

    public void setListener(TemplateItemListener listener) {
        this.listener = listener;
    }

    /**
     * The progress is sent in the position field of ItemOptions, which applyPayloads passes to
     * showDownloadProgress.
     */
    public void updateItemValue(String ttid, int progress) {
        if (TextUtils.isEmpty(ttid)) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            ItemModel item = items.get(i);
            if (item.viewType == ITEM_CONTENT) {

                if (ttid.equals(item.ttid)) {
                    notifyItemChanged(i, new ItemOptions.Builder().setPosition(progress).build());
                    break;
                }
            }
        }
    }

    /**
     * Counts template rows only, so the footer is not included.
     */
    public int getTemplateCount() {
        int count = 0;
        if (items.size() > 0) {
            for (ItemModel model : items) {
                if (model.viewType == ITEM_CONTENT) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The footer is added only when buildItems returned at least one row, so a null or empty input
     * leaves zero rows.
     */
    public void setGroups(List<TemplateGroupInfo> arrInfo) {
        items.clear();
        items.addAll(buildItems(arrInfo));
        if (items.size() > 0) {
            ItemModel model = new ItemModel.ItemModelBuilder()
                    .setViewType(ITEM_FOOTER)
                    .build();
            items.add(model);
        }

        // The ad manager is reset before the refresh, so ad rows bound after it see the new state.
        adManager.reset();

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position throws from List.get; only a null entry gives -1.
        ItemModel model = items.get(position);
        return (model != null) ? model.viewType : -1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a footer, header or ad row takes 3 columns and a
                    // template row takes 1.
                    return (
                            getItemViewType(position) == ITEM_GROUP_HEADER ||
                                    getItemViewType(position) == ITEM_FOOTER ||
                                    getItemViewType(position) == ITEM_EMBED_AD
                    ) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        final ItemModel item = items.get(position);
        if (item == null) {
            return;
        }
        switch (viewType) {
            // There is no break here, so template rows fall through and bind exactly like empty
            // rows.
            case ITEM_CONTENT:

            case ITEM_EMPTY:
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder viewHolder = (ItemViewHolder) holder;
                    viewHolder.frameItemView.bindData(item, listener);
                }
                break;
            case ITEM_EMBED_AD:
                if (holder instanceof AdViewHolder) {
                    AdViewHolder viewHolder = (AdViewHolder) holder;
                    // load ad
                    if (!adManager.isAdLoaded()) {
                        adManager.loadAd(true);
                        adManager.reportAdEvent(false);
                    }
                }
                break;
            case ITEM_GROUP_HEADER:
                if (holder instanceof GroupHeaderViewHolder) {
                    GroupHeaderViewHolder viewHolder = (GroupHeaderViewHolder) holder;
                    viewHolder.headerView.bindGroup(item.groupIndex, listener);
                }
                break;

            // The footer takes no row data; its state comes only from setFooterStatus.
            case ITEM_FOOTER: {
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder viewHolder = (FooterViewHolder) holder;
                }
            }
            break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A payload-free notify, such as one from notifyDataSetChanged, needs a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Payloads that are not ItemOptions are dropped; if none remain, applyPayloads returns
            // and the holder keeps its current content.
            List<ItemOptions> args = new ArrayList<>();
            for (Object obj : payloads) {
                if (obj instanceof ItemOptions) {
                    args.add((ItemOptions) obj);
                }
            }
            applyPayloads(holder, args);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Template, empty and any unknown view type fall to the default at the end and get a new
        // frame item view.
        switch (viewType) {
            case ITEM_GROUP_HEADER:
                GroupHeaderView groupView = new GroupHeaderView(mContext);
                return new GroupHeaderViewHolder(groupView);
            case ITEM_EMBED_AD:
                // The holder wraps whatever view the ad manager provides.
                return new AdViewHolder(adManager.getAdView());
            case ITEM_FOOTER:
                footerView = new LoadingMoreFooterView(mContext);
                return new FooterViewHolder(footerView);
        }
        return new ItemViewHolder(new AnimateFrameItemView(mContext));
    }

    /**
     * Holds the ad view; binding only triggers ad loading and does not touch this view.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        View adView;

        AdViewHolder(View itemView) {
            super(itemView);
            this.adView = itemView;
        }
    }

    /**
     * Gives onBindViewHolder typed access to the header view, which is bound with the row's group
     * index.
     */
    static class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
        GroupHeaderView headerView;

        GroupHeaderViewHolder(GroupHeaderView headerView) {
            super(headerView);
            this.headerView = headerView;
        }
    }

    /**
     * Holds the frame item view, used both for full binds and for progress and action-button
     * payload updates.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        AnimateFrameItemView frameItemView;

        ItemViewHolder(AnimateFrameItemView frameItemView) {
            super(frameItemView);
            this.frameItemView = frameItemView;
        }
    }

    /**
     * Holds the footer view, which the adapter also keeps in footerView for status updates.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        LoadingMoreFooterView footerView;

        FooterViewHolder(LoadingMoreFooterView footerView) {
            super(footerView);
            this.footerView = footerView;
        }
    }
}
