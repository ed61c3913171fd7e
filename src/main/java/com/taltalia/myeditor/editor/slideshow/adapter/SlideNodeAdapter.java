/*
 * Backs a RecyclerView strip of slide nodes, holding a list of SlideNodeModel and the index of the
 * single focused slide. A full bind goes through bindItem, which draws the node and attaches two
 * click handlers. Partial updates send SlideNodeChangePayload objects through notifyItemChanged,
 * and applyPayloads then refreshes only the focus overlay or the data model. Drag callbacks from
 * ItemTouchContract either move data models between slots that stay in place (onItemMoved) or
 * delete a slot (onItemRemoved), and both keep focusedPosition in step.
 */
package com.taltalia.myeditor.editor.slideshow.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.editor.slideshow.listener.SlideItemListener;
import com.taltalia.myeditor.editor.slideshow.model.SlideNodeModel;
import com.taltalia.myeditor.ui.view.touch.ItemTouchContract;
import com.galtafen.framework.timer.ClickBinder;

import java.util.ArrayList;
import java.util.List;

public class SlideNodeAdapter extends RecyclerView.Adapter implements ItemTouchContract.ItemTouchAdapter {

    /**
     * -1 means no slide is focused. setFocusedPosition treats any index outside 0..size-1 as no
     * slide.
     */
    private int focusedPosition = -1;

    /**
     * The adapter owns this list. setItems copies entries into it, and getItems returns it
     * directly, so callers see later moves and removals.
     */
    private List<SlideNodeModel> items = new ArrayList<>();
    private Context context;
    private SlideItemListener listener;

    public SlideNodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Several payloads can be merged for one row before it binds. Only whether a flag was set
     * matters, because the view reads the model's current state and not the payload value.
     * Example: payloads {focus=false} and {focus=true} lead to one
     * updateFocus(slideNode.isFocus()) call.
     */
    private void applyPayloads(SlideNodeViewHolder holder, List<SlideNodeChangePayload> payloads) {
        Boolean focus = null;
        Boolean dataChanged = null;

        for (SlideNodeChangePayload payload : payloads) {
            if (payload.getFocus() != null) {
                focus = payload.getFocus();
            }

            if (payload.getDataChanged() != null) {
                dataChanged = payload.getDataChanged();
            }
        }

        // The position is read from the holder now rather than taken from the bind call, and a
        // holder with no position (-1) is skipped.
        int position = holder.getAdapterPosition();

        if (position < 0 || position >= items.size()) {
            return;
        }

        SlideNodeModel slideNode = items.get(position);

        if (focus != null) {
            holder.nodeView.updateFocus(slideNode.isFocus());
        }

        if (dataChanged != null) {
            holder.nodeView.updateDataModel(slideNode.getDataModel());
        }

    }


