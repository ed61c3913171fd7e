/*
 * Drives a RecyclerView of clip rows, each a ClipItemView, keeping one focused position and a mode
 * of 0 for normal use or 1 for multi-select. A full bind goes through bindItem, which also wires
 * the row's delete, select, content and transition areas to the ActionListener. Partial updates
 * are sent as ClipItemPayload objects and merged in applyPayloads. Focus changes write bFocus and
 * state on the ClipItemInfo list, then post payloads for only the affected rows to the main-thread
 * handler. Inserts, removals and moves shift focusIndex so it stays on a clip, and moveItem and
 * the removal methods can report focus to EditorModeState as well.
 */
package com.taltalia.myeditor.editor.preview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.editor.common.EditorModeState;
import com.taltalia.myeditor.editor.preview.adapter2.PreviewDataObserver;
import com.taltalia.myeditor.editor.preview.model.ClipItemInfo;
import com.taltalia.myeditor.editor.preview.view.ClipItemView;
import com.taltalia.myeditor.ui.view.itemtouch.ItemTouchContract;
import com.taltalia.myeditor.util2.ClickUtils;
import com.galtafen.framework.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviewClipAdapter extends RecyclerView.Adapter<PreviewClipAdapter.ClipViewHolder>
        implements ItemTouchContract.ItemTouchAdapter {

    /**
     * Backing list, indexed by adapter position. ClipItemInfo objects are changed in place (state,
     * bFocus, bSelected), except that updateItem and setItems put in new ones.
     */
    private List<ClipItemInfo> items = new ArrayList<>();
    /**
     * Each observer here is also registered as a RecyclerView adapter data observer by
     * registerObserver.
     */
    private List<PreviewDataObserver> observers = new ArrayList<>();
    /**
     * Main-looper handler. setFocus and setEditMode post their row payloads through it, so those
     * notifications run on a later pass of the main loop, after the calling method has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ThumbnailLoader loader;
    private Context mContext;
    /**
     * Position of the focused clip, starting at 0. It is briefly -1 inside removeItem, and it
     * becomes -1 when removeItems removes the only clip while it is focused.
     */
    private int focusIndex = 0;
    /**
     * Both bindItem and applyPayloads pass this value to setOrder; an edit-mode payload only
     * signals that the order number must be redrawn.
     */
    private boolean editMode;
    /**
     * 0 is normal focus handling and 1 is multi-select, where clips carry state 3 and a bSelected
     * flag. setMultiSelect switches it, and handleItemContentClick also resets it to 0 for a clip
     * whose state is -1 or 0.
     */
    private int mode = 0;
    private ActionListener listener;

    public PreviewClipAdapter(Context context) {
        mContext = context;
    }

    /**
     * Merges all payloads into one set of changes, where for each field the last non-null value
     * wins. For example, queued setFocused(false) then setFocused(true) ends as focused. Only the
     * fields that some payload set are pushed to the view, and the rest of the row keeps its last
     * bound values.
     */
    private void applyPayloads(ClipViewHolder h, List<ClipItemPayload> payloads) {
        if (payloads == null || payloads.size() == 0) {
            return;
        }
        Integer _state = null;
        Bitmap _thumb = null;
        Boolean _focused = null;
        Boolean _selected = null;
        Boolean _editMode = null;
        Boolean _lastIndex = null;
        for (ClipItemPayload payload : payloads) {
            if (payload.getState() != null) {
                _state = payload.getState();
            }
            if (payload.getThumbnail() != null) {
                _thumb = payload.getThumbnail();
            }
            if (payload.getFocused() != null) {
                _focused = payload.getFocused();
            }
            if (payload.getSelected() != null) {
                _selected = payload.getSelected();
            }
            if (payload.getEditMode() != null) {
                _editMode = payload.getEditMode();
            }
            if (payload.getLastItem() != null) {
                _lastIndex = payload.getLastItem();
            }
        }
        if (_state != null) {
            h.clipView.setState(_state);
        }
        if (_thumb != null) {
            h.clipView.setCover(_thumb);
        }
        if (_focused != null) {
            h.clipView.setFocused(_focused);
        }
        if (_selected != null) {
            h.clipView.setItemSelected(_selected);
        }
        // The number shown comes from the holder's current position plus one, so a row at position
        // 2 shows 3.
        if (_editMode != null) {
            h.clipView.setOrder(editMode, h.getAdapterPosition() + 1);
        }
        // Moves and removals change which row is last, so the entrance is rebuilt from the current
        // position. getAdapterPosition can be -1 while the row is being removed, and the range
        // check keeps items.get from running in that case.
        if (_lastIndex != null) {
            int position = h.getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                ClipItemInfo info = items.get(position);
                h.clipView.setTransitionEntrance(position != items.size() - 1, info.lTransDuration > 0);
            }
            h.clipView.setTransitionEnabled(mode != 1);
        }
    }

    private boolean hasMultipleItems() {
        return items.size() > 1;
    }

    /**
     * Both branches set mode to 0 for a clip whose state is -1 or 0. Only with two or more clips
     * does the click also move focus to this row, and the listener is told in both cases.
     */
    private void handleItemContentClick(int position) {
        if (items == null || position < 0) {
            return;
        }
        ClipItemInfo info = items.get(position);
        boolean multiple = hasMultipleItems();
        int state = info.state;
        if (multiple) {
            if (state == -1 || state == 0) {
                mode = 0;
            }

            setFocus(position, false);
        } else {
            if (state == -1 || state == 0) {
                mode = 0;
            }
        }
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClipViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row is a new ClipItemView built from the context given to the
     * constructor.
     */
    public ClipViewHolder createClipViewHolder(ViewGroup parent, int viewType) {
        return new ClipViewHolder(new ClipItemView(mContext));
    }

    /**
     * Inserting at or before the focused position pushes focus right by one; for example, focus 2
     * with an insert at 1 gives focus 3. The size check keeps focus at 0 when the list was empty.
     * An append refreshes every row instead of one insertion, so the row that used to be last is
     * rebound and its transition entrance recomputed.
     */
    public void insertItem(int index, ClipItemInfo item) {
        items.add(index, item);
        if (index <= focusIndex && items.size() > 1) {
            focusIndex++;
        }
        if (index == items.size() - 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(index);
        }
    }

    @Override
    public void onBindViewHolder(ClipViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(ClipViewHolder viewHolder, int position, List<Object> payloads) {
        bindItemWithPayloads(viewHolder, position, payloads);
    }

    /**
     * A full rebind hands the item and loader to the view, sets the transition entrance and order,
     * then installs new click listeners. Each listener reads holder.getAdapterPosition() at click
     * time rather than the bound position, because moves and removals change a row's place without
     * rebinding it; -1 means the row has left the adapter.
     */
    public void bindItem(ClipViewHolder holder, final int position) {
        final ClipItemInfo item = items.get(position);
        if (item == null) {
            return;
        }
        holder.clipView.bind(position, item, loader);

        if (position < items.size()) {
            holder.clipView.setTransitionEntrance(position != items.size() - 1, item.lTransDuration > 0);
        }
        holder.clipView.setTransitionEnabled(mode != 1);
        holder.clipView.setOrder(editMode, position + 1);

        holder.clipView.findViewById(R.id.item_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete passes its own interval to isFastClick, while the other three areas use
                // the no-argument form.
                if (ClickUtils.isFastClick(300)) {
                    return;
                }
                int position = holder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                if (listener != null) {
                    listener.onDeleteClicked(position);
                }
            }
        });

        holder.clipView.findViewById(R.id.item_select_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int position = holder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                // Sets the view and the model's bSelected to the same new value, moves focus to
                // this row without forcing a refresh, then reports the new selection.
                holder.clipView.setItemSelected(!item.bSelected);
                item.bSelected = !item.bSelected;
                setFocus(position, false);
                if (listener != null) {
                    listener.onSelectionChanged(position, item.bSelected);
                }
            }
        });

        holder.clipView.findViewById(R.id.item_comtent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int position = holder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                handleItemContentClick(position);
            }
        });

        holder.clipView.findViewById(R.id.transition_entrance_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int position = holder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                // Transition taps are ignored in multi-select, the same mode in which bind sets
                // the transition as disabled.
                if (mode == 1) {
                    return;
                }
                ViewUtils.animateClick(v);
                if (listener != null) {
                    listener.onTransitionClicked(position);
                }
            }
        });
    }

    /**
     * An empty payload list means a full rebind. Otherwise entries that are not ClipItemPayload
     * are dropped, and if none remain, applyPayloads returns without touching the view.
     */
    public void bindItemWithPayloads(ClipViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            List<ClipItemPayload> payloadList = new ArrayList<>();
            for (Object payload : payloads) {
                if (payload instanceof ClipItemPayload) {
                    payloadList.add((ClipItemPayload) payload);
                }
            }
            applyPayloads(holder, payloadList);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setThumbnailLoader(ThumbnailLoader loader) {
        this.loader = loader;
    }

    /**
     * Clamps the index into range (7 with 5 clips becomes 4) and reports it to EditorModeState
     * whenever the list is non-empty, even if focus does not move. Without isForce, an unchanged
     * index stops there. In multi-select only bFocus changes. Otherwise the old clip is reset to
     * state 0 and the new one takes state 0 and bFocus at once. focusIndex is updated before the
     * posted runnables run.
     */
    public void setFocus(int index, boolean isForce) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= items.size()) {
            index = items.size() - 1;
        }
        EditorModeState.getInstance().setCurrentPosition(index);
        if (index == focusIndex && !isForce) {
            return;
        }

        if (mode == 1) {
            // The posted runnables check their position against the list size again because clips
            // may be removed before they run.
            if (focusIndex >= 0 && index != focusIndex && items.size() > focusIndex) {
                int dePos = focusIndex;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dePos < items.size()) {
                            items.get(dePos).bFocus = false;
                            notifyItemChanged(dePos, new ClipItemPayload.Builder().setFocused(false).build());
                        }
                    }
                });
            }

            int finalIndex1 = index;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finalIndex1 < items.size()) {
                        items.get(finalIndex1).bFocus = true;
                        notifyItemChanged(finalIndex1, new ClipItemPayload.Builder().setFocused(true).build());
                    }
                }
            });
        } else {
            if (focusIndex >= 0 && index != focusIndex && items.size() > focusIndex) {
                int dePos = focusIndex;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dePos < items.size()) {
                            items.get(dePos).state = 0;
                            items.get(dePos).bFocus = false;
                            notifyItemChanged(dePos, new ClipItemPayload.Builder().setState(0)
                                    .setFocused(false).build());
                        }
                    }
                });
            }

            if (items.size() == 1 || items.size() > 1) {
                items.get(index).state = 0;
            }
            items.get(index).bFocus = true;

            int finalIndex = index;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finalIndex < items.size()) {
                        ClipItemPayload.Builder builder = new ClipItemPayload.Builder()
                                .setState(items.get(finalIndex).state).setFocused(true);

                        // The last row also gets lastItem, so its transition entrance is
                        // recomputed together with the focus change.
                        if (finalIndex == items.size() - 1) {
                            builder.setLastItem(true);
                        }

                        notifyItemChanged(finalIndex, builder.build());
                    }
                }
            });
        }
        focusIndex = index;
    }

    /**
     * Replaces the clip at the index but carries over its focus, state and selection, so that new
     * content does not reset those flags. Indexes out of range are ignored, and observers then get
     * onSelectionChanged for that index.
     */
    public void updateItem(int index, ClipItemInfo item) {
        if (index < items.size() && index >= 0) {
            item.bFocus = items.get(index).bFocus;
            item.state = items.get(index).state;
            item.bSelected = items.get(index).bSelected;
            items.set(index, item);
            notifyItemChanged(index);
            for (PreviewDataObserver observer : observers) {
                if (observer != null) {
                    observer.onSelectionChanged(index);
                }
            }
        }
    }

    /**
     * Null and already-registered observers are ignored. The observer is also attached as an
     * adapter data observer, so it sees the notify calls made here.
     */
    public void registerObserver(PreviewDataObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
            registerAdapterDataObserver(observer);
        }
    }

    /**
     * This loop has no null check, but registerObserver never adds null, so every entry is
     * non-null.
     */
    public void notifyEditorReset() {
        for (PreviewDataObserver observer : observers) {
            observer.onRefreshed();
        }
    }

    public boolean isMultiSelectMode() {
        return mode == 1;
    }

    /**
     * Marks the focused clip as selected before multi-select starts, so the full rebind in
     * setMultiSelect shows it selected. focusIndex must be a valid position here.
     */
    public void selectFocusedItem() {
        items.get(focusIndex).bSelected = true;
        setMultiSelect(true);
    }

    /**
     * With one clip the result is [0] whatever its flags, and an empty list gives no indices. With
     * more clips, mode 0 returns the clips with bFocus and any other mode returns the bSelected
     * ones.
     */
    public List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        if (items.size() > 1) {
            if (mode == 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).bFocus) {
                        indices.add(i);
                    }
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).bSelected) {
                        indices.add(i);
                    }
                }
            }
        } else if (items.size() == 1) {
            indices.add(0);
        }
        return indices;
    }

    /**
     * The new clips are copied into the adapter's own list, while focusIndex and mode are kept as
     * they were.
     */
    public void setItems(List<ClipItemInfo> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Walks the indices from the end so removals do not shift the ones still to come, which
     * expects indices in ascending order. For example, with 5 clips, focus 3 and indices [1,3]:
     * removing 3 leaves focus at 3, removing 1 lowers it to 2, and position 2 then holds the clip
     * that followed the removed one. If focus is unchanged, only a full refresh runs.
     */
    public void removeItems(List<Integer> indices) {
        int index = focusIndex;
        for (int i = indices.size() - 1; i >= 0; i--) {
            int idx = indices.get(i);
            if (idx >= 0 && idx < items.size()) {
                if (idx < focusIndex) {
                    index--;
                } else if (idx == focusIndex) {
                    if (idx == getItemCount() - 1) {
                        index = idx - 1;
                    }
                }
                items.remove(idx);
            }
        }
        if (focusIndex == index) {
            notifyDataSetChanged();
            return;
        }
        focusIndex = index;
        if (index >= 0 && index < items.size()) {
            items.get(focusIndex).bFocus = true;
        }
        EditorModeState.getInstance().setCurrentPosition(index);
        notifyDataSetChanged();
    }

    /**
     * Only tells observers about the move; moveItem moves the data.
     */
    public void dispatchItemMoved(int from, int to) {
        for (PreviewDataObserver observer : observers) {
            observer.onRangeUpdated(from, to);
        }
    }

    /**
     * When either end of a move is the final position, every row gets a lastItem payload, because
     * which row is last has changed.
     */
    public void refreshLastItemState(int from, int to) {
        if (from == items.size() - 1 || to == items.size() - 1) {
            ClipItemPayload.Builder payload = new ClipItemPayload.Builder();
            payload.setLastItem(true);
            notifyItemRangeChanged(0, getItemCount(), payload.build());
        }
    }

    /**
     * Moves by adjacent swaps, like a remove then insert: from 1 to 3 on [A,B,C,D] gives
     * [A,C,D,B]. The moved clip keeps focus if it had it, and a focused clip lying between the two
     * ends shifts one place toward from, for example C from 2 to 1.
     */
    @Override
    public void moveItem(int from, int to) {
        if (from >= items.size() || to >= items.size()) {
            return;
        }
        LogUtils.i("PreviewClipAdapter", "Adapter Item move: from " + from + " to " + to);
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        if (from == focusIndex) {
            focusIndex = to;
        } else if (from < focusIndex && to >= focusIndex) {
            focusIndex--;
        } else if (from > focusIndex && to <= focusIndex) {
            focusIndex++;
        }

        EditorModeState.getInstance().setCurrentPosition(focusIndex);
        notifyItemMoved(from, to);
    }

    /**
     * Only a real change posts a refresh. Every row then gets an editMode payload so its order
     * number is redrawn, plus lastItem when min or max is the final position.
     */
    public void setEditMode(boolean editMode, int min, int max) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ClipItemPayload.Builder payload = new ClipItemPayload.Builder().setEditMode(editMode);
                    if (min == items.size() - 1 || max == items.size() - 1) {
                        payload.setLastItem(true);
                    }
                    notifyItemRangeChanged(0, getItemCount(), payload.build());
                }
            });
        }
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Does nothing outside multi-select. Inside it, every clip gets state 3 and bSelected equal to
     * isSelected, with one payload per row.
     */
    public void selectAll(boolean isSelected) {
        if (!isMultiSelectMode()) {
            return;
        }
        if (isSelected) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).state = 3;
                items.get(i).bSelected = true;
                notifyItemChanged(i, new ClipItemPayload.Builder().setState(3)
                        .setSelected(true).build());
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).state = 3;
                items.get(i).bSelected = false;
                notifyItemChanged(i, new ClipItemPayload.Builder().setState(3)
                        .setSelected(false).build());
            }
        }
    }

    /**
     * Entering multi-select sets every clip to state 3 and tells the listener. Leaving it sets
     * state 0 and clears every selection. bFocus is left as it is either way, and each switch
     * rebinds all rows.
     */
    public void setMultiSelect(boolean enable) {
        if (enable) {
            mode = 1;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).state = 3;
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onMultiSelectStarted();
            }
        } else {
            mode = 0;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).state = 0;
                items.get(i).bSelected = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Observers are unregistered from the adapter but stay in the list, so registering the same
     * one again is refused by the contains check.
     */
    public void release() {
        for (PreviewDataObserver observer : observers) {
            if (observer != null) {
                unregisterAdapterDataObserver(observer);
            }
        }
    }

    /**
     * Works out the next focus position fi. Removing the focused clip keeps its position, or takes
     * the one before if it was last. Removing an earlier clip shifts focus down one. Both cases
     * force the later setFocus, and the -1 also keeps setFocus from posting a defocus payload for
     * the removed row.
     */
    public void removeItem(int index) {
        if (index >= 0 && index < items.size()) {
            boolean isLast = index == items.size() - 1;
            int fi = focusIndex;
            boolean isForce = false;
            if (focusIndex == index) {
                if (index == getItemCount() - 1) {
                    fi = index - 1;
                } else {
                    fi = focusIndex;
                }
                /** 重置为-1,防止setFocus()方法进行不必要刷新 */
                focusIndex = -1;
                isForce = true;
            } else if (index < focusIndex) {
                fi--;
                isForce = true;
            }
            items.remove(index);
            notifyItemRemoved(index);

            // This branch runs when a clip after the focused one is removed and one clip remains.
            // For example, with two clips, focus 0 and index 1, the remaining clip is marked
            // focused and, now being last, gets lastItem directly.
            if (fi == focusIndex && items.size() == 1) {
                items.get(focusIndex).state = 0;
                items.get(focusIndex).bFocus = true;
                EditorModeState.getInstance().setCurrentPosition(fi);
                ClipItemPayload.Builder builder = new ClipItemPayload.Builder().setState(0).setLastItem(true).setFocused(true);
                notifyItemChanged(focusIndex, builder.build());
            } else {
                // When the removed clip was last, the new last row recomputes its transition
                // entrance before focus moves.
                if (isLast) {
                    notifyItemChanged(items.size() - 1, new ClipItemPayload.Builder().setLastItem(true).build());
                }
                setFocus(fi, isForce);
            }
        }
    }

    /**
     * Keeps the row's ClipItemView typed so that binds and payloads reach it without a cast.
     */
    static class ClipViewHolder extends RecyclerView.ViewHolder {
        ClipItemView clipView;

        ClipViewHolder(ClipItemView view) {
            super(view);
            clipView = view;
        }
    }

    /**
     * Positions come from the holder's adapter position at click time, and onMultiSelectStarted
     * fires from setMultiSelect(true).
     */
    public interface ActionListener {
        void onItemClick(int position);

        void onDeleteClicked(int position);

        void onTransitionClicked(int position);

        void onSelectionChanged(int position, boolean isSelected);

        void onMultiSelectStarted();
    }

    /**
     * Removal for ItemTouchContract. Unlike removeItem, it leaves focusIndex and EditorModeState
     * unchanged and sends no lastItem payload.
     */
    @Override
    public void removeItemAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }
}
