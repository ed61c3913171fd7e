/*
 * Abstract base for adapter-backed spinner views built on VeAdapterView, using its inherited
 * selection fields such as selectedPosition, firstPosition and itemCount. It holds the
 * SpinnerAdapter, registers an observer on it, and sizes itself from the selected item's view.
 * That view is cached in a RecycleBin keyed by adapter position, so a later layout can reuse it.
 * Subclasses place children in layoutSelection. setSelectionInternal and onMeasure raise
 * blockLayoutRequests around work that would otherwise call requestLayout again. The selected row
 * id and position are saved with the view state and resynced on restore.
 */
package com.taltalia.myeditor.editor.widget.timeline;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

public abstract class VeAbsSpinner extends VeAdapterView<SpinnerAdapter> {
    SpinnerAdapter adapter;
    int lastHeightMeasureSpec;
    int lastWidthMeasureSpec;
    /**
     * Lower bounds for spinnerPadding. The larger of the real padding and these values is used.
     */
    int minPaddingBottom = 0;
    int minPaddingLeft = 0;
    int minPaddingRight = 0;
    int minPaddingTop = 0;
    /**
     * While true, requestLayout is silently dropped rather than queued.
     */
    protected boolean blockLayoutRequests;
    private DataSetObserver dataSetObserver;
    private Rect hitRect;
    View selectedView = null;
    /**
     * Effective padding, recomputed at the start of every onMeasure.
     */
    Rect spinnerPadding = new Rect();
    RecycleBin recycleBin = new RecycleBin();

    /**
     * Receives the difference between the new and current selected positions, plus whether to
     * animate.
     */
    abstract void layoutSelection(int i, boolean z);

    public VeAbsSpinner(Context context) {
        super(context);
        initAbsSpinner();
    }

