/*
 * Adapter for the tool-sort list that owns its own copy of the items and shows each one's title
 * and icon. A touch on a row's handle asks the drag listener to start a drag. onItemMove and
 * onItemDismiss, from ItemTouchContract.ItemTouchAdapter, change the list in place and notify the
 * RecyclerView. The activity reads the final order through getItems.
 */
package com.taltalia.myeditor.editor.clipedit.sort;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.taltalia.myeditor.ui.view.touch.ItemTouchContract;

import java.util.ArrayList;
import java.util.Collections;

public class EditorSortAdapter extends RecyclerView.Adapter implements ItemTouchContract.ItemTouchAdapter {

    private Context context;
    /**
     * A copy, so the caller's list is not reordered by drags.
     */
    private ArrayList<EditorToolItem> items = new ArrayList<>();
    private OnStartDragListener dragListener;

    public EditorSortAdapter(Context context, ArrayList<EditorToolItem> toolItems) {
        this.context = context;
        // Null or empty input leaves the list empty.
        if (toolItems != null && toolItems.size() > 0) {
            items.addAll(toolItems);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return inflateViewHolder(viewGroup, type);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ToolItemViewHolder) holder, position);
    }

    public void setDragListener(OnStartDragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removal shifts each later item down by one position.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void bindItem(final ToolItemViewHolder holder, final int position) {
        EditorToolItem item = items.get(position);
        holder.titleView.setText(item.titleResID);
        holder.mIcon.setImageResource(item.coverResID);
        // Any touch on the handle starts a drag, and returning true keeps the handle from passing
        // the touch on.
        holder.button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dragListener != null) {
                    dragListener.startDrag(holder);
                }
                return true;
            }
        });

    }

    public ToolItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ToolItemViewHolder vh = new ToolItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.editor_sort_tool_list_item_layout, parent, false)
        );
        return vh;
    }

    class ToolItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView mIcon;
        RelativeLayout button;

        ToolItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_text);
            mIcon = itemView.findViewById(R.id.item_icon);
            button = itemView.findViewById(R.id.item_button);
        }
    }

    public interface OnStartDragListener {

        /**
         * Called when a view is requesting a start of a drag.
         *
         * @param viewHolder The holder of the view to drag.
         */
        void startDrag(RecyclerView.ViewHolder viewHolder);

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps carry one item to its target and keep the others in order: moving 1 to 4
        // in [A,B,C,D,E] swaps (1,2), (2,3), (3,4) and gives [A,C,D,E,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // A single move notification matches the single item that changed place.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns the live list, so later moves show up in it.
     */
    public ArrayList<EditorToolItem> getItems() {
        return items;
    }
}
