// Stand-in for com.bignerdranch.android:expandablerecyclerview 3.0.0-RC1 (see model/Parent): a
// RecyclerView adapter over a list of parents whose child rows are shown below an expanded
// parent. Written on androidx RecyclerView; rows are kept as a flat list of (parent, child) pairs.
package com.bignerdranch.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    protected List<P> mParentList;
    private final List<Boolean> mExpanded = new ArrayList<>();
    /** One entry per shown row: {parentPosition, childPosition or -1 for the parent row}. */
    private final List<int[]> mFlatItems = new ArrayList<>();

    public ExpandableRecyclerAdapter(List<P> parentList) {
        mParentList = parentList == null ? new ArrayList<P>() : parentList;
        for (P parent : mParentList) {
            mExpanded.add(parent != null && parent.isInitiallyExpanded());
        }
        rebuild();
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);

    public int getParentViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    public List<P> getParentList() {
        return mParentList;
    }

    public void setParentList(List<P> parentList, boolean preserveExpansionState) {
        List<P> old = mParentList;
        List<Boolean> oldExpanded = new ArrayList<>(mExpanded);
        mParentList = parentList == null ? new ArrayList<P>() : parentList;
        mExpanded.clear();
        for (P parent : mParentList) {
            boolean expanded = parent != null && parent.isInitiallyExpanded();
            if (preserveExpansionState && old != null) {
                int index = old.indexOf(parent);
                if (index >= 0 && index < oldExpanded.size()) {
                    expanded = oldExpanded.get(index);
                }
            }
            mExpanded.add(expanded);
        }
        rebuild();
        notifyDataSetChanged();
    }

    private void rebuild() {
        mFlatItems.clear();
        for (int i = 0; i < mParentList.size(); i++) {
            mFlatItems.add(new int[]{i, -1});
            if (i < mExpanded.size() && mExpanded.get(i)) {
                List<C> children = childrenOf(i);
                for (int j = 0; j < children.size(); j++) {
                    mFlatItems.add(new int[]{i, j});
                }
            }
        }
    }

    private List<C> childrenOf(int parentPosition) {
        P parent = mParentList.get(parentPosition);
        List<C> children = parent == null ? null : parent.getChildList();
        return children == null ? new ArrayList<C>() : children;
    }

    @Override
    public int getItemCount() {
        return mFlatItems.size();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        int[] item = mFlatItems.get(flatPosition);
        return item[1] < 0 ? getParentViewType(item[0]) : getChildViewType(item[0], item[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (isParentViewType(viewType)) {
            PVH pvh = onCreateParentViewHolder(viewGroup, viewType);
            pvh.mExpandableAdapter = this;
            return pvh;
        }
        CVH cvh = onCreateChildViewHolder(viewGroup, viewType);
        cvh.mExpandableAdapter = this;
        return cvh;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        int[] item = mFlatItems.get(flatPosition);
        P parent = mParentList.get(item[0]);
        if (item[1] < 0) {
            PVH pvh = (PVH) holder;
            pvh.mParent = parent;
            pvh.mExpandableAdapter = this;
            pvh.setExpanded(mExpanded.get(item[0]));
            onBindParentViewHolder(pvh, item[0], parent);
        } else {
            CVH cvh = (CVH) holder;
            C child = childrenOf(item[0]).get(item[1]);
            cvh.mChild = child;
            cvh.mExpandableAdapter = this;
            onBindChildViewHolder(cvh, item[0], item[1], child);
        }
    }

    /** Flat row index of the parent at parentPosition. */
    public int getFlatParentPosition(int parentPosition) {
        for (int i = 0; i < mFlatItems.size(); i++) {
            int[] item = mFlatItems.get(i);
            if (item[0] == parentPosition && item[1] < 0) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    int getNearestParentPosition(int flatPosition) {
        if (flatPosition < 0 || flatPosition >= mFlatItems.size()) {
            return RecyclerView.NO_POSITION;
        }
        return mFlatItems.get(flatPosition)[0];
    }

    int getChildPosition(int flatPosition) {
        if (flatPosition < 0 || flatPosition >= mFlatItems.size()) {
            return RecyclerView.NO_POSITION;
        }
        return mFlatItems.get(flatPosition)[1];
    }

    public void expandParent(int parentPosition) {
        expandParentAt(parentPosition);
    }

    public void collapseParent(int parentPosition) {
        collapseParentAt(parentPosition);
    }

    public void expandAllParents() {
        for (int i = 0; i < mParentList.size(); i++) {
            expandParentAt(i);
        }
    }

    public void collapseAllParents() {
        for (int i = 0; i < mParentList.size(); i++) {
            collapseParentAt(i);
        }
    }

    void expandParentAt(int parentPosition) {
        if (parentPosition < 0 || parentPosition >= mParentList.size() || mExpanded.get(parentPosition)) {
            return;
        }
        mExpanded.set(parentPosition, true);
        int flat = getFlatParentPosition(parentPosition);
        rebuild();
        int count = childrenOf(parentPosition).size();
        notifyItemChanged(flat);
        if (count > 0) {
            notifyItemRangeInserted(flat + 1, count);
        }
    }

    void collapseParentAt(int parentPosition) {
        if (parentPosition < 0 || parentPosition >= mParentList.size() || !mExpanded.get(parentPosition)) {
            return;
        }
        int flat = getFlatParentPosition(parentPosition);
        int count = childrenOf(parentPosition).size();
        mExpanded.set(parentPosition, false);
        rebuild();
        notifyItemChanged(flat);
        if (count > 0) {
            notifyItemRangeRemoved(flat + 1, count);
        }
    }

    public boolean isExpanded(int parentPosition) {
        return parentPosition >= 0 && parentPosition < mExpanded.size() && mExpanded.get(parentPosition);
    }

    /** The parents (and their children) changed: rebuilds the rows, keeping expansion by position when asked. */
    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        setParentList(mParentList, preserveExpansionState);
    }

    public void notifyParentChanged(int parentPosition) {
        rebuild();
        notifyDataSetChanged();
    }

    public void notifyChildChanged(int parentPosition, int childPosition) {
        int flat = getFlatParentPosition(parentPosition);
        if (flat >= 0 && isExpanded(parentPosition)) {
            notifyItemChanged(flat + 1 + childPosition);
        }
    }
}
