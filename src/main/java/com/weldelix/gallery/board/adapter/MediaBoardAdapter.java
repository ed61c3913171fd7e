/*
 * Holds the board's list of MediaModel items and binds each one into an item view chosen by the
 * global gallery type. Two positions drive the display. currentPosition is set by item clicks and
 * setCurrentPosition, and it feeds updateViewType before each full bind. selectedPosition,
 * together with inSelectMode, feeds the order badge and the selection stroke. Drag reordering and
 * swipe removal reach the adapter through the ItemMoveListener methods. setSelectMode stores the
 * mode and posts a runnable; when that runs, every item gets an ItemPayload and takes the light
 * applyPayloads path, which does not reload covers.
 */
package com.weldelix.gallery.board.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryConfig.GalleryType;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.model.MediaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaBoardAdapter extends RecyclerView.Adapter
        implements DragItemTouchCallback.ItemMoveListener {

    /**
     * Any negative value means no item is selected, because both selection checks require a value
     * of 0 or more.
     */
    private int selectedPosition = -2; //默认-2
    private ArrayList<MediaModel> items = new ArrayList<>();
    private Context context;
    private AdapterActionListener actionListener;
    /**
     * Only setCurrentPosition writes this, after its checks; it starts at the first item.
     */
    public int currentPosition = 0;
    private boolean inSelectMode;

    public MediaBoardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MediaViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((MediaViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps. From 1 to 3 swaps (1,2) and then (2,3), so the item at
        // 1 lands at 3 and the two items after it each move back one index.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }


        // 交换两个条目
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // 移除对应的 item
        items.remove(position);
        //删除对应的条目
        notifyItemRemoved(position);
    }

    /**
     * 快速添加一个item
     */
    public void addItem(MediaModel media) {
        items.add(media);
        // 刷新上一条
        if (getItemCount() > 1) {
            // With three items after the add, index 1 is refreshed and index 2 is inserted. The
            // check skips the refresh when the list held nothing before.
            notifyItemChanged(getItemCount() - 2);
        }
        // 刷新当前条
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 查找某个元素是否在list中然后返回所在的下标
     */
    public int indexOfItem(MediaModel model) {
        // Items match by file path, so the first item with the same path is found even when it is
        // a different object; -1 when nothing matches.
        if (model == null || items == null || items.isEmpty()) {
            return -1;
        }
        int temp = -1;
        for (int i = 0; i < items.size(); i++) {
            MediaModel tmp = items.get(i);
            if (tmp != null && model.getFilePath().equals(tmp.getFilePath())) {
                // 找到所在位置，跳出循环
                temp = i;
                break;
            }
        }
        return temp;
    }

    public boolean removeAt(int position) {
        // Out-of-range positions, including a NO_POSITION of -1, return false and leave the list
        // unchanged.
        if (position < 0 || position >= items.size()) {
            return false;
        }
        items.remove(position);
        notifyItemRemoved(position);
        return true;
    }

    public void setCurrentPosition(int position) {
        // Ignores repeats and any new position past the end.
        if (getItems() == null || position < 0 || currentPosition == position
                || getItemCount() <= 0
                || getItemCount() - 1 < position) { //新值要小于最大值
            return;
        }
        // Example: with current 0, five items and a new position of 3, items 0 and 3 are rebound,
        // so updateViewType recomputes both view types. A position of 5 is rejected by the check
        // above.
        int oldPosition = currentPosition;
        if (currentPosition >= 0 && oldPosition < getItemCount()) {
            notifyItemChanged(oldPosition);
        }
        // 更新
        notifyItemChanged(position);

        currentPosition = position;
        if (actionListener != null) {
            // Called after currentPosition changes, so the listener also sees the new value
            // through the public field.
            actionListener.onPositionSelected(position);
        }
    }

    /**
     * 绑定条目数据
     */
    public void bindItem(MediaViewHolder holder, int position) {
        final MediaModel model = items.get(position);
        // The context is cast to Activity, so the adapter must be built with an Activity; nothing
        // is bound while that Activity is finishing.
        if (model == null || context == null
                || ((Activity) context).isFinishing()) {
            return;
        }
        // Must run before bindData, because bindData reads the view type set here.
        updateViewType(model, position);
        holder.boardView.bindData(model, position);

        // Passes a one-based order number; the stroke shows only for the selected index, and only
        // while a selection exists.
        holder.boardView.setSelectionState(position + 1, inSelectMode, selectedPosition >= 0 && position == selectedPosition);

        ImageButton deleteButton = holder.boardView.getDeleteBtn();
        if (deleteButton != null) {
            // Listeners are bound anew on every full bind, and they keep the holder rather than
            // the position.
            ClickBinder.bind(new DeleteClickListener(this,holder), deleteButton);
        }

        // Like the delete listener, the position is read when the click happens.
        ClickBinder.bind(new ItemClickListener(this,holder), holder.boardView);
    }

    /**
     * 更新差异化的 View
     */
    public void bindItemWithPayloads(MediaViewHolder holder, int position
            , List<Object> payload) {
        // An empty list means a full bind. Otherwise, objects that are not ItemPayloads are
        // dropped and only the selection state is refreshed.
        if (payload.isEmpty()) {
            bindItem(holder, position);
        } else {
            List<ItemPayload> payloads = new ArrayList<>();
            for (Object obj : payload) {
                if (obj instanceof ItemPayload) {
                    payloads.add((ItemPayload) obj);
                }
            }
            applyPayloads(holder, payloads, position);
        }
    }

    public void setActionListener(AdapterActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public MediaViewHolder createItemView(ViewGroup parent, int viewType) {
        BaseMediaBoardItemView view;
        // The view class comes from the gallery config, not from viewType, so all holders share
        // one class per config.
        GalleryType galleryType = GalleryManager.getInstance().getConfig().getGalleryType();
        if (galleryType == GalleryType.GALLERY_TYPE_BOARD_SPEED) {
            view = new MediaBoardItemSeatView(context);
        } else {
            view = new MediaBoardItemView(context);
        }
        MediaViewHolder holder = new MediaViewHolder(view);
        return holder;
    }

    /**
     * 设置选择模式和选中位置，并在 host 的下一帧刷新所有条目
     */
    public void setSelectMode(View host, boolean inSelectMode, int selectedPosition) {
        // When the mode is unchanged the method returns before storing anything, so a new
        // selectedPosition alone is ignored.
        if (this.inSelectMode == inSelectMode) return;

        this.inSelectMode = inSelectMode;
        this.selectedPosition = selectedPosition;
        // The refresh runs later on the host's queue, using the values captured now.
        host.post(new PostedRefreshRunnable(this,inSelectMode, selectedPosition));
    }

    /**
     * 删掉数据
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList<MediaModel> getItems() {
        return items;
    }

    public void addItems(List<MediaModel> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Holder for item view
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {

        BaseMediaBoardItemView boardView;

        MediaViewHolder(BaseMediaBoardItemView itemView) {
            super(itemView);
            boardView = itemView;
        }
    }

    final void refreshPayload(boolean inSelectMode, int selectedPosition) {
        final ItemPayload payload = new ItemPayload.PayloadBuilder().setSelected(inSelectMode).setPosition(selectedPosition).build();
        // Every item gets the same payload, so each rebinds through applyPayloads without
        // reloading its cover.
        notifyItemRangeChanged(0, getItemCount(), payload);
    }

    void onDeleteClicked(MediaViewHolder holder, View view) {
        if (actionListener != null) {
            // Read at click time; it can be NO_POSITION when the holder is no longer bound. The
            // adapter removes nothing itself here.
            int currentPos = holder.getAdapterPosition();
            actionListener.onDeleteRequested(currentPos);
        }
    }

    private void applyPayloads(MediaViewHolder holder, List<ItemPayload> payloads, int position) {
        if (payloads.isEmpty()) {
            return;
        }
        Boolean selMode = null;
        int selectedPosition = -2;
        // When several payloads are merged, the last one that carries a mode wins.
        for (ItemPayload payload : payloads) {
            if (payload.getSelected() != null) {
                selMode = payload.getSelected();
                selectedPosition = payload.getPosition();
            }
        }
        if (selMode != null) {
            // The order number comes from the holder's current adapter position, while the
            // selection test compares the bound position.
            holder.boardView.setSelectionState(holder.getAdapterPosition() + 1, selMode, selectedPosition >= 0 && position == selectedPosition);
        }
    }

    private void updateViewType(MediaModel model, int position) {
        final GalleryConfig config = GalleryManager.getInstance().getConfig();
        // With a negative currentPosition or no config, the model keeps whatever view type it
        // already had.
        if (config == null || config.getGalleryType() == null || model == null || position <0 || currentPosition < 0){
            return;
        }
        GalleryType galleryType = config.getGalleryType();
        // BOARD_NORAML 类型
        if (GalleryType.GALLERY_TYPE_BOARD_NORAML == galleryType) {
            // Normal boards use 1 for the current item and 0 for all others.
            if (position == currentPosition) {//当前选中
                model.setMediaViewType(1);
            } else {
                model.setMediaViewType(0);
            }
            return;
        }
        // BOARD_SPEED 类型
        if (GalleryType.GALLERY_TYPE_BOARD_SPEED == galleryType) {
            //有文件，非当前位置
            if (!TextUtils.isEmpty(model.getFilePath()) && position != currentPosition) {
                model.setMediaViewType(0);
                return;
            }
            //有文件，当前位置
            else if (!TextUtils.isEmpty(model.getFilePath()) && position == currentPosition) {
                model.setMediaViewType(1);
                return;
            }
            //无文件，非当前位置
            else if (TextUtils.isEmpty(model.getFilePath()) && position != currentPosition) {
                model.setMediaViewType(2);
                return;
            }
            //无文件，当前位置
            else if (TextUtils.isEmpty(model.getFilePath()) && position == currentPosition) {
                model.setMediaViewType(3);
                return;
            }
        }
        // Reached only for gallery types other than normal and speed, and those always get view
        // type 3.
        model.setMediaViewType(3);
    }

    public interface AdapterActionListener {
        void onPositionSelected(int position);

        void onDeleteRequested(int position);
    }

    final void onItemClick(int position, View itemView) {
        // Selecting is all a click does here. Clicking the current item, or a holder at
        // NO_POSITION, is dropped by the checks in setCurrentPosition.
        setCurrentPosition(position);
    }
}
