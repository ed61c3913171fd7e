package com.taltalia.myeditor.editor.widget.timeline;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the timeline's adapter views (VeAbsSpinner, VeGallery2): a ViewGroup whose children come
 * from an Adapter, with a selected position. The selection is kept in two steps: the "next"
 * position records what should be selected, and the layout makes it the selected one; listeners
 * hear of a change once the layout has applied it (checkSelectionChanged). A data change only
 * marks the view; the next measure or layout resolves the selection again (handleDataChanged).
 */
public abstract class VeAdapterView<T extends Adapter> extends ViewGroup {

    /** Positions and row ids that mean "none". */
    static final int INVALID_POSITION = -1;
    static final long INVALID_ROW_ID = Long.MIN_VALUE;

    /** syncMode: resync to the selected row. */
    static final int SYNC_SELECTED_POSITION = 0;

    /** Adapter position of the first child view. */
    int firstPosition = 0;

    int itemCount;
    int oldItemCount;

    int selectedPosition = INVALID_POSITION;
    long selectedRowId = INVALID_ROW_ID;
    int nextSelectedPosition = INVALID_POSITION;
    long nextSelectedRowId = INVALID_ROW_ID;
    int oldSelectedPosition = INVALID_POSITION;
    long oldSelectedRowId = INVALID_ROW_ID;

    /** Set when the adapter's data changed and the next layout must resolve the selection again. */
    boolean dataChanged;

    /** Set when the next layout should look for syncRowId (near syncPosition) and select it. */
    boolean needSync = false;
    long syncRowId = INVALID_ROW_ID;
    int syncPosition;
    int syncMode;

    private View emptyView;
    private OnItemSelectedListener onItemSelectedListener;

    /** Told when the selected item changes (after the layout that applied it). */
    public interface OnItemSelectedListener {
        void onItemSelected(VeAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(VeAdapterView<?> parent);
    }

    public VeAdapterView(Context context) {
        super(context);
    }

    public VeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VeAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract View getSelectedView();

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public final OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    /** The position that is (or is about to be) selected, -1 for none. */
    public int getSelectedItemPosition() {
        return nextSelectedPosition;
    }

    /** The row id of the (about to be) selected item, Long.MIN_VALUE for none. */
    public long getSelectedItemId() {
        return nextSelectedRowId;
    }

    public Object getSelectedItem() {
        T adapter = getAdapter();
        int position = getSelectedItemPosition();
        if (adapter != null && adapter.getCount() > 0 && position >= 0) {
            return adapter.getItem(position);
        }
        return null;
    }

    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    long getItemIdAtPosition(int position) {
        T adapter = getAdapter();
        return (adapter == null || position < 0 || position >= adapter.getCount())
                ? INVALID_ROW_ID : adapter.getItemId(position);
    }

    /** Makes the position the selected one (the layout calls this when it applies a selection). */
    void setSelectedPositionInt(int position) {
        selectedPosition = position;
        selectedRowId = getItemIdAtPosition(position);
    }

    /** Records the position the next layout should select. */
    void setNextSelectedPositionInt(int position) {
        nextSelectedPosition = position;
        nextSelectedRowId = getItemIdAtPosition(position);
        // A pending resync follows the new choice, so it is not lost to the old row.
        if (needSync && syncMode == SYNC_SELECTED_POSITION && position >= 0) {
            syncPosition = position;
            syncRowId = nextSelectedRowId;
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyStatus();
    }

    public View getEmptyView() {
        return emptyView;
    }

    /** With no items the empty view (when set) shows in place of this view. */
    void updateEmptyStatus() {
        T adapter = getAdapter();
        boolean empty = adapter == null || adapter.isEmpty();
        if (empty) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            // The data may have changed while empty; lay out again to clear the old children.
            if (dataChanged) {
                onLayout(false, getLeft(), getTop(), getRight(), getBottom());
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
        }
    }

    /** Tells the listener when the selected position or row differs from the last one told. */
    void checkSelectionChanged() {
        if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
            fireOnSelected();
            oldSelectedPosition = selectedPosition;
            oldSelectedRowId = selectedRowId;
        }
    }

    private void fireOnSelected() {
        if (onItemSelectedListener == null) {
            return;
        }
        int selection = getSelectedItemPosition();
        if (selection >= 0) {
            onItemSelectedListener.onItemSelected(this, getSelectedView(), selection,
                    getAdapter() == null ? INVALID_ROW_ID : getAdapter().getItemId(selection));
        } else {
            onItemSelectedListener.onNothingSelected(this);
        }
    }

    /**
     * Resolves the selection after a data change: the synced row when it is still there, else the
     * old position clamped to the new count, else nothing.
     */
    void handleDataChanged() {
        final int count = itemCount;
        boolean found = false;
        if (count > 0) {
            if (needSync) {
                needSync = false;
                int newPos = findSyncPosition();
                if (newPos >= 0) {
                    setNextSelectedPositionInt(newPos);
                    found = true;
                }
            }
            if (!found) {
                int newPos = getSelectedItemPosition();
                if (newPos >= count) {
                    newPos = count - 1;
                }
                if (newPos < 0) {
                    newPos = 0;
                }
                setNextSelectedPositionInt(newPos);
                found = true;
            }
        }
        if (!found) {
            selectedPosition = INVALID_POSITION;
            selectedRowId = INVALID_ROW_ID;
            nextSelectedPosition = INVALID_POSITION;
            nextSelectedRowId = INVALID_ROW_ID;
            needSync = false;
            checkSelectionChanged();
        }
    }

    /** The position of syncRowId, searched from syncPosition outwards; syncPosition when not found. */
    int findSyncPosition() {
        int count = itemCount;
        if (count == 0) {
            return INVALID_POSITION;
        }
        int seed = Math.max(0, Math.min(count - 1, syncPosition));
        T adapter = getAdapter();
        if (syncRowId == INVALID_ROW_ID || adapter == null) {
            return seed;
        }
        for (int d = 0; d < count; d++) {
            int after = seed + d;
            int before = seed - d;
            if (after < count && adapter.getItemId(after) == syncRowId) {
                return after;
            }
            if (before >= 0 && adapter.getItemId(before) == syncRowId) {
                return before;
            }
        }
        return seed;
    }

    /** Keeps the selection to resync to after the data changes. */
    void rememberSyncState() {
        if (getChildCount() > 0) {
            needSync = true;
            syncMode = SYNC_SELECTED_POSITION;
            if (selectedPosition >= 0) {
                syncRowId = nextSelectedRowId;
                syncPosition = nextSelectedPosition;
            } else {
                syncRowId = INVALID_ROW_ID;
                syncPosition = firstPosition;
            }
        }
    }

    /** Registered on the adapter: a change re-reads the count and relayouts. */
    class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataChanged = true;
            oldItemCount = itemCount;
            itemCount = getAdapter() == null ? 0 : getAdapter().getCount();
            if (oldItemCount == 0 && itemCount > 0 || getAdapter() != null && getAdapter().hasStableIds()) {
                rememberSyncState();
            }
            updateEmptyStatus();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            oldItemCount = itemCount;
            itemCount = 0;
            selectedPosition = INVALID_POSITION;
            selectedRowId = INVALID_ROW_ID;
            nextSelectedPosition = INVALID_POSITION;
            nextSelectedRowId = INVALID_ROW_ID;
            needSync = false;
            checkSelectionChanged();
            updateEmptyStatus();
            requestLayout();
        }
    }
}
