/*
 * Binds a list of StoryBoardItemInfo entries into thumbnail cells, marks the selected cell with a
 * focus icon, and forwards taps to an OnItemClickListener2. The list comes in through
 * setItemInfoList and is read on every bind. loadThumbnail picks the first thumbnail source that
 * is available. setSelectedPosition records the old and new selection and posts payload
 * notifications for both positions; RecyclerView routes these to the payload overload of
 * onBindViewHolder and so to bindItemPartial, while plain notifications reach bindItem.
 */
package com.taltalia.myeditor.editor.effects.bubble.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.editor.effects.nav.NavEffectItem;
import com.taltalia.myeditor.sdk.display.jb.FilterConstants;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.model.StoryBoardXytItemInfo;
import com.galtafen.framework.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class BubbleRollAdapter extends RecyclerView.Adapter<BubbleRollAdapter.BubbleRollViewHolder> {
    /**
     * Null until setItemInfoList is called; getItemCount then reports zero, so no bind reads it.
     */
    public List<StoryBoardItemInfo> mItemInfoList;
    private OnItemClickListener2 listener;
    private LayoutInflater inflater;

    /**
     * -1 means nothing is selected: no bound position equals it, so every focus icon stays hidden.
     */
    private int selectedPosition = -1;
    private int previousSelectedPosition = -1;

    public BubbleRollAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Tries sources in order and stops at the first that applies: a Xyt item's own mThumbPath,
     * then a template thumbnail file found by template id, then a bitmap held on the item, and
     * last a NavEffectItem built from the effect path and loaded by ImageLoader2 at
     * FilterConstants thumbnail size.
     */
    private void loadThumbnail(StoryBoardItemInfo storyboardItemInfo, DynamicLoadingImageView mThumbView) {
        if (storyboardItemInfo == null) {
            return;
        }

        if (storyboardItemInfo instanceof StoryBoardXytItemInfo) {
            StoryBoardXytItemInfo stickerInfo = (StoryBoardXytItemInfo) storyboardItemInfo;
            // Because && binds tighter than ||, this loads when the path is a non-empty http or
            // https URL, or when it names an existing file; otherwise the lookup falls through to
            // the template id.
            if (!TextUtils.isEmpty(stickerInfo.mThumbPath)
                    && (stickerInfo.mThumbPath.startsWith("http://") || stickerInfo.mThumbPath.startsWith("https://"))
                    || FileUtils.isFileExisted(stickerInfo.mThumbPath)) {
                ImageLoader.loadImage(stickerInfo.mThumbPath, mThumbView);
                return;
            }
        }

        long ttId = 0;
        // A positive lTemplateId wins over the effect's mTemplateId; if neither is positive, ttId
        // stays 0 and the template file lookup is skipped.
        if (storyboardItemInfo.lTemplateId > 0) {
            ttId = storyboardItemInfo.lTemplateId;
        } else if (storyboardItemInfo.mEffectInfo != null) {
            ttId = storyboardItemInfo.mEffectInfo.mTemplateId;
        }

        if (ttId > 0) {
            String templateThumb = TemplateManager.getInstance().getTemplateExternalFile(ttId, 0, 3);
            // A missing file drops through to the bitmap or effect-path branch.
            if (FileUtils.isFileExisted(templateThumb)) {
                ImageLoader.loadImage(templateThumb, mThumbView);
                return;
            }
        }

        if (storyboardItemInfo.bmpThumbnail != null) {
            mThumbView.setImageBitmap(storyboardItemInfo.bmpThumbnail);
        } else {
            // With no effect info the path is null, and the NavEffectItem is still built and
            // handed to the loader.
            String effectPath = storyboardItemInfo.mEffectInfo != null ? storyboardItemInfo.mEffectInfo.mPath : null;

            NavEffectItem item = new NavEffectItem(effectPath, FilterConstants.THUMB_WIDTH, FilterConstants.THUMB_HEIGHT);
            ImageLoader2.with(mThumbView.getContext())
                    .loadModel(item)
                    .override(FilterConstants.THUMB_WIDTH, FilterConstants.THUMB_HEIGHT)
                    .into(mThumbView);
        }
    }

    public BubbleRollViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_effect_bubble_roll_item_layout, parent, false);
        BubbleRollViewHolder itemHolder = new BubbleRollViewHolder(itemView);
        itemHolder.itemLayout = itemView.findViewById(R.id.item_layout);
        itemHolder.thumbView = itemView.findViewById(R.id.div_roll_thumb);
        itemHolder.focusIcon = itemView.findViewById(R.id.iv_focus);

        return itemHolder;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public void bindItem(BubbleRollViewHolder holder, final int position) {
        // Reports the position captured at this bind, so after inserts or removals a cell must be
        // rebound for its taps to report its new index.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        StoryBoardItemInfo itemInfo = mItemInfoList.get(position);
        // A null entry keeps the new click handler but leaves the thumbnail and focus icon as the
        // recycled view had them.
        if (itemInfo == null) {
            return;
        }

        loadThumbnail(itemInfo, holder.thumbView);

        int pos = selectedPosition;
        // INVISIBLE rather than GONE keeps the icon's space, so toggling focus does not change the
        // layout.
        holder.focusIcon.setVisibility(pos == position ? View.VISIBLE : View.INVISIBLE);
    }

    public void bindItemPartial(BubbleRollViewHolder holder, final int position, List<Object> payloads) {
        // An empty payload list means a plain change notification and gets the full bind; a
        // non-empty one, such as the "" payload from setSelectedPosition, sets the focus icon
        // here.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            StoryBoardItemInfo itemInfo = mItemInfoList.get(position);
            if (itemInfo == null) {
                return;
            }

            int pos = selectedPosition;
            holder.focusIcon.setVisibility(pos == position ? View.VISIBLE : View.INVISIBLE);
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return mItemInfoList != null ? mItemInfoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(BubbleRollViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(BubbleRollViewHolder holder, int position, List<Object> payloads) {
        bindItemPartial(holder, position, payloads);
    }

    @Override
    public BubbleRollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class BubbleRollViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        DynamicLoadingImageView thumbView;
        ImageView focusIcon;

        public BubbleRollViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener2 {
        public void onItemClick(View itemView, int position);
    }

    /**
     * Only swaps the reference and sends no notification, so the views change only after the
     * caller triggers a refresh.
     */
    public void setItemInfoList(ArrayList<StoryBoardItemInfo> itemInfoList) {
        mItemInfoList = itemInfoList;
    }

    public void setSelectedPosition(int selectedPosition) {
        previousSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;

        // Example: moving from 2 to 5 sends payloads to cell 2, which hides its icon, and to cell
        // 5, which shows it.
        notifyItemChanged(previousSelectedPosition, "");
        notifyItemChanged(this.selectedPosition, "");
    }
}
