/*
 * Feeds a grid RecyclerView of clip cells that can be reordered and removed through the
 * ItemTouchContract callbacks. The adapter keeps its own clip list, sizes every cell as a square
 * derived from the screen width, and binds each ClipSortItemView with its clip and its 1-based
 * position. A move reorders the list by adjacent swaps, keeps the shared EditorModeState current
 * position on the same clip, then notifies the move plus a payload change over the affected range.
 * Payload binds that carry an edit-mode value refresh only the order label, so moving or toggling
 * showOrder does not reload thumbnails.
 */
package com.taltalia.myeditor.editor.preview.clipsort;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editor.common.EditorModeState;
import com.taltalia.myeditor.editor.preview.adapter.ClipItemPayload;
import com.taltalia.myeditor.editor.preview.adapter.ThumbnailLoader;
import com.taltalia.myeditor.editor.preview.model.ClipItemInfo;
import com.taltalia.myeditor.ui.view.touch.ItemTouchContract;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClipSortAdapter extends RecyclerView.Adapter implements ItemTouchContract.ItemTouchAdapter {

    /**
     * Shared by every instance, but itemSize is divided by it in the constructor, so a change only
     * affects adapters built afterwards.
     */
    public static int columnCount = 4;
    /**
     * Static pixel gap rewritten by each constructor call, so the most recently built adapter sets
     * it for all.
     */
    public static int spacing;

    private int itemSize;

    private List<ClipItemInfo> clips = new ArrayList<>();
    private Context context;
    private ThumbnailLoader thumbnailLoader;
    private boolean showOrder;

    public ClipSortAdapter(Context context, ThumbnailLoader thumbnailLoader) {
        this.context = context;
        this.thumbnailLoader = thumbnailLoader;
        spacing = DisplayUtils.dpToPixelRounded(context, 10);
        // Four columns leave five gaps, and two 5dp amounts are also removed; at 3x density on a
        // 1080px screen this gives (1080 - 5*30 - 2*15) / 4 = 225px per cell.
        itemSize = (Constants.getScreenSize().width - spacing * 5 - DisplayUtils.dpToPixelRounded(context, 5) * 2) / columnCount;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClipSortViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayload((ClipSortViewHolder) holder, position, payloads);
    }

    public ClipSortViewHolder createHolder(ViewGroup parent, int viewType) {
        ClipSortItemView itemView = new ClipSortItemView(context);
        return new ClipSortViewHolder(itemView);
    }

    public void bindItem(ClipSortViewHolder holder, int position) {
        // New square params on each bind, so a recycled cell always takes this adapter's itemSize.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        holder.clipView.setLayoutParams(layoutParams);
        ClipItemInfo clip = clips.get(position);
        holder.clipView.bind(position, clip, thumbnailLoader);
        // The label is position + 1, so the first clip shows 1.
        holder.clipView.setOrder(showOrder, position + 1);
    }

    public void bindItemWithPayload(ClipSortViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            // Only the first payload is read; a payload of another type leaves the cell unchanged,
            // with no full rebind.
            Object payload = payloads.get(0);
            if (payload instanceof ClipItemPayload) {
                Boolean isEditMode = ((ClipItemPayload) payload).getEditMode();
                if (isEditMode != null) {
                    // Uses the adapter's current showOrder rather than the payload's value, and
                    // the holder's adapter position, which already reflects notified moves.
                    holder.clipView.setOrder(showOrder, holder.getAdapterPosition() + 1);
                }
            }
        }
    }

    public void setClips(List<ClipItemInfo> clips) {
        this.clips.clear();
        // Copied into the adapter's own list, so later edits to the caller's list do not change
        // the grid until setClips is called again.
        this.clips.addAll(clips);
        notifyDataSetChanged();
    }

    @Override
    public void onItemDismiss(int position) {
        clips.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // Adjacent swaps carry the clip to its target and shift the rest by one: moving 1 to 3
        // turns A,B,C,D into A,C,B,D then A,C,D,B.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(clips, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(clips, i, i - 1);
            }
        }
        // Keep the editor's current clip pointing at the same clip after the swap
        int currentPosition = EditorModeState.getInstance().getCurrentPosition();
        // The moved clip takes the target index; clips in between shift by one.
        if (fromPosition == currentPosition) {
            EditorModeState.getInstance().setCurrentPosition(toPosition);
        } else if (fromPosition < toPosition && currentPosition > fromPosition && currentPosition <= toPosition) {
            EditorModeState.getInstance().setCurrentPosition(currentPosition - 1);
        } else if (fromPosition > toPosition && currentPosition >= toPosition && currentPosition < fromPosition) {
            EditorModeState.getInstance().setCurrentPosition(currentPosition + 1);
        }

        notifyItemMoved(fromPosition, toPosition);
        // Every index between the two ends has a new number; moving 1 to 3 refreshes 3 cells
        // starting at 1.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1,
                new ClipItemPayload.Builder().setEditMode(showOrder).build());
    }

    @Override
    public int getItemCount() {
        return clips.size();
    }

    /**
     * Keeps the item view typed so binds need no cast.
     */
    static class ClipSortViewHolder extends RecyclerView.ViewHolder {

        ClipSortItemView clipView;

        ClipSortViewHolder(ClipSortItemView itemView) {
            super(itemView);
            this.clipView = itemView;
        }
    }

    public void setShowOrder(boolean enable) {
        // Only a real change refreshes the cells.
        if (showOrder != enable) {
            showOrder = enable;
            ClipItemPayload.Builder builder = new ClipItemPayload.Builder()
                    .setEditMode(enable);

            // Handler() uses the calling thread's Looper, so the full-range payload refresh runs
            // on a later pass of that loop, after this call returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeChanged(0, getItemCount(), builder.build());
                }
            });
        }
    }
}
