/*
 * Horizontally scrolling view that hosts at most one ClipTrimView and maps the scroll offset to a
 * time position through zoomScale, in time units per pixel. setClipBean sets the zoom so the clip
 * length fits the screen width minus both side paddings, then builds the child view. Scroll
 * callbacks from the base class become listener calls: user scrolls report the position, drag
 * start and end call onPlayStart and onPlayStop, and settling reports the selection start. Layout,
 * measure and size changes are forwarded to the inner ClipTrimHolder.
 */
package com.taltalia.myeditor.supertimeline.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.ItemEventListener;
import com.taltalia.myeditor.supertimeline.d.PlaybackListener;
import com.taltalia.myeditor.supertimeline.d.SelectionListener;
import com.taltalia.myeditor.supertimeline.plug.clip.ClipTrimView;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.Preconditions2;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.BitmapCache;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

public class BaseSuperTimeLineForTrim extends MyScrollViewForTrim {
    protected Typeface typeface = Typeface.DEFAULT;
    private Vibrator vibrator;
    protected boolean trimActive = false;

    /**
     * Gap left of the clip view. Doubled, it is the extra scrollable width added to the clip.
     */
    protected float sidePadding = DisplayUtils.dpToPixel(getContext(), 32);

    protected float topPadding = DisplayUtils.dpToPixel(getContext(), 58);


    /**
     * Time units per pixel. The initial value maps 1500 units to 58 dp, and setClipBean replaces
     * it. Dividing a position by it converts back to pixels.
     */
    protected float zoomScale = 1500f / DisplayUtils.dpToPixel(getContext(), 58);

    protected ItemEventListener timeLineCallback;
    protected SelectionListener trimTimeLineListener;



    protected PlaybackListener scrollListener;

    protected ThumbnailManager thumbnailManager;
    protected BitmapCache ruler;


    protected long totalDuration;
    protected long currentPosition;

    protected CurTimeViewProvider viewProvider;
    protected ClipTrimHolder clipHolder;

    public BaseSuperTimeLineForTrim(Context context) {
        super(context);
        init();
    }

    public BaseSuperTimeLineForTrim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSuperTimeLineForTrim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onUserScroll() {
        super.onUserScroll();
        // Truncates the pixel-to-time product: scrollX 100 at zoomScale 30 gives 3000. At the
        // right edge the product may fall short of the full duration, which the check below
        // corrects.
        currentPosition = (long) (getScrollX() * zoomScale);
        // at the right edge, the position is at least the total duration
        if(getScrollX() == getChildTotalWidth() - getWidth()) {
            currentPosition = totalDuration > currentPosition ? totalDuration : currentPosition;
        }
        if (scrollListener != null) {
            scrollListener.onTimeFlag(currentPosition, true);
        }
        if (timeLineCallback != null) {
            timeLineCallback.onDragStart();
        }
    }

    @Override
    protected void onDragStart() {
        if (scrollListener != null) {
            scrollListener.onPlayStart();
        }
    }

    @Override
    protected void onDragEnd() {
        if (scrollListener != null) {
            scrollListener.onPlayStop();
        }
    }

    @Override
    protected void onTap() {
        if (timeLineCallback != null) {
            timeLineCallback.setDragEnabled(true);
        }
    }

    @Override
    protected void onComputeScrollEnd() {
        super.onComputeScrollEnd();
        // Refreshes the child's offset before reporting. This report passes false, while
        // onStopScroll passes true for the same conversion, so listeners can tell the two apart.
        clipHolder.updatePosition();
        if (trimTimeLineListener != null) {
            trimTimeLineListener.onSelectionChanged((int) (getScrollX() * zoomScale), false);
        }
    }