    public VeAbsSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VeAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAbsSpinner();
    }

    private void initAbsSpinner() {
        setFocusable(true);
        setWillNotDraw(false);
    }

    /**
     * Skips the change when position equals oldSelectedPosition. The delta is taken before the
     * next position is stored: for example, selectedPosition 3 and position 5 give a delta of 2.
     */
    void setSelectionInternal(int position, boolean animate) {
        if (position != this.oldSelectedPosition) {
            // Child changes made inside layoutSelection would otherwise trigger another layout
            // pass.
            this.blockLayoutRequests = true;
            int delta = position - this.selectedPosition;
            setNextSelectedPositionInt(position);
            layoutSelection(delta, animate);
            this.blockLayoutRequests = false;
        }
    }

    /**
     * Keys each child by its adapter position. With firstPosition 10 and three children, the keys
     * are 10, 11 and 12. The children stay attached.
     */
    void recycleChildViews() {
        int childCount = getChildCount();
        RecycleBin recycleBin2 = this.recycleBin;
        for (int i = 0; i < childCount; i++) {
            recycleBin2.addScrapView(this.firstPosition + i, getChildAt(i));
        }
    }

    void resetState() {
        this.dataChanged = false;
        this.needSync = false;
        // Removes the children without requesting a layout. The invalidate at the end only
        // redraws.
        removeAllViewsInLayout();
        this.oldSelectedPosition = -1;
        this.oldSelectedRowId = Long.MIN_VALUE;
        setSelectedPositionInt(-1);
        setNextSelectedPositionInt(-1);
        invalidate();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SpinnerAdapter getAdapter() {
        return this.adapter;
    }

    public int getCount() {
        return this.itemCount;
    }

    /**
     * Returns null when there are no items or no selection. Otherwise it maps the adapter position
     * to a child index: selectedPosition 12 with firstPosition 10 gives child 2. Android's
     * getChildAt returns null when that index is out of range.
     */
    public View getSelectedView() {
        if (this.itemCount <= 0 || this.selectedPosition < 0) {
            return null;
        }
        return getChildAt(this.selectedPosition - this.firstPosition);
    }

    @Override
    void handleDataChanged() {
        super.handleDataChanged();
    }

    /**
     * Package-private, so same-package subclasses can change the size that onMeasure adds padding
     * to.
     */
    int getViewHeight(View view) {
        return view.getMeasuredHeight();
    }

    int getViewWidth(View view) {
        return view.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // Each side takes the larger of the real padding and its minimum.
        this.spinnerPadding.left = getPaddingLeft() > this.minPaddingLeft ? getPaddingLeft() : this.minPaddingLeft;
        this.spinnerPadding.top = getPaddingTop() > this.minPaddingTop ? getPaddingTop() : this.minPaddingTop;
        this.spinnerPadding.right = getPaddingRight() > this.minPaddingRight ? getPaddingRight() : this.minPaddingRight;
        this.spinnerPadding.bottom = getPaddingBottom() > this.minPaddingBottom ? getPaddingBottom() : this.minPaddingBottom;
        // A pending adapter change is applied first, so the measured item matches the current
        // data.
        if (this.dataChanged) {
            handleDataChanged();
        }
        int preferredHeight = 0;
        int preferredWidth = 0;
        boolean needsMeasuring = true;
        int selectedPosition = getSelectedItemPosition();
        // 1073741824 is MeasureSpec.EXACTLY. The selected item is measured only when the width is
        // not exact, an item is selected and an adapter is set.
        if (!(widthMode == 1073741824 || selectedPosition < 0 || this.adapter == null)) {
            View view = this.recycleBin.getScrapView(selectedPosition);
            if (view == null) {
                // A null convertView makes the adapter build a new view.
                view = this.adapter.getView(selectedPosition, null, this);
            }
            if (view != null) {
                // Put back in the bin because getScrapView removed it, so layout can reuse this
                // view instead of building it again.
                this.recycleBin.addScrapView(selectedPosition, view);
            }
            if (view != null) {
                if (view.getLayoutParams() == null) {
                    // setLayoutParams requests a layout, which is swallowed here.
                    this.blockLayoutRequests = true;
                    view.setLayoutParams(generateDefaultLayoutParams());
                    this.blockLayoutRequests = false;
                }
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                // For example, a 40 px tall item with top padding 4 and bottom padding 6 gives 50.
                preferredHeight = getViewHeight(view) + this.spinnerPadding.top + this.spinnerPadding.bottom;
                preferredWidth = getViewWidth(view) + this.spinnerPadding.left + this.spinnerPadding.right;
                needsMeasuring = false;
            }
        }
        // Without a measured item the height is padding only. Width gets padding only when the
        // mode is UNSPECIFIED (0); otherwise it stays 0 and the suggested minimum and resolveSize
        // decide.
        if (needsMeasuring) {
            preferredHeight = this.spinnerPadding.top + this.spinnerPadding.bottom;
            if (widthMode == 0) {
                preferredWidth = this.spinnerPadding.left + this.spinnerPadding.right;
            }
        }
        int preferredHeight2 = Math.max(preferredHeight, getSuggestedMinimumHeight());
        int preferredWidth2 = Math.max(preferredWidth, getSuggestedMinimumWidth());
        // Despite its name, widthSize holds the resolved height and is passed as the height
        // argument.
        int widthSize = resolveSize(preferredHeight2, heightMeasureSpec);
        setMeasuredDimension(resolveSize(preferredWidth2, widthMeasureSpec), widthSize);
        this.lastHeightMeasureSpec = heightMeasureSpec;
        this.lastWidthMeasureSpec = widthMeasureSpec;
    }

    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState below.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // A negative id means nothing was selected, so only the superclass state is restored.
        // Otherwise the row id and position are queued for syncing on the next layout.
        if (ss.selectedId >= 0) {
            this.dataChanged = true;
            this.needSync = true;
            this.syncRowId = ss.selectedId;
            this.syncPosition = ss.position;
            this.syncMode = 0;
            requestLayout();
        }
    }

    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.selectedId = getSelectedItemId();
        // The position is stored only when a valid id exists, and -1 otherwise.
        ss.position = ss.selectedId >= 0 ? getSelectedItemPosition() : -1;
        return ss;
    }

    public int pointToPosition(int x, int y) {
        // The hit rectangle is allocated on the first call and reused afterwards.
        Rect frame = this.hitRect;
        if (frame == null) {
            Rect rect = new Rect();
            this.hitRect = rect;
            frame = rect;
        }
        // Scans from the last child so the topmost of overlapping children wins. Returns
        // an adapter position, or -1 on a miss.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // INVISIBLE and GONE children can never be hit.
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return this.firstPosition + i;
                }
            }
        }
        return -1;
    }

    public void requestLayout() {
        if (!this.blockLayoutRequests) {
            super.requestLayout();
        }
    }

    public void setAdapter(SpinnerAdapter adapter2) {
        // The old adapter is unregistered and the view reset before the swap, so the old adapter
        // stops sending change notifications.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
            resetState();
        }
        this.adapter = adapter2;
        this.oldSelectedPosition = -1;
        this.oldSelectedRowId = Long.MIN_VALUE;
        if (this.adapter != null) {
            this.oldItemCount = this.itemCount;
            this.itemCount = this.adapter.getCount();
            checkSelectionChanged();
            VeAdapterView.AdapterObserver adapterObserver = new VeAdapterView.AdapterObserver();
            this.dataSetObserver = adapterObserver;
            this.adapter.registerDataSetObserver(adapterObserver);
            // A non-empty adapter selects position 0, and an empty one leaves the selection at -1.
            int position = this.itemCount > 0 ? 0 : -1;
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
            if (this.itemCount == 0) {
                updateEmptyStatus();
            }
        } else {
            // A null adapter clears the selection and the children and shows the empty state.
            checkSelectionChanged();
            resetState();
            updateEmptyStatus();
        }
        requestLayout();
    }

    /**
     * Only records the next position and asks for a layout and a redraw. layoutSelection is not
     * called here.
     */
    public void setSelection(int position) {
        setNextSelectedPositionInt(position);
        requestLayout();
        invalidate();
    }

    public void setSelection(int position, boolean animate) {
        // Animation is kept only when the target is among the current children. With firstPosition
        // 10 and 5 children the range is 10 to 14, so position 16 is set without animation.
        if (!animate || this.firstPosition > position || position > (this.firstPosition + getChildCount()) - 1) {
            animate = false;
        }
        setSelectionInternal(position, animate);
    }

    /**
     * The constructor reads the id and then the position, in the same order writeToParcel writes
     * them, and the two must stay matched.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        long selectedId;
        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.selectedId = in.readLong();
            this.position = in.readInt();
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(this.selectedId);
            out.writeInt(this.position);
        }

        public String toString() {
            return "VeAbsSpinner.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " selectedId=" + this.selectedId + " position=" + this.position + "}";
        }
    }

    /**
     * Holds at most one view per adapter position, and a new put replaces the old one. A hit in
     * getScrapView removes the entry, so each cached view is handed out once.
     */
    class RecycleBin {
        private SparseArray<View> views = new SparseArray<>();

        View getScrapView(int position) {
            View result = this.views.get(position);
            if (result != null) {
                this.views.delete(position);
            }
            return result;
        }

        void clear() {
            SparseArray<View> scrap = this.views;
            int count = scrap.size();
            for (int i = 0; i < count; i++) {
                View view = scrap.valueAt(i);
                if (view != null) {
                    // Cached views are detached children, so they are removed as detached views
                    // before the map is emptied.
                    VeAbsSpinner.this.removeDetachedView(view, true);
                }
            }
            scrap.clear();
        }

        public void addScrapView(int position, View view) {
            this.views.put(position, view);
        }
    }
}