    /**
     * Clears the old slide and marks the new one, each with a focus-only payload, so rows toggle
     * overlays without a full rebind. Example: focus 2, then setFocusedPosition(5): item 2 becomes
     * false and row 2 is notified, item 5 becomes true and row 5 is notified, and the field
     * becomes 5. Passing -1 unfocuses every slide.
     */
    public void setFocusedPosition(int newFocus) {

        int lastPosition = focusedPosition;

        if (lastPosition != newFocus) {
            if (lastPosition >= 0 && lastPosition < items.size()) {
                SlideNodeModel lastNode = items.get(this.focusedPosition);
                lastNode.setFocus(false);

                SlideNodeChangePayload payload = new SlideNodeChangePayload.Builder()
                        .setFocus(false)
                        .build();

                notifyItemChanged(this.focusedPosition, payload);
            }
        }

        if (newFocus >= 0 && newFocus < items.size()) {
            SlideNodeModel newNode = items.get(newFocus);
            newNode.setFocus(true);

            SlideNodeChangePayload payload = new SlideNodeChangePayload.Builder()
                    .setFocus(true)
                    .build();

            notifyItemChanged(newFocus, payload);
        }

        this.focusedPosition = newFocus;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // The slot objects stay in place and only their data models are swapped pairwise. This
        // bubbles the moved model along the range. Example: moving 1 to 3 with models A,B,C at
        // 1..3 swaps 1↔2 and then 2↔3, which gives B,C,A.
        if (fromPosition < this.items.size() && toPosition < this.items.size()) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    SlideNodeModel prev = items.get(i);
                    SlideNodeModel next = items.get(i + 1);
                    TrimedClipItemDataModel temp = prev.getDataModel();
                    prev.setDataModel(next.getDataModel());
                    next.setDataModel(temp);

                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    SlideNodeModel prev = items.get(i);
                    SlideNodeModel next = items.get(i - 1);
                    TrimedClipItemDataModel temp = prev.getDataModel();
                    prev.setDataModel(next.getDataModel());
                    next.setDataModel(temp);
                }
            }

            // Focus flags live on the slot objects, which do not move, so the focus is moved by
            // hand between the source and the target.
            if (fromPosition == focusedPosition) {
                items.get(fromPosition).setFocus(false);
                items.get(toPosition).setFocus(true);
                focusedPosition = toPosition;
            } else if (toPosition == focusedPosition) {
                items.get(toPosition).setFocus(false);
                items.get(fromPosition).setFocus(true);
                focusedPosition = fromPosition;
            }

            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * There is one view type. parent and viewType are ignored, and the view is built with the
     * adapter's context.
     */
    public SlideNodeViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        return new SlideNodeViewHolder(new SlideNodeItemView(context));
    }

    public void setListener(SlideItemListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces one slot's clip data and sends a data-only payload, so applyPayloads calls
     * updateDataModel instead of a full bind. Out-of-range positions are ignored.
     */
    public void setItemDataModel(int pos, TrimedClipItemDataModel dataModel) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }

        items.get(pos).setDataModel(dataModel);

        SlideNodeChangePayload payload = new SlideNodeChangePayload.Builder()
                .setDataChanged(true)
                .build();

        notifyItemChanged(pos, payload);
    }

    public List<SlideNodeModel> getItems() {
        return items;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    /**
     * Copies the entries and rebinds every row. focusedPosition is left as it was.
     */
    public void setItems(List<SlideNodeModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SlideNodeViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((SlideNodeViewHolder) holder, position, payloads);
    }

    /**
     * Each handler reads holder.getAdapterPosition when the click happens, rather than capturing
     * position, so it stays correct after moves and removals. A click made while the holder has no
     * position (-1) is dropped.
     */
    public void bindItem(SlideNodeViewHolder holder, int position) {

        SlideNodeModel slideNodeModel = items.get(position);
        holder.nodeView.bind(slideNodeModel);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object target) {
                onClick((View) target);
            }

            // A tap on the content area reports onSlideSelected to the listener first and then
            // moves focus to the tapped slide.
            public void onClick(View target) {
                int pos = holder.getAdapterPosition();
                if (pos == -1) {
                    return;
                }

                if (listener != null) {
                    listener.onSlideSelected(pos, items.get(pos));
                }

                setFocusedPosition(pos);
            }
        }, 300L, new View[]{holder.nodeView.getContentLayout()});

        //text edit
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object target) {
                onClick((View) target);
            }

            // The text edit button reports onSlideReselected instead, and it also focuses the
            // slide. ClickBinder is given 500L here, compared with 300L for the content area.
            public void onClick(View target) {
                int pos = holder.getAdapterPosition();
                if (pos == -1) {
                    return;
                }

                if (listener != null) {
                    listener.onSlideReselected(pos, items.get(pos));
                }

                setFocusedPosition(pos);

            }
        }, 500L, new View[]{holder.nodeView.getTextEditBtn()});
    }


    public void bindItemWithPayloads(SlideNodeViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            // Payload objects of other types are dropped. If none remain, applyPayloads finds no
            // flags and updates nothing.
            List<SlideNodeChangePayload> payloadList = new ArrayList<>();
            for (Object payload : payloads) {
                if (payload instanceof SlideNodeChangePayload) {
                    payloadList.add((SlideNodeChangePayload) payload);
                }
            }
            applyPayloads(holder, payloadList);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onItemRemoved(int index) {
        // The index must be in range, or List.remove throws IndexOutOfBoundsException.
        // focusedPosition shifts down when a slide before it is removed.
        items.remove(index);
        if (index < focusedPosition) {
            focusedPosition--;
        }
        notifyItemRemoved(index);
    }


    /**
     * Keeps the row view typed as SlideNodeItemView, so the adapter can call bind, updateFocus and
     * updateDataModel without a cast.
     */
    static class SlideNodeViewHolder extends RecyclerView.ViewHolder {

        SlideNodeItemView nodeView;

        SlideNodeViewHolder(SlideNodeItemView view) {
            super(view);
            this.nodeView = view;

        }
    }

}
