package com.taltalia.myeditor.editor.videotrim.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The thumbnail strip of the picture-in-picture trim panel (AdvanceTrimPanel): a row of square
 * thumbnails of the clip that the user can drag sideways when the clip is longer than the trim
 * limit. Drags are reported to the ScrollListener (TrimController turns them into trim times).
 */
public class VePIPGallery extends HorizontalScrollView {

    /** Drag start, every scroll position (pixels from the strip's start), drag end. */
    public interface ScrollListener {
        void onScrollStart();

        void onScrollChanged(int scrollX);

        void onScrollEnd();
    }

    private final LinearLayout strip;
    private ScrollListener scrollListener;
    private boolean dragging = false;
    private final Runnable settleCheck = new Runnable() {
        private int lastX = -1;

        @Override
        public void run() {
            // A fling keeps moving after the finger is up: the drag ends once the position settles.
            if (getScrollX() == lastX) {
                lastX = -1;
                dragging = false;
                if (scrollListener != null) {
                    scrollListener.onScrollEnd();
                }
            } else {
                lastX = getScrollX();
                postDelayed(this, 50);
            }
        }
    };

    public VePIPGallery(Context context) {
        this(context, null);
    }

    public VePIPGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setClipToPadding(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /** Fills the strip with count empty square items of the given side. */
    public void setItems(int count, int itemSize) {
        strip.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView item = new ImageView(getContext());
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            strip.addView(item, new LinearLayout.LayoutParams(itemSize, itemSize));
        }
    }

    /** Shows the decoded thumbnail of item index. */
    public void setItemBitmap(int index, Bitmap bitmap) {
        if (index >= 0 && index < strip.getChildCount()) {
            ((ImageView) strip.getChildAt(index)).setImageBitmap(bitmap);
        }
    }

    public int getItemCount() {
        return strip.getChildCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(settleCheck);
            if (!dragging) {
                dragging = true;
                if (scrollListener != null) {
                    scrollListener.onScrollStart();
                }
            }
        }
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(settleCheck, 50);
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null && l != oldl) {
            scrollListener.onScrollChanged(l);
        }
    }

    /** Stops the pending drag-end check and empties the strip. */
    public void release() {
        removeCallbacks(settleCheck);
        scrollListener = null;
        strip.removeAllViews();
    }
}