    @Override
    protected void onStopScroll() {
        super.onStopScroll();
        if (trimTimeLineListener != null) {
            trimTimeLineListener.onSelectionChanged((int) (getScrollX() * zoomScale), true);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected int getChildTotalWidth() {
        // Before a clip is set, the content is exactly as wide as the view, which gives a scroll
        // range of 0.
        if (clipHolder.clipTrimView == null) {
            return getWidth();
        }
        int childTotalWidth = 0;
        // Padding on both sides plus the clip width: 96 px padding and a 1000 px clip give 1192.
        // The compound float assignment truncates.
        childTotalWidth += sidePadding * 2;
        childTotalWidth += clipHolder.clipTrimView.getHopeWidth();
        return childTotalWidth;
    }

    @Override
    protected int getScrollRange() {
        return Math.max(0, getChildTotalWidth() - getWidth());
    }

    /**
     * Runs from every constructor. clipHolder is created here, and every layout, measure, size and
     * scroll callback below dereferences it.
     */
    protected void init() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        thumbnailManager = new ThumbnailManager();
        ruler = new BitmapCache(getContext());
        // The getters return the live fields rather than values captured now, so later reads see
        // the current typeface. getState returns null and isSelectable always returns true.
        viewProvider = new CurTimeViewProvider() {
            @Override
            public BitmapCache getTimeLineData() {
                return ruler;
            }

            @Override
            public ThumbnailManager getThumbnailInfo() {
                return thumbnailManager;
            }

            @Override
            public Typeface getTypeface() {
                return typeface;
            }

            @Override
            public BaseSuperTimeLine.TimelineState getState() {
                return null;
            }

            @Override
            public boolean isSelectable() {
                return true;
            }
        };
        clipHolder = new ClipTrimHolder();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        clipHolder.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        clipHolder.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipHolder.onSizeChanged(w, h, oldw, oldh);
    }

    public void setClipBean(VideoClip bitmapBean, int videoTotalLength) {
        // Zoom is total length divided by the usable display width, not the view width. For
        // example, 60000 over 1080 - 192 = 888 px gives about 67.6 per pixel. The holder then
        // builds the new view with this updated zoomScale.
        setZoom(videoTotalLength / (getResources().getDisplayMetrics().widthPixels - sidePadding * 2));
        clipHolder.setClipBean(bitmapBean);
    }

    public void setTrimTimeLineListener(SelectionListener timeLineListener) {
        this.trimTimeLineListener = timeLineListener;
    }


    protected void setZoom(float zoomScale) {
        if (this.zoomScale == zoomScale) {
            return;
        }
        this.zoomScale = zoomScale;
        clipHolder.onZoomChanged();
        // Keeps the same time under the new scale by converting currentPosition back to pixels:
        // position 3000 at scale 60 scrolls to x 50. requestLayout then triggers onMeasure and
        // onLayout, which forward to clipHolder.
        scrollToClamped((int) (currentPosition / zoomScale), 0);
        requestLayout();
    }

    /**
     * Owns the single clip view and its data. As an inner class it reads the outer zoomScale,
     * paddings and scroll position directly.
     */
    class ClipTrimHolder {
        ClipTrimView clipTrimView;
        VideoClip clipBean;

        public void updatePosition() {
            if (clipTrimView != null) {
                // Passes the child's left edge relative to the scroll position, together with the
                // current time. A child at x 96 with scrollX 50 gets offset 46.
                clipTrimView.setOffset(clipTrimView.getX() - BaseSuperTimeLineForTrim.this.getScrollX(), currentPosition);
            }
        }

        public void onZoomChanged() {
            if (clipTrimView != null) {
                clipTrimView.setScaleRuler(zoomScale, 0);
            }
        }

        public void onLayout(boolean changed, int l, int t, int r, int b) {
            if (clipTrimView != null) {
                clipTrimView.layout((int) sidePadding, (int) topPadding
                        , (int) (sidePadding + clipTrimView.getHopeWidth())
                        , (int) (topPadding + clipTrimView.getHopeHeight()));
            }
        }

        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (clipTrimView != null) {
                clipTrimView.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (clipTrimView != null) {
                clipTrimView.setParentWidth(getWidth());
            }
        }

        public void setClipBean(final VideoClip clipBean) {
            Preconditions2.checkMainThread();
            this.clipBean = clipBean;
            // Any previous view is dropped first, so passing null simply clears the timeline.
            removeAllViews();
            clipTrimView = null;
            if (clipBean == null) {
                return;
            }
            if (clipBean.length > clipBean.startTime) {
                timeLineCallback.onMessage("addClip length=" + clipBean.length
                        + ",innerTotalProgress=" + clipBean.startTime);
            }


            clipTrimView = new ClipTrimView(getContext(), clipBean, viewProvider);
            // Width and zoom are applied before addView. These are the same values that
            // onSizeChanged and onZoomChanged refresh later.
            clipTrimView.setParentWidth(getWidth());
            clipTrimView.setScaleRuler(zoomScale, 0);
            addView(clipTrimView);
        }
    }
}
