/*
 * Fills a RecyclerView with thumbnail tiles for a list of storyboard items and shows a focus
 * indicator on one selected position. inflateItemView creates each tile and bindItem fills it: it
 * wires the click to the external listener, loads the thumbnail and sets the indicator.
 * setSelectedPosition notifies the old and new positions with a payload. The payload bind path
 * then only toggles the indicator and does not reload thumbnails. Until a list is set through
 * setItemInfoList, the adapter reports zero items.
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
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.template.model.StoryBoardXytItemInfo;

import java.util.ArrayList;
import java.util.List;

public class TextRollAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    public List<StoryBoardItemInfo> mItemInfoList;
    private OnItemClickListener2 listener;
    /**
     * -1 means nothing is selected, so every indicator starts hidden.
     */
    private int selectedPosition = -1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        DynamicLoadingImageView thumbView;
        ImageView focusView;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public TextRollAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    public interface OnItemClickListener2 {
        public void onItemClick(View view, int position);
    }

    private void bindThumbnail(StoryBoardItemInfo storyBoardItemInfo, DynamicLoadingImageView dynamicLoadingImageView) {

        // Records whether a template thumbnail was loaded; if not, the item's own bitmap is shown.
        boolean useXytThumb = false;
        if (storyBoardItemInfo instanceof StoryBoardXytItemInfo) {
            StoryBoardXytItemInfo storyBoardXytItemInfo = (StoryBoardXytItemInfo) storyBoardItemInfo;
            // A path is accepted only if it is non-empty and is either an existing local file or
            // an http/https URL, so a deleted local file falls back to the bitmap.
            boolean isValidThumbPath =
                    !TextUtils.isEmpty(storyBoardXytItemInfo.mThumbPath) &&
                            (FileUtils.isFileExisted(storyBoardXytItemInfo.mThumbPath) || storyBoardXytItemInfo.mThumbPath.startsWith("http://") || storyBoardXytItemInfo.mThumbPath.startsWith("https://"));
            if (isValidThumbPath) {
                ImageLoader.loadImage(storyBoardXytItemInfo.mThumbPath, dynamicLoadingImageView);
                useXytThumb = true;
            }
        }
        if (!useXytThumb) {
            // A null bitmap clears any image left on a recycled view by an earlier item.
            dynamicLoadingImageView.setImageBitmap(storyBoardItemInfo.bmpThumbnail != null ? storyBoardItemInfo.bmpThumbnail : null);

        }
    }


    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_effect_anim_text_roll_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemLayout = view.findViewById(R.id.item_layout);
        viewHolder.thumbView = view.findViewById(R.id.div_roll_thumb);
        viewHolder.focusView = view.findViewById(R.id.iv_focus);
        return viewHolder;

    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public void bindItem(ViewHolder holder, int position) {
        // The listener is read when the click happens, so a listener set after binding still
        // receives it; the position passed is the one captured at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        final StoryBoardItemInfo storyBoardItemInfo = mItemInfoList.get(position);
        // A null entry keeps the click handler but leaves the thumbnail and indicator as the
        // recycled view last had them.
        if (storyBoardItemInfo == null) {
            return;
        }
        bindThumbnail(storyBoardItemInfo, holder.thumbView);

        // INVISIBLE keeps the indicator's space, so
        // the item layout does not shift.
        final int drawID = (position == selectedPosition) ? View.VISIBLE : View.INVISIBLE;
        holder.focusView.setVisibility(drawID);

    }

    public void bindItemWithPayloads(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind, as on first display. Any payload, such as the
        // "" sent by setSelectedPosition, refreshes only the indicator.
        if(payloads.isEmpty()){
            bindItem(holder, position);
        } else {
            // Partial update: only the focus indicator changes
            final int drawID = (position == selectedPosition) ? View.VISIBLE : View.INVISIBLE;
            holder.focusView.setVisibility(drawID);
        }
    }

    @Override
    public int getItemCount() {
        return mItemInfoList != null ? mItemInfoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((ViewHolder) holder, position, payloads);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public void setItemInfoList(ArrayList<StoryBoardItemInfo> data) {
        // The list is kept by reference and no change is notified, so rows already shown keep
        // their old content until a notify call.
        this.mItemInfoList = data;
    }

    public void setSelectedPosition(int position) {
        // Notifying both positions hides the old indicator and shows the new one. For example,
        // moving from 2 to 5 rebinds items 2 and 5 through the payload path only.
        int lastSelectPosition = selectedPosition;
        selectedPosition = position ;
        notifyItemChanged(lastSelectPosition,"");
        notifyItemChanged(selectedPosition,"");
    }
}
