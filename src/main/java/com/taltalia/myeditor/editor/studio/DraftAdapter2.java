/*
 * Feeds a RecyclerView grid of draft projects, optionally with one ad cell and one create cell.
 * getItemCount sizes the grid from mList, showCreateItem and headerAdView. getItemViewType and
 * onBindViewHolder then use isCreateItem, isAdItem and getItemAt to map each adapter position to
 * the ad, the create cell or a draft. Cell listeners call back into onItemClick, onItemLongClick,
 * onItemOperate and onCreateClick, which forward to the DraftItemListener. In selection mode, taps
 * toggle entries in selectedItems, which the bind step reads to show each cell's check mark, and
 * removeItem reindexes that map.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.common.joinevent.JoinEventInfo;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.xyui.RoundCornerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DraftAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private View headerAdView;
    /**
     * The drafts in display order, null until setDataList is called. The adapter keeps the
     * caller's list reference itself, so removeItem changes that same list.
     */
    private List<ProjectEntity> mList;
    /**
     * When true, the create cell is hidden and every cell uses the draft layout.
     */
    private boolean selectMode;
    /**
     * Maps a position to the selected draft, where a present key means checked. Keys come from the
     * positions passed to onItemClick, or from list indexes in selectAll.
     */
    private final Map<Integer, ProjectEntity> selectedItems = new HashMap();

    private DraftItemListener listener = null;
    private int adPosition = -1;
    /**
     * View type of the ad cell. The other view types are layout resource ids, which
     * onCreateViewHolder inflates directly.
     */
    private final int adViewType = 100;

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout container;

        public AdViewHolder(View view) {
            super(view);
            this.container = (FrameLayout) view;
        }

        /**
         * Keeps at most one hosted view. A view can have only one parent, so the ad is detached
         * from its ViewGroup parent before it is added. A null view changes nothing. If the ad's
         * parent is not a ViewGroup, the container is left emptied without the ad.
         */
        public void setView(View view) {
            if (view == null) {
                return;
            }
            if (this.container.getChildCount() != 0) {
                this.container.removeAllViews();
            }
            if (view.getParent() != null) {
                if (!(view.getParent() instanceof ViewGroup)) {
                    return;
                }
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.container.addView(view);
        }
    }

    private class DraftViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup itemContainer;
        private RoundCornerImageView thumbView;
        private TextView durationView;
        private View selectView;
        private ImageView copyButton;
        private ImageView operateButton;

        /**
         * isCreateItem is true for the create layout. Only itemContainer is looked up then, and the
         * other fields stay null.
         */
        DraftViewHolder(View view, boolean isCreateItem) {
            super(view);
            this.itemContainer = view.findViewById(R.id.rl_studio_draft_item);
            if (!isCreateItem) {
                this.thumbView = view.findViewById(R.id.studio_img_project_thumb);
                this.operateButton = view.findViewById(R.id.studio_img_operate);
                this.copyButton = view.findViewById(R.id.studio_item_copy);
                this.durationView = view.findViewById(R.id.studio_item_time_duration);
                this.selectView = view.findViewById(R.id.studio_del_select);
            }
        }
    }

    /**
     * mList stays null here, so the grid has no cells until setDataList is called.
     */
    public DraftAdapter2(Activity activity, boolean selectMode) {
        this.activity = activity;
        this.selectMode = selectMode;
    }

    /**
     * With an ad, position 7 maps to list index 6, while positions 0 to 5 map unchanged. Without
     * an ad, the position is the index. A null list or an out-of-range index returns null, which
     * onBindViewHolder skips.
     */
    private ProjectEntity getItemAt(int position) {
        // Items after the ad slot at position 5 are shifted by one.
        int dataIndex = this.headerAdView == null ? position : (position > 5 ? -1 : 0) + position;
        List<ProjectEntity> list = this.mList;
        if (list == null || dataIndex < 0 || dataIndex >= list.size()) {
            return null;
        }
        return this.mList.get(dataIndex);
    }

    /**
     * The create cell is the last cell, except with 1 to 4 drafts plus an ad, where the ad takes
     * the last slot. Example: 3 drafts plus an ad give 5 cells, with create at 5 - 2 = 3 and the
     * ad at 4. 5 drafts plus an ad give 7 cells, with the ad at 5 and create at 6.
     */
    private boolean isCreateItem(int position) {
        return showCreateItem() && position == (getItemCount() - ((isListShorterThan(5) && this.headerAdView != null) ? 2 : 1));
    }

    /**
     * The ad sits at position 5 when there are at least 5 drafts; otherwise it takes the last
     * position, which is position 4 with 3 drafts. Requires a non-null mList. Each match is
     * recorded in adPosition.
     */
    private boolean isAdItem(int position) {
        boolean isAd = (this.mList.size() >= 5 && position == 5 && this.headerAdView != null) || (isListShorterThan(5) && this.headerAdView != null && position == getItemCount() - 1);
        if (isAd) {
            this.adPosition = position;
        }
        return isAd;
    }

    /**
     * True only for 1 to count - 1 drafts; an empty list gives false.
     */
    private boolean isListShorterThan(int count) {
        return this.mList.size() > 0 && this.mList.size() < count;
    }

    /**
     * Taps that ClickUtils.isFastClick rejects are dropped. In selection mode the tap toggles this
     * position's entry and reports the new state through onItemSelected; otherwise the listener is
     * asked to open the draft. The map change does not notify the adapter, so the check mark
     * updates only when the cell is rebound.
     */
    void onItemClick(int position, ProjectEntity item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (this.selectMode) {
            boolean selected = this.selectedItems.containsKey(Integer.valueOf(position));
            if (selected) {
                this.selectedItems.remove(Integer.valueOf(position));
            } else {
                this.selectedItems.put(Integer.valueOf(position), item);
            }
            // From here, selected holds the state after the toggle.
            selected = !selected;
            DraftItemListener draftItemListener = this.listener;
            if (draftItemListener != null) {
                draftItemListener.onItemSelected(item, selected);
                return;
            }
            return;
        }
        DraftItemListener draftItemListener = this.listener;
        if (draftItemListener != null) {
            draftItemListener.onItemOpen(item);
        }
    }

    /**
     * Does nothing when no IEditorService is found. Only nTodoType and strActivityID are passed on
     * from the info.
     */
    private void handleJoinEvent(Activity activity, JoinEventInfo joinEventInfo) {
        IEditorService service = BizServiceManager.getService(IEditorService.class);
        if (service != null) {
            service.handleJoinEventInfo(activity, null, joinEventInfo.nTodoType, joinEventInfo.strActivityID);
        }
    }

    /**
     * Hands the operate button's view and the draft to the listener's onItemClick.
     */
    void onItemOperate(ProjectEntity projectEntity, View view) {
        ((Integer) view.getTag()).intValue();
        DraftItemListener draftItemListener = this.listener;
        if (draftItemListener != null) {
            draftItemListener.onItemClick(view, projectEntity);
        }
    }

    /**
     * Installs fresh listeners on every bind, capturing this bind's position and draft, so a
     * recycled cell reports its current item.
     */
    private void bindItemListeners(DraftViewHolder draftViewHolder, ProjectEntity projectEntity, int position) {
        draftViewHolder.itemView.setOnClickListener(new DraftItemClickListener(this, position, projectEntity));
        draftViewHolder.itemView.setOnLongClickListener(new DraftItemLongClickListener(this, projectEntity));
        draftViewHolder.operateButton.setOnClickListener(new DraftOperateClickListener(this, projectEntity));
    }

    /**
     * The position tag is set in onBindViewHolder. A negative tag or a missing listener returns
     * false, leaving the long press unconsumed. Returning true consumes the press, so no click
     * follows it.
     */
    final boolean onItemLongClick(ProjectEntity projectEntity, View view) {
        if (((Integer) view.getTag()).intValue() < 0 || this.listener == null) {
            return false;
        }
        this.listener.onItemRename(projectEntity);
        return true;
    }

    /**
     * Shows the create cell only outside selection mode, and only for 1 to 5 drafts; 0 drafts or 6
     * or more hide it.
     */
    private boolean showCreateItem() {
        List<ProjectEntity> list;
        return (this.selectMode || (list = this.mList) == null || list.size() <= 0 || this.mList.size() >= 6) ? false : true;
    }

    final void onCreateClick(View view) {
        CommonBehaviorParam.updateComCreatePos("4002");
        JoinEventInfo joinEventInfo = new JoinEventInfo();
        joinEventInfo.nTodoType = 401;
        handleJoinEvent(this.activity, joinEventInfo);
        DraftItemListener draftItemListener = this.listener;
        if (draftItemListener != null) {
            draftItemListener.onSelectionChanged();
        }
    }

    /**
     * Builds a Glide cache signature from a file path by appending the file's last-modified time
     * when the file exists. For example, /d/t.jpg modified at 123 gives /d/t.jpg123, so rewriting
     * the thumbnail changes the key. A missing file keeps the bare path.
     */
    private String getDraftKey(String key) {
        File file = new File(key);
        if (file.exists()) {
            Log.d("DraftAdapter", "[getDraftKey] " + key + file.lastModified());
            key = key + file.lastModified();
        }
        return key;
    }

    void setListener(DraftItemListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the adapter, so check marks clear only when cells are rebound.
     */
    public void clearSelection() {
        this.selectedItems.clear();
    }

    /**
     * The order follows HashMap iteration over the keys, not the grid order.
     */
    public List<ProjectEntity> getSelectedDrafts() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.selectedItems.keySet().iterator();
        while (it.hasNext()) {
            arrayList.add(this.selectedItems.get((Integer) it.next()));
        }
        return arrayList;
    }

    /**
     * Keys are list indexes 0 to size - 1, and any existing entries for those keys are replaced.
     * Requires a non-null mList and does not notify the adapter.
     */
    public void selectAll() {
        for (int i = 0; i < this.mList.size(); i++) {
            this.selectedItems.put(Integer.valueOf(i), this.mList.get(i));
        }
    }

    public List<ProjectEntity> getDataList() {
        return this.mList;
    }

    /**
     * A null or empty list gives 0 cells, hiding the ad and the create cell too. Otherwise the
     * count is the drafts, plus one when showCreateItem holds, plus one when headerAdView is set.
     * For example, 4 drafts with an ad give 4 + 1 + 1 = 6.
     */
    @Override
    public int getItemCount() {
        List<ProjectEntity> list = this.mList;
        if (list == null || list.size() == 0) {
            return 0;
        }
        return this.mList.size() + ((showCreateItem() ? 1 : 0)) + ((this.headerAdView != null ? 1 : 0));
    }

    /**
     * Selection mode and an empty grid give every position the draft layout. Otherwise the create
     * cell is checked first, then the ad.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.selectMode || getItemCount() == 0) {
            return R.layout.editor_studio_grid_comm_item_layout_new;
        }
        if (isCreateItem(position)) {
            return R.layout.editor_studio_grid_comm_item_create_layout;
        }
        return isAdItem(position) ? this.adViewType : R.layout.editor_studio_grid_comm_item_layout_new;
    }

    /**
     * Under a GridLayoutManager with a positive span count, every cell spans one column, including
     * the ad and create cells. Other layout managers are left untouched.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        if (gridLayoutManager.getSpanCount() <= 0) {
            return;
        }
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
    }

    /**
     * Position 0 is never bound as the create cell. The create branch only wires the container's
     * click. Ad positions get the shared ad view, and a position with no list entry is left
     * unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("DraftAdapter", getItemViewType(position) + ":" + holder.itemView.getMeasuredWidth() + "\t,\t" + holder.itemView.getMeasuredHeight());
        if (position <= 0 || !isCreateItem(position)) {
            if (isAdItem(position)) {
                ((AdViewHolder) holder).setView(this.headerAdView);
                return;
            }
            ProjectEntity item = getItemAt(position);
            if (item == null) {
                return;
            }
            DraftViewHolder draftViewHolder = (DraftViewHolder) holder;
            // Loads the cover, or the thumbnail when the cover is empty. The thumbnail's
            // path-plus-modification key is the signature, so a changed thumbnail file bypasses
            // the cached image.
            Glide.with(this.activity).load(TextUtils.isEmpty(item.cover) ? item.thumbnail : item.cover).apply(RequestOptions.signatureOf(new ObjectKey(getDraftKey(item.thumbnail)))).into(draftViewHolder.thumbView);
            String duration = ClickUtils.formatDuration(item.duration);
            draftViewHolder.durationView.setText(duration);
            // These tags carry the position that onItemLongClick checks.
            draftViewHolder.itemView.setTag(Integer.valueOf(position));
            draftViewHolder.operateButton.setTag(Integer.valueOf(position));
            // The check mark follows selectedItems, keyed by this adapter position.
            if (this.selectedItems.get(Integer.valueOf(position)) != null) {
                draftViewHolder.selectView.setVisibility(View.VISIBLE);
            } else {
                draftViewHolder.selectView.setVisibility(View.GONE);
            }
            // In selection mode the operate and copy controls are hidden. The copy badge shows
            // only for drafts with isCopy set.
            draftViewHolder.operateButton.setVisibility(this.selectMode ? View.GONE : View.VISIBLE);
            draftViewHolder.copyButton.setVisibility((!this.selectMode && item.isCopy) ? View.VISIBLE : View.GONE);
            draftViewHolder.operateButton.setImageResource(this.selectMode ? R.drawable.editor_draft_white_delete_icon : R.drawable.editor_draft_item_operate_icon);
            bindItemListeners(draftViewHolder, item, position);
        } else {
            ((DraftViewHolder) holder).itemContainer.setOnClickListener(new AddButtonClickListener(this));
        }
    }

    /**
     * Any view type other than the ad constant or the draft layout id inflates the create layout.
     * For the ad type, headerAdView is moved from a ViewGroup parent into the newly inflated
     * FrameLayout. If its parent is not a ViewGroup, the ad is not added.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.adViewType) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.editor_view_draft_list_ad, null);
            if (view instanceof FrameLayout) {
                if (this.headerAdView.getParent() != null) {
                    if (this.headerAdView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) this.headerAdView.getParent()).removeView(this.headerAdView);
                        ((FrameLayout) view).addView(this.headerAdView);
                    }
                } else {
                    ((FrameLayout) view).addView(this.headerAdView);
                }
            }
            return new AdViewHolder(view);
        }
        if (viewType == R.layout.editor_studio_grid_comm_item_layout_new) {
            return new DraftViewHolder(LayoutInflater.from(this.activity).inflate(viewType, null), false);
        }
        return new DraftViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.editor_studio_grid_comm_item_create_layout, null), true);
    }

    /**
     * Stores the reference without copying it or notifying the adapter, so callers refresh the
     * grid themselves.
     */
    public void setDataList(List<ProjectEntity> list) {
        this.mList = list;
    }

    /**
     * Switching the mode drops the current selection.
     */
    public void setSelectionMode(boolean selectionMode) {
        if (this.selectMode != selectionMode) {
            this.selectedItems.clear();
        }
        this.selectMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return this.selectMode;
    }

    /**
     * The number of drafts, without the create cell and the ad.
     */
    public int getDataItemCount() {
        return this.mList == null ? 0 : this.mList.size();
    }

    /**
     * The list index of the draft with this project id, or -1.
     */
    public int findPosition(long projectId) {
        if (this.mList == null) {
            return -1;
        }
        // Null entries are skipped, and the first match wins.
        for (int i = 0; i < this.mList.size(); i++) {
            ProjectEntity entity = this.mList.get(i);
            if (entity != null && entity._id == projectId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the draft at a list index and refreshes the grid.
     */
    public void removeItem(int index) {
        // A null list or an out-of-range index changes nothing.
        if (this.mList == null || index < 0 || index >= this.mList.size()) {
            return;
        }
        ProjectEntity removed = this.mList.remove(index);
        // Entries holding the removed draft, compared by identity, are dropped, and higher keys
        // shift down by one. For example, {1: A, 3: C} with index 1 (A) removed leaves {2: C}.
        Map<Integer, ProjectEntity> shifted = new HashMap<>();
        Iterator<Map.Entry<Integer, ProjectEntity>> it = this.selectedItems.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ProjectEntity> entry = it.next();
            if (entry.getValue() == removed) {
                continue;
            }
            int key = entry.getKey().intValue();
            shifted.put(Integer.valueOf(key > index ? key - 1 : key), entry.getValue());
        }
        // The old map is replaced only after iteration ends, since changing a HashMap while
        // iterating it makes the iterator throw.
        this.selectedItems.clear();
        this.selectedItems.putAll(shifted);
        notifyDataSetChanged();
    }
}
