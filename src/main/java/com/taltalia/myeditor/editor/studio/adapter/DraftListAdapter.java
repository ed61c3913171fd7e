/*
 * Holds its own copy of the drafts and a set of checked draft ids, and binds each row to a list or
 * grid item view depending on the linear flag. Item views report back through an ItemCallback made
 * at each bind, which updates the checked set in manage mode and forwards taps, long presses and
 * delete taps to the DraftAdapterListener. Checks are keyed by _id, so setDataList keeps them;
 * leaving manage mode clears them.
 */
package com.taltalia.myeditor.editor.studio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The drafts of DraftListFragment as list rows (DraftListItemView) or grid cells
 * (DraftGridItemView). In manage mode a row's check box selects it; select mode marks drafts
 * shared for publishing. The page hands in its refresh listener (a plain reload of the whole list).
 */
public class DraftListAdapter extends RecyclerView.Adapter<DraftListAdapter.Holder> {
    /**
     * View types; getItemViewType gives every row the same one, chosen by linear.
     */
    static final int TYPE_LIST = 0;
    static final int TYPE_GRID = 1;

    private final Context context;
    /**
     * setDataList copies the caller's list into this one; getDataList returns this list itself,
     * not a copy.
     */
    private final List<ProjectEntity> dataList = new ArrayList<>();
    /**
     * Ids of the drafts checked in manage mode; getSelectedCount is its size.
     */
    private final Set<Long> checkedIds = new HashSet<>();
    private DraftAdapterListener itemListener;
    private RefreshListener refreshListener;
    private boolean linear = true;
    private boolean manageMode = false;
    private boolean selectMode = false;

    public DraftListAdapter(Context context) {
        this.context = context;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(android.view.View view) {
            super(view);
        }
    }

    public void setItemListener(DraftAdapterListener listener) {
        this.itemListener = listener;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setLinear(boolean linear) {
        this.linear = linear;
        // Every row is rebound, and with the changed view type each gets a new item view from
        // onCreateViewHolder.
        notifyDataSetChanged();
    }

    public void setManageMode(boolean manage) {
        this.manageMode = manage;
        // Leaving manage mode drops all checks, so entering it again starts with none checked.
        if (!manage) {
            checkedIds.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        // Unlike the other setters it does not notify; the new value shows only when rows are next
        // bound.
        this.selectMode = selectMode;
    }

    public void setDataList(List<ProjectEntity> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<ProjectEntity> getDataList() {
        return dataList;
    }

    public int getSelectedCount() {
        return checkedIds.size();
    }

    /**
     * false only clears; true checks every draft now in dataList.
     */
    public void selectAll(boolean checked) {
        checkedIds.clear();
        if (checked) {
            for (ProjectEntity entity : dataList) {
                checkedIds.add(entity._id);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The row of the draft with this id, or -1.
     */
    public int indexOf(Long id) {
        // Linear scan by id; a null id matches no row.
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i)._id == id) {
                return i;
            }
        }
        return -1;
    }

    public void removeItem(int index) {
        // An out-of-range index is ignored.
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        ProjectEntity removed = dataList.remove(index);
        // The removed draft's check goes too, so getSelectedCount stays in step, and only that row
        // is animated out.
        checkedIds.remove(removed._id);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemViewType(int position) {
        return linear ? TYPE_LIST : TYPE_GRID;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = viewType == TYPE_LIST ? new DraftListItemView(context) : new DraftGridItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProjectEntity entity = dataList.get(position);
        // The callback reads the adapter's fields when it is called, so a later change of
        // manageMode applies without rebinding.
        DraftItemCallback callback = new ItemCallback();
        if (holder.itemView instanceof DraftListItemView) {
            DraftListItemView view = (DraftListItemView) holder.itemView;
            view.bindData(entity, selectMode, callback);
            view.setEditMode(manageMode);
            // Check state is set from checkedIds on each bind, so a recycled view shows the state
            // of the draft it now holds.
            view.setDeleteChecked(checkedIds.contains(entity._id));
        } else if (holder.itemView instanceof DraftGridItemView) {
            DraftGridItemView view = (DraftGridItemView) holder.itemView;
            view.bindData(entity, selectMode, callback);
            view.setEditMode(manageMode);
            view.setDeleteChecked(checkedIds.contains(entity._id));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private class ItemCallback implements DraftItemCallback {
        @Override
        public boolean isDeleteMode() {
            return manageMode;
        }

        @Override
        public void onSelectChanged(ProjectEntity data, boolean isSelected) {
            if (data == null) {
                return;
            }
            if (isSelected) {
                checkedIds.add(data._id);
            } else {
                checkedIds.remove(data._id);
            }
            if (itemListener != null) {
                itemListener.onItemChecked(data, isSelected);
            }
        }

        @Override
        public void onItemClick(ProjectEntity data) {
            // In manage mode a tap toggles the check instead of opening: a checked draft becomes
            // unchecked, the listener gets onItemChecked(data, false), and the row is rebound to
            // show it.
            if (manageMode) {
                onSelectChanged(data, !checkedIds.contains(data._id));
                notifyItemChanged(getItemPosition(data));
                return;
            }
            if (itemListener != null) {
                itemListener.onItemClick(data);
            }
        }

        @Override
        public void onItemLongClick(ProjectEntity data) {
            // A long press goes to the listener as onItemOperate, the options action.
            if (itemListener != null) {
                itemListener.onItemOperate(data);
            }
        }

        @Override
        public void onDeleteClick(ProjectEntity data) {
            if (itemListener != null) {
                itemListener.onItemDelete(data);
            }
        }

        @Override
        public int getItemPosition(ProjectEntity data) {
            // Matches with List.indexOf, that is ProjectEntity.equals, unlike the adapter's
            // indexOf(Long), which matches by _id; -1 when the draft is not in the list.
            return dataList.indexOf(data);
        }
    }
}
