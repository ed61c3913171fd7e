package com.taltalia.myeditor.editor.widget.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * The older editor's thumbnail strip: one square child of TimelineConstants.thumbSize per 3000 ms
 * of the storyboard, laid out side by side and scrolled so that the current time sits at the
 * horizontal centre (the playhead). Below the thumbnails RangeBarDrawer draws one row of bars per
 * effect type. Touches are handled by the layout around it (VideoEditorSeekLayout).
 */
public class VeGallery2 extends VeAbsSpinner {

    private int childWidth = TimelineConstants.thumbSize;
    /** Pixels the strip is scrolled: the x of the current time measured from time 0. */
    private int scrollPx = 0;
    private RangeBarDrawer rangeBarDrawer;

    public VeGallery2(Context context) {
        super(context);
    }

    public VeGallery2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VeGallery2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the storyboard: one thumbnail per 3000 ms segment (from TimelineThumbnailLoader, which
     * must have been initialised with the same storyboard) and its effect range bars.
     */
    public void setStoryboard(QStoryboard storyboard) {
        if (storyboard == null) {
            rangeBarDrawer = null;
            setAdapter(null);
            return;
        }
        rangeBarDrawer = new RangeBarDrawer(this, storyboard);
        int duration = storyboard.getDuration();
        int count = duration / 3000 + (duration % 3000 > 0 ? 1 : 0);
        setAdapter(new ThumbnailAdapter(count));
    }

    /** Redraws the thumbnails, e.g. after the loader decoded another segment. */
    public void refreshThumbnails() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    public int getChildWidth() {
        return childWidth;
    }

    /** The x, in this view, where time 0 is drawn: the centre minus the scrolled distance. */
    public int getStartOffset() {
        return getWidth() / 2 - scrollPx;
    }

    /** Scrolls the strip so that the time (ms) sits under the centre. */
    public void setTimePosition(int timeMs) {
        int px = TimelineConstants.toPixel(Math.max(timeMs, 0));
        if (px == scrollPx) {
            return;
        }
        scrollPx = px;
        positionChildren();
        int position = childWidth > 0 ? px / childWidth : 0;
        if (itemCount > 0 && position != selectedPosition) {
            int target = Math.min(position, itemCount - 1);
            setNextSelectedPositionInt(target);
            setSelectedPositionInt(target);
            checkSelectionChanged();
        }
        invalidate();
    }

    /** Moves the selection by i items: the selected item's start goes under the centre. */
    @Override
    void layoutSelection(int i, boolean z) {
        if (itemCount <= 0) {
            return;
        }
        int target = Math.max(0, Math.min(itemCount - 1, nextSelectedPosition));
        setSelectedPositionInt(target);
        scrollPx = target * childWidth;
        positionChildren();
        checkSelectionChanged();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        blockLayoutRequests = true;
        layoutChildren();
        blockLayoutRequests = false;
    }

    private void layoutChildren() {
        if (dataChanged) {
            handleDataChanged();
        }
        if (itemCount == 0 || adapter == null) {
            resetState();
            return;
        }
        if (nextSelectedPosition >= 0) {
            setSelectedPositionInt(nextSelectedPosition);
        }
        recycleChildViews();
        detachAllViewsFromParent();
        firstPosition = 0;
        for (int position = 0; position < itemCount; position++) {
            View child = recycleBin.getScrapView(position);
            child = adapter.getView(position, child, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(childWidth, TimelineConstants.thumbSize);
            }
            addViewInLayout(child, -1, lp, true);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(TimelineConstants.thumbSize, MeasureSpec.EXACTLY));
        }
        recycleBin.clear();
        positionChildren();
        dataChanged = false;
        needSync = false;
        setNextSelectedPositionInt(selectedPosition);
        checkSelectionChanged();
        invalidate();
    }

    /** Places child i at the start offset plus i thumbnails, centred vertically. */
    private void positionChildren() {
        int left = getStartOffset();
        int top = (getHeight() - TimelineConstants.thumbSize) / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int x = left + (firstPosition + i) * childWidth;
            child.layout(x, top, x + childWidth, top + TimelineConstants.thumbSize);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rangeBarDrawer != null) {
            rangeBarDrawer.draw(canvas, getHeight());
        }
    }

    /** One ImageView per 3000 ms segment, showing the loader's bitmap for it once decoded. */
    private static class ThumbnailAdapter extends BaseAdapter {
        private final int count;

        ThumbnailAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bitmap = TimelineThumbnailLoader.getInstance().getThumbnail(position);
            view.setImageBitmap(bitmap);
            return view;
        }
    }
}
