/*
 * Builds one flat list of filter templates from template packages, puts a default filter first,
 * and binds the list into three row kinds: a head row at position 0, template rows, and an
 * optional trailing "more" row. Selection is held as a TemplateChild reference and matched by
 * identity at bind time; the selected row is lifted and its selection marks are shown. Download
 * state travels as MagicItemState payloads through the payload bind path, which shows, hides or
 * advances a row's progress bar without a full rebind. Clicks on head and template rows report the
 * bound bean to the listener, and the more row calls onMoreClick.
 */
package com.taltalia.myeditor.editorx.board.filter.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicItemState;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateChildUIBean;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplatePackageUIBean;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.view.TemplateRoundRelativeLayout;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.sdk.display.jb.FilterConstants;
import com.galtafen.framework.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class FilterTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FILTER_HEAD = 0;
    private static final int TYPE_FILTER_ITEM = 1;
    private static final int TYPE_FILTER_MORE = 2;

    /**
     * Flattened list bound to rows; its index equals the adapter position for every row except the
     * more row.
     */
    public List<TemplateChildUIBean> data = new ArrayList<>();
    /**
     * firstChildren and lastChildren hold the first and last child of each non-empty package in
     * package order; the default head item is never in them.
     */
    public List<TemplateChildUIBean> firstChildren = new ArrayList<>();
    public List<TemplateChildUIBean> lastChildren = new ArrayList<>();

    /**
     * Compared by reference (==) against each bean's data when rows bind and in
     * getSelectedChildBean.
     */
    private TemplateChild selectedChild;
    private OnFilterItemListener listener;
    /**
     * When set, one extra slot follows the data rows.
     */
    private boolean showMore;
    /**
     * Picks which drawable the selected template row's icon shows.
     */
    private boolean showDialog;

    public void setListener(OnFilterItemListener listener) {
        this.listener = listener;
    }

    /**
     * Sends a payload with wasFocused false, which makes the item holder hide both its progress
     * bar and its download icon without reloading the cover. The bean must be in data for indexOf
     * to find its row.
     */
    public void refreshItem(TemplateChildUIBean bean) {
        if (bean == null)
            return;

        MagicItemState magicItemState = new MagicItemState();
        magicItemState.setWasFocused(false);
        this.notifyItemChanged(data.indexOf(bean), magicItemState);
    }

    /**
     * Sends wasFocused true plus the progress value. For example, position 40 shows the progress
     * bar at 40 and hides the download icon through FilterItemHolder.onUpdate.
     */
    public void refreshItemProgress(TemplateChildUIBean bean, int position) {
        if (bean == null)
            return;

        MagicItemState magicItemState = new MagicItemState();
        magicItemState.setPosition(position);
        magicItemState.setWasFocused(true);
        this.notifyItemChanged(data.indexOf(bean), magicItemState);
    }

    public TemplateChild getSelectedChild() {
        return selectedChild;
    }

    /**
     * Linear scan matching by reference; returns null when no bean's data is the selected object.
     */
    public TemplateChildUIBean getSelectedChildBean() {
        for (TemplateChildUIBean filterBean : data) {
            if (filterBean.getData() == selectedChild)
                return filterBean;
        }
        return null;
    }

    /**
     * Same identity scan as getSelectedChildBean, but for the given child.
     */
    public TemplateChildUIBean findBean(TemplateChild templateChild) {
        for (TemplateChildUIBean filterBean : data) {
            if (filterBean.getData() == templateChild)
                return filterBean;
        }
        return null;
    }

    /**
     * Row for position 0, which holds the default filter that setData inserts. It only moves up
     * when selected, and its onUpdate does nothing, so payload updates leave it as it is.
     */
    private class FilterHeadHolder extends RecyclerView.ViewHolder {
        int offsetPx;
        TemplateChildUIBean boundBean;

        FilterHeadHolder(View itemView) {
            super(itemView);
            // 8 dp converted to pixels; the selected row is shifted up by this amount.
            offsetPx = (int) DisplayUtils.dpToPixel(itemView.getContext(), 8);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(boundBean);
                    }
                }
            });
        }

        void bindPosition(int position) {
            // Keeps the bean so the click handler reports what this holder shows now, not what it
            // showed when it was created.
            boundBean = data.get(position);
            if (boundBean.getData() == selectedChild) {
                itemView.setTranslationY(-offsetPx);
            } else {
                itemView.setTranslationY(0);
            }
        }

        public void onUpdate(List<MagicItemState> magicItemStates) {

        }
    }

    /**
     * Row for each template after the head. Full binds draw the cover, title and selection, while
     * payload binds only drive the download progress bar and download icon.
     */
    class FilterItemHolder extends RecyclerView.ViewHolder {
        AppCompatTextView titleView;
        ImageView coverView;
        ProgressBar progressBar;
        ImageView downloadIcon;
        TemplateRoundRelativeLayout contentLayout;
        ImageView vipIcon;
        ImageView selectIcon;
        View selectBackground;

        int offsetPx;
        TemplateChildUIBean bean;

        FilterItemHolder(View itemView) {
            super(itemView);
            offsetPx = (int) DisplayUtils.dpToPixel(itemView.getContext(), 8);
            titleView = itemView.findViewById(R.id.item_title);
            coverView = itemView.findViewById(R.id.item_cover);
            progressBar = itemView.findViewById(R.id.progress_bar);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            contentLayout = itemView.findViewById(R.id.normal_content_layout);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            selectIcon = itemView.findViewById(R.id.iv_filter_item_select);
            selectBackground = itemView.findViewById(R.id.v_filter_item_select);
            itemView.setOnClickListener(new FilterItemClickListener(this));
        }

        final void onItemClick(View itemView) {
            if (listener != null) {
                listener.onItemClick(bean);
            }
        }

        /**
         * position indexes data directly, because the head row also takes a slot in data, at index
         * 0.
         */
        void bindPosition(int position) {
            bean = data.get(position);

            titleView.setText(String.valueOf(bean.getData().getTitle()));
            titleView.setBackgroundColor(bean.getColor());
            selectBackground.setBackgroundColor(bean.getColor());

            // Local and None covers are rendered from the template file at the filter cover size.
            // Cloud covers load the remote icon and show the download icon while XytInfo is null.
            // Every full bind hides the progress bar, so only payload updates reveal it.
            switch (bean.getData().getTemplateMode()) {
                case Local:
                case None:
                    if (bean.getData() != null && bean.getData().getXytInfo() != null) {
                        EffectItem effectItem = new EffectItem(bean.getData().getXytInfo().getFilePath(), FilterConstants.COVER_WIDTH, FilterConstants.COVER_HEIGHT);
                        ImageLoader2.with(coverView).loadModel(effectItem)
                                .placeholder(R.drawable.editorx_template_default_cover).error(R.drawable.editorx_template_default_cover).into(coverView);
                    }
                    downloadIcon.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case Cloud:
                    ImageLoader2.with(coverView).load(bean.getData().getQETemplateInfo().iconFromTemplate).placeholder(R.drawable.editorx_template_default_cover).error(R.drawable.editorx_template_default_cover)
                            .into(coverView);
                    if (bean.getData().getXytInfo() == null) {
                        downloadIcon.setVisibility(View.VISIBLE);
                    } else {
                        downloadIcon.setVisibility(View.INVISIBLE);
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

            // The selected row rises by offsetPx and shows its tinted background and icon. The
            // icon uses the collapse drawable while showDialog is set and the regulator drawable
            // otherwise.
            if (bean.getData() == selectedChild) {
                itemView.setTranslationY(-offsetPx);
                if (showDialog) {
                    selectIcon.setImageResource(R.drawable.editorx_bg_collapse_icon);
                } else {
                    selectIcon.setImageResource(R.drawable.editorx_bg_regulator_icon);
                }
                selectBackground.setVisibility(View.VISIBLE);
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                itemView.setTranslationY(0);
                selectBackground.setVisibility(View.INVISIBLE);
                selectIcon.setVisibility(View.INVISIBLE);
            }
            // The lock icon is picked by TTid, then TemplateBadgeUtils applies its badge to the
            // same view using the template info.
            vipIcon.setImageDrawable(LockIconHelper.getLockIcon(bean.getData().getTTid()));
            TemplateBadgeUtils.showTemplateBadge(vipIcon, bean.getData().getQETemplateInfo());
        }

        /**
         * Folds the payloads in order, so the last non-null wasFocused and the last non-null
         * position win. wasFocused true shows the progress bar and false hides it, and either one
         * hides the download icon. Example: payloads (true, 30) then (false) leave the bar hidden
         * with its progress set to 30.
         */
        void onUpdate(List<MagicItemState> magicItemStates) {
            Boolean isFinish = null;
            Integer position = null;
            for (MagicItemState filterItemState : magicItemStates) {
                if (filterItemState.isFocused() != null)
                    filterItemState.isFocused();
                if (filterItemState.getPosition() != null)
                    position = filterItemState.getPosition();
                if (filterItemState.isFocused() != null)
                    filterItemState.isFocused();
                if (filterItemState.getWasFocused() != null)
                    isFinish = filterItemState.getWasFocused();
            }
            if (isFinish != null) {
                if (isFinish.booleanValue()) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                downloadIcon.setVisibility(View.INVISIBLE);
            }
            if (position != null) {
                progressBar.setProgress(position);
            }
        }
    }

    /**
     * Trailing row that exists only when showMore is set. It has no bind step and just forwards
     * clicks to onMoreClick.
     */
    private class FilterMoreHolder extends RecyclerView.ViewHolder {
        FilterMoreHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }
    }

    /**
     * Full rebind, because both the old and the new selected rows must change.
     */
    public void setSelectedChild(TemplateChild templateChild) {
        this.selectedChild = templateChild;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 5 beans with showMore set give 6 rows, with the more row at position 5.
        return data.size() + (showMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the head type. With showMore set, the last position is the more
        // row, and all others are template rows.
        if (position == 0) {
            return TYPE_FILTER_HEAD;
        } else if (showMore && position == getItemCount() - 1) {
            return TYPE_FILTER_MORE;
        }
        return TYPE_FILTER_ITEM;
    }

    /**
     * Full rebind so the selected row switches between the collapse and regulator icons.
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        Log.e("shit", "setIsShowDialog: " + showDialog);
        this.notifyDataSetChanged();
    }

    /**
     * Changes the row count, so the whole list is refreshed.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The more row falls into default because it needs no binding.
        switch (this.getItemViewType(position)) {
            case TYPE_FILTER_HEAD:
                ((FilterHeadHolder) holder).bindPosition(position);
                break;
            case TYPE_FILTER_ITEM:
                ((FilterItemHolder) holder).bindPosition(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only MagicItemState payloads are
        // collected and passed to the holder's onUpdate, and payloads of other types are dropped.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            List<MagicItemState> magicItemStates = new ArrayList<>();
            for (Object payload : payloads) {
                if (payload instanceof MagicItemState)
                    magicItemStates.add((MagicItemState) payload);
            }
            switch (this.getItemViewType(position)) {
                case TYPE_FILTER_HEAD:
                    ((FilterHeadHolder) holder).onUpdate(magicItemStates);
                    break;
                case TYPE_FILTER_ITEM:
                    ((FilterItemHolder) holder).onUpdate(magicItemStates);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType values come from getItemViewType, and each one maps to its own layout and
        // holder.
        switch (viewType) {
            case TYPE_FILTER_HEAD:
                return new FilterHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_normal_item_head, parent, false));
            case TYPE_FILTER_ITEM:
                return new FilterItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_normal_item, parent, false));
            case TYPE_FILTER_MORE:
                return new FilterMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_normal_item_more, parent, false));
            default:
                return null;
        }

    }

    /**
     * Rebuilds all three lists from scratch. Each package's children are appended in order, empty
     * packages are skipped, and then the default child from the template downloader goes to index
     * 0. For packages [a,b], [] and [c], data becomes [default,a,b,c], firstChildren [a,c] and
     * lastChildren [b,c]. The default bean is inserted after the loop, so it never enters
     * firstChildren or lastChildren.
     */
    public void setData(List<TemplatePackageUIBean> result) {
        data.clear();
        firstChildren.clear();
        lastChildren.clear();
        TemplateChildUIBean oldChild = new TemplateChildUIBean(
                TemplateManager.getDownloader().getDefaultChild(TemplateType.FILTER));
        List<TemplateChildUIBean> list = null;
        for (int i = 0; i < result.size(); i++) {
            list = result.get(i).getChild();//子模板
            if (list.size() > 0) {
                data.addAll(list);
                firstChildren.add(list.get(0));
                lastChildren.add(list.get(list.size() - 1));
            }
        }
        // the default item always sits at the head of the list
        data.add(0, oldChild);
        this.notifyDataSetChanged();
    }

    public interface OnFilterItemListener {
        void onItemClick(TemplateChildUIBean bean);

        void onMoreClick();
    }

    /**
     * Returns the first bean whose TTid equals ttid. With no match it falls back to data[0], which
     * is the default head item after setData, and it returns null only when data is empty.
     */
    public TemplateChildUIBean findBeanByTtid(long ttid) {
        for (TemplateChildUIBean filterBean : data) {
            if (filterBean.getData().getTTid()==ttid){
                return filterBean;
            }
        }
        return data.isEmpty() ? null : data.get(0);
    }

    /**
     * Skips beans without XytInfo and compares file paths with equals. An unmatched path falls
     * back to data[0] in the same way as findBeanByTtid.
     */
    public TemplateChildUIBean findBeanByFilePath(String filePath) {
        for (TemplateChildUIBean filterBean : data) {
            if (filterBean.getData().getXytInfo() != null){
                String filterFilePath = filterBean.getData().getXytInfo().filePath;
                if (filterFilePath.equals(filePath))
                    return filterBean;
            }
        }
        return data.isEmpty() ? null : data.get(0);
    }

}
