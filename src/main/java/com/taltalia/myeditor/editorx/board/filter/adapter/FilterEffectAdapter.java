/*
 * Shows filter effect templates as one strip: a head entry at position 0, then the children of
 * every non-empty package, then an optional trailing more entry. setData builds the flat list, and
 * each index in data is also the adapter position of that row. Selection is held as a
 * TemplateChild reference, and changing it rebinds every row. Download progress travels as
 * MagicItemState payloads to a partial update that only touches the progress bar and download
 * icon. Clicks on the head or an effect row report the bound bean to the listener, and the more
 * row calls onMoreClick.
 */
package com.taltalia.myeditor.editorx.board.filter.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.editorx.board.filter.FilterSpecialSelectView;
import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicItemState;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateChildUIBean;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplatePackageUIBean;
import com.taltalia.myeditor.sdk.display.jb.FilterConstants;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.view.TemplateRoundRelativeLayout;
import com.galtafen.framework.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class FilterEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat list of rows: the head bean at index 0, then package children in package order. Its
     * indices equal adapter positions because the more row, when shown, sits past its end.
     */
    public List<TemplateChildUIBean> data = new ArrayList<>();

    /**
     * First child of each non-empty package, filled by setData in package order. The head bean is
     * not added here.
     */
    public List<TemplateChildUIBean> firstChildren = new ArrayList<>();
    /**
     * Last child of each non-empty package, in step with firstChildren. For a one-child package
     * both lists hold the same bean.
     */
    public List<TemplateChildUIBean> lastChildren = new ArrayList<>();
    private OnEffectClickListener listener;
    /**
     * Compared by reference against each bean's TemplateChild to decide which row is lifted and
     * marked.
     */
    private TemplateChild selectedChild;
    /**
     * When true, one extra row follows the data.
     */
    private boolean showMore;

    public void setListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sends a payload with wasFocused false, so the row hides its progress bar and download icon
     * without a full rebind. A null bean is ignored.
     */
    public void clearItemProgress(TemplateChildUIBean bean) {
        if (bean == null) {
            return;
        }
        MagicItemState payload = new MagicItemState();
        payload.setWasFocused(false);
        // The data index doubles as the adapter position because the head occupies index 0 in
        // both.
        notifyItemChanged(data.indexOf(bean), payload);
    }

    /**
     * Sends the progress in the payload's position field together with wasFocused true. The row
     * then shows its progress bar set to that value, e.g. progress 40 becomes setProgress(40).
     */
    public void updateItemProgress(TemplateChildUIBean bean, int progress) {
        if (bean == null) {
            return;
        }
        MagicItemState payload = new MagicItemState();
        payload.setPosition(progress);
        payload.setWasFocused(true);
        notifyItemChanged(data.indexOf(bean), payload);
    }

    public TemplateChild getSelectedChild() {
        return selectedChild;
    }

    /**
     * Linear scan comparing each bean's data by reference with the selected child. Returns null
     * when no bean holds that same object.
     */
    public TemplateChildUIBean findSelectedBean() {
        for (TemplateChildUIBean data : data) {
            if (data.getData() == selectedChild) {
                return data;
            }
        }
        return null;
    }

    /**
     * Same reference scan as findSelectedBean, but for any given child.
     */
    public TemplateChildUIBean findBeanByChild(TemplateChild child) {
        for (TemplateChildUIBean data : data) {
            if (data.getData() == child) {
                return data;
            }
        }
        return null;
    }

    /**
     * Falls back to the first row, the head bean, when no ttid matches. Only an empty list yields
     * null.
     */
    public TemplateChildUIBean findBeanByTtid(long ttid) {
        for (TemplateChildUIBean data : data) {
            if (data.getData().getTTid() == ttid) {
                return data;
            }
        }
        return data.isEmpty() ? null : data.get(0);
    }

    /**
     * A full data-set change rebinds every row, so both the old and the new selection update their
     * lift and marker.
     */
    public void setSelectedChild(TemplateChild selectedChild) {
        this.selectedChild = selectedChild;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: five package children plus the head give a data size of 6. With showMore the
        // count is 7, and the last position, 6, is the more row.
        return data.size() + (showMore ? 1 : 0);
    }

    // Position 0 is the head item; the optional "more" entry comes last.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            if (showMore && position == getItemCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Rebinds everything, because adding or removing the last row changes the count.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The more row (type 2) is not bound here; its holder only carries a click listener.
        switch (getItemViewType(position)) {
            case 0:
                ((EffectHeaderViewHolder) holder).bind(position);
                break;
            case 1:
                ((EffectViewHolder) holder).bind(position);
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads this is a full bind. Otherwise only the MagicItemState payloads are
        // gathered and handed to the row's partial update, and other payload types are dropped.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            List<MagicItemState> changes = new ArrayList<>();
            for (Object item : payloads) {
                if (item instanceof MagicItemState) {
                    changes.add(((MagicItemState) item));
                }
            }
            // The head's update is empty and the more row gets nothing, so only effect rows react
            // to progress payloads.
            switch (getItemViewType(position)) {
                case 0:
                    ((EffectHeaderViewHolder) holder).onUpdate(changes);
                    break;
                case 1:
                    ((EffectViewHolder) holder).onUpdate(changes);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new EffectHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_special_item_head, parent, false));
            case 1:
                return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_special_item, parent, false));
            case 2:
                return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_normal_item_more, parent, false));
            default:
                return null;
        }
    }

    /**
     * Rebuilds the flat list from packages. Packages with no children are skipped; the others
     * append all their children and record their first and last child. Example: packages of 3, 0
     * and 2 children give 5 children, two entries each in firstChildren and lastChildren, and a
     * data size of 6 once the head is added.
     */
    public void setData(List<TemplatePackageUIBean> list) {
        data.clear();
        firstChildren.clear();
        lastChildren.clear();
        // The head wraps the downloader's template child for the effect-filter type. It is created
        // before the loop but inserted only afterwards.
        TemplateChildUIBean headBean = new TemplateChildUIBean(TemplateManager.getDownloader().getTemplateChild(TemplateType.EFFECT_FILTER));
        for (int i = 0; i < list.size(); i++) {
            List<TemplateChildUIBean> dataChild = list.get(i).getChild();
            if (dataChild.size() > 0) {
                data.addAll(dataChild);
                firstChildren.add(dataChild.get(0));
                lastChildren.add(dataChild.get(dataChild.size() - 1));
            }
        }
        // Inserting at index 0 after the loop keeps the head out of firstChildren and lastChildren
        // and makes data index 0 match adapter position 0.
        data.add(0, headBean);
        notifyDataSetChanged();
    }

    /**
     * Matches the file path of each bean's xyt info and skips beans without one. Like
     * findBeanByTtid, it falls back to the head row and returns null only for an empty list.
     */
    public TemplateChildUIBean findBeanByFilePath(String path) {
        for (TemplateChildUIBean bean : data) {
            if (bean.getData().getXytInfo() != null) {
                if (bean.getData().getXytInfo().filePath.equals(path)) {
                    return bean;
                }
            }
        }
        return data.isEmpty() ? null : data.get(0);
    }

    /**
     * Callbacks from row clicks. onEffectSelected also receives the head bean when the head is
     * tapped.
     */
    public interface OnEffectClickListener {

        void onEffectSelected(TemplateChildUIBean bean);

        void onMoreClick();
    }

    /**
     * Row at position 0. It sets no title or cover of its own and only moves up when its bean is
     * the selected one.
     */
    private class EffectHeaderViewHolder extends RecyclerView.ViewHolder {
        int offsetPx;
        TemplateChildUIBean boundBean;

        EffectHeaderViewHolder(View itemView) {
            super(itemView);
            // Lift distance of 8 dp in pixels, e.g. 16 px at a density of 2.
            offsetPx = (int) DisplayUtils.dpToPixel(itemView.getContext(), 8f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEffectSelected(boundBean);
                    }
                }
            });
        }

        void bind(int position) {
            // This holder is only created for view type 0, i.e. position 0, so this is the head
            // bean at data index 0.
            boundBean = data.get(position);
            if (boundBean.getData() == selectedChild) {
                itemView.setTranslationY(-offsetPx);

            } else {

                itemView.setTranslationY(0);
            }
        }

        /**
         * Progress payloads have no effect on the head row.
         */
        public void onUpdate(List<MagicItemState> changes) {

        }
    }

    /**
     * Trailing row whose click calls onMoreClick; onBindViewHolder does not bind it.
     */
    private class MoreViewHolder extends RecyclerView.ViewHolder {

        MoreViewHolder(View itemView) {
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
     * Row for one effect template: a title on the bean's color, a cover, download state, a lock
     * icon and a badge, lifted with a marker when selected.
     */
    private class EffectViewHolder extends RecyclerView.ViewHolder {

        int offsetPx;
        AppCompatTextView titleView;
        ImageView coverView;
        ProgressBar progressBar;
        ImageView downloadIcon;
        TemplateChildUIBean boundBean;
        TemplateRoundRelativeLayout contentLayout;
        ImageView vipIcon;
        FilterSpecialSelectView selectView;

        EffectViewHolder(View itemView) {
            super(itemView);
            offsetPx = (int) DisplayUtils.dpToPixel(itemView.getContext(), 8f);
            titleView = itemView.findViewById(R.id.item_title);
            coverView = itemView.findViewById(R.id.item_cover);
            progressBar = itemView.findViewById(R.id.progress_bar);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            contentLayout = itemView.findViewById(R.id.normal_content_layout);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            selectView = itemView.findViewById(R.id.fssv_filter_item_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEffectSelected(boundBean);
                    }
                }
            });
        }

        /**
         * Full bind. The progress bar is hidden first so a recycled holder does not carry over
         * another row's download progress.
         */
        void bind(int position) {
            boundBean = data.get(position);
            progressBar.setVisibility(View.INVISIBLE);
            titleView.setText(String.valueOf(boundBean.getData().getTitle()));
            titleView.setBackgroundColor(boundBean.getColor());
            selectView.setColor(boundBean.getColor());
            // Local and None templates draw a thumbnail from the xyt file at the FilterConstants
            // thumbnail size and hide the download icon. Cloud templates load the icon from the
            // template info and show the download icon only while the bean has no xyt info.
            switch (boundBean.getData().getTemplateMode()) {
                case Local:
                case None:
                    if (boundBean.getData() != null && boundBean.getData().getXytInfo() != null) {
                        EffectItem effectItem = new EffectItem(boundBean.getData().getXytInfo().getFilePath(), FilterConstants.THUMB_WIDTH, FilterConstants.THUMB_HEIGHT);
                        ImageLoader2.with(coverView).loadModel(effectItem).placeholder(R.drawable.editorx_template_default_cover).error(R.drawable.editorx_template_default_cover).into(coverView);
                    }
                    downloadIcon.setVisibility(View.INVISIBLE);
                    break;
                case Cloud:
                    if (boundBean.getData() != null) {
                        ImageLoader2.with(coverView).load(boundBean.getData().getQETemplateInfo().iconFromTemplate)
                                .placeholder(R.drawable.editorx_template_default_cover).error(R.drawable.editorx_template_default_cover).into(coverView);
                    }
                    if (boundBean.getData().getXytInfo() == null) {
                        downloadIcon.setVisibility(View.VISIBLE);

                    } else {
                        downloadIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            // Reference comparison with the adapter's selected child. The match is lifted by
            // offsetPx and its marker is shown.
            if (boundBean.getData() == selectedChild) {
                itemView.setTranslationY(-offsetPx);
                selectView.setVisibility(View.VISIBLE);
            } else {
                itemView.setTranslationY(0);
                selectView.setVisibility(View.INVISIBLE);
            }
            // The lock icon is picked from the template's ttid, then the badge helper applies the
            // template info to the same view.
            vipIcon.setImageDrawable(LockIconHelper.getLockIcon(boundBean.getData().getTTid()));
            TemplateBadgeUtils.showTemplateBadge(vipIcon, boundBean.getData().getQETemplateInfo());

        }

        /**
         * Merges the payloads so the last non-null value of each field wins. A set wasFocused
         * shows or hides the progress bar and hides the download icon; a set position becomes the
         * progress value.
         */
        void onUpdate(List<MagicItemState> changes) {
            Integer position = null;
            Boolean wasFocused = null;
            for (MagicItemState item : changes) {
                if (item.isFocused() != null) {
                    item.isFocused();
                }
                if (item.getPosition() != null) {
                    position = item.getPosition();
                }
                if (item.isFocused() != null) {
                    item.isFocused();
                }
                if (item.getWasFocused() != null) {
                    wasFocused = item.getWasFocused();
                }
            }
            if (wasFocused != null) {
                if (wasFocused == true) {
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
}
