/*
 * Lays out a scrolling multi-track timeline: a ruler, a clip row, music rows and overlay rows.
 * Each track is run by an inner layer that owns its beans, a bean-to-view map and a lazily built
 * API object. All layers share zoom (ms per pixel), scrollTime and state, and place a view at its
 * time divided by zoom plus half the view width. Each clip change recomputes start times and
 * pushes the total through setClipMaxTime, which resets the zoom limits and rescales every layer.
 * MyScrollView hooks bring scrolls, pinches and blocked touches; a blocked touch drives a music or
 * overlay drag whose steps go to a listener.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.api.ClipApi;
import com.taltalia.myeditor.supertimeline.api.MusicApi;
import com.taltalia.myeditor.supertimeline.api.OtherApi;
import com.taltalia.myeditor.supertimeline.api.PopApi;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.AlignListener;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.supertimeline.d.DragListener;
import com.taltalia.myeditor.supertimeline.d.ItemEventListener;
import com.taltalia.myeditor.supertimeline.d.PlaybackListener;
import com.taltalia.myeditor.supertimeline.d.TimelineHost;
import com.taltalia.myeditor.supertimeline.plug.SelectAnimationListener;
import com.taltalia.myeditor.supertimeline.plug.TimeLevelCalculator;
import com.taltalia.myeditor.supertimeline.plug.TimeRulerView;
import com.taltalia.myeditor.supertimeline.plug.clip.ClipCoverView;
import com.taltalia.myeditor.supertimeline.plug.clip.ClipEndView;
import com.taltalia.myeditor.supertimeline.plug.clip.ClipView;
import com.taltalia.myeditor.supertimeline.plug.clip.CrossView;
import com.taltalia.myeditor.supertimeline.plug.music.MusicViewGroup;
import com.taltalia.myeditor.supertimeline.plug.sticker.StickerView;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The editor's super timeline: clip track, music track and overlay ("pop") track laid out by time,
 * with a centre line marking the play head. Time and pixels are joined by {@code zoom} (ms per
 * pixel): the content starts half a view width in, so scrollX * zoom is the play-head time.
 *
 * Ported from the gallery's twin com.weldelix.gallery.widget.kit.supertimeline.view.BaseSuperTimeLine
 * (same layout rules: clips end to end from getWidth() / 2, transitions centred on clip edges, the
 * end view after the last clip, zoom limits from the screen width and a 20 s minimum, the play head
 * kept on its time when the zoom changes), renamed to the editor's fields and beans. The twin's
 * drag-to-sort code is not ported: clips are moved through the APIs. A song's and an overlay's bar are
 * trimmed by their handles and moved after a long press, as the twin's MusicManager and StickerManager do.
 */
public class BaseSuperTimeLine extends MyScrollView {

    /**
     * Which track is being edited; layout reads it to give views real bounds or a zero rect:
     * transitions in Clip and FBClip, the end view in Clip only, the cover in Clip and Clip_Cover,
     * music rows in both music states, overlays in Sticker.
     */
    public enum TimelineState {
        Clip,
        Clip_Cover,
        FBClip,
        Sticker,
        Music,
        Music_Record
    }

    // region dependencies

    protected OtherApi timelineApi;
    protected CurTimeViewProvider timelineContext;
    /**
     * Optional; state changes and the time text reach it only while it is set.
     */
    protected SuperTimeLineFloat floatView;

    /**
     * Gets taps on the end view (onLayoutStart), on the cover (onLayoutEnd), on a clip
     * (onItemSelected, after the selection) and on a transition (onTrackSelected).
     */
    protected TimelineHost clipListener;
    /**
     * Gets setDragEnabled(true) on a tap on empty space, and onDragStart on a clip long press
     * unless disableClipLongPress is set.
     */
    protected ItemEventListener clipEditListener;
    /**
     * Gets each music drag step through onAlignedRange and a tap on a music bar as onAlignCancel;
     * while it is null, startDrag refuses every drag.
     */
    protected AlignListener musicListener;
    /**
     * Gets overlay taps, key-frame picks and each trim or move step through onClipAligned; while
     * it is null, a long press does nothing and a blocked touch only drops the block.
     */
    protected ClipListener stickerListener;
    /**
     * Gets the play-head time after a user scroll, onPlayStart and onPlayStop around a drag of the
     * track, and the current zoom when a pinch starts and when it ends.
     */
    protected PlaybackListener scrollListener;
    protected DragListener selectionListener;

    /**
     * Child views reach both caches only through timelineContext.
     */
    protected ThumbnailManager thumbnailCache;
    protected BitmapCache bitmapCache;
    protected Typeface typeface = Typeface.DEFAULT;
    /**
     * Maps a zoom to the ruler's level time, which every layer passes with zoom to its views'
     * setScaleRuler; setZoom updates it before the layers read it.
     */
    protected TimeLevelCalculator levelCalculator;

    // endregion

    // region state

    protected long scrollTime;
    /**
     * setClipMaxTime keeps this equal to clipMaxTime; it caps music and overlay drags, sets
     * maxZoom and is the total shown in the time text.
     */
    protected long totalDuration;
    /**
     * Sum of the clips' effective lengths from rebuildOrder; it sizes the scroll content and
     * places the end view.
     */
    protected long clipMaxTime;
    protected TimelineState state = TimelineState.Clip;
    /**
     * The highlighted bean, compared by identity; a layer's remove clears it when that bean
     * leaves.
     */
    protected TimelineItem selectedItem;
    /**
     * Views read this through timelineContext.isSelectable.
     */
    protected boolean selectBoardEnable = true;
    protected boolean disableClipLongPress;
    protected boolean zoomEnabled = true;
    protected boolean scrollEnabled = true;

    /**
     * Milliseconds per pixel: a pixel position is time / zoom and a time is pixels * zoom.
     */
    protected float zoom = 0;
    /**
     * 0 means not yet computed; setZoom computes both on first use, and setClipMaxTime recomputes
     * them for each new total.
     */
    protected float minZoom = 0, maxZoom = 0;
    /**
     * Width of one clip unit in pixels; it fixes the starting zoom, minZoom and the cover's
     * vertical centring.
     */
    protected float clipUnitPx;

    /**
     * Drawn by dispatchDraw over all children.
     */
    protected CenterLine centerLine;
    protected TimeCursor timeCursor;
    protected ClipLayer clipLayer;
    protected MusicLayer musicLayer;
    protected StickerLayer stickerLayer;
    protected RulerLayer rulerLayer;

    // endregion

    public BaseSuperTimeLine(Context context) {
        super(context);
        init();
    }

    public BaseSuperTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSuperTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        // At density 3 a 58 dp unit is 174 px, so the next line starts zoom at about 8.62 ms per
        // pixel.
        clipUnitPx = DisplayUtils.dpToPixel(getContext(), 58);
        // 1500 ms on one clip unit, as in the twin.
        zoom = 1500 / clipUnitPx;
        // Must exist before the layers, whose constructors read its level time.
        levelCalculator = new TimeLevelCalculator(getContext(), zoom);
        thumbnailCache = new ThumbnailManager();
        bitmapCache = new BitmapCache(getContext());
        // Views keep this provider and read the live fields through it, so later changes to state,
        // typeface or selectability reach them without rewiring.
        timelineContext = new CurTimeViewProvider() {
            @Override
            public BitmapCache getTimeLineData() {
                return bitmapCache;
            }

            @Override
            public ThumbnailManager getThumbnailInfo() {
                return thumbnailCache;
            }

            @Override
            public Typeface getTypeface() {
                return typeface;
            }

            @Override
            public TimelineState getState() {
                return state;
            }

            @Override
            public boolean isSelectable() {
                return selectBoardEnable;
            }
        };
        centerLine = new CenterLine();
        timeCursor = new TimeCursor();
        // The layers come last: their constructors hand timelineContext, zoom and the level time
        // to the views they create. The ruler and clip layers add their fixed views here, so the
        // ruler is the first child.
        rulerLayer = new RulerLayer();
        clipLayer = new ClipLayer();
        musicLayer = new MusicLayer();
        stickerLayer = new StickerLayer();
    }

    // region MyScrollView hooks

    @Override
    protected boolean onBlockedTouch(MotionEvent ev) {
        // Blocked (a board holds the timeline, or a bar is dragged): touches are eaten; a bar's drag takes them.
        TouchBlockState.TouchBlockType mode = touchBlockController.getTouchBlock();
        if (mode == TouchBlockState.TouchBlockType.MusicLeft || mode == TouchBlockState.TouchBlockType.MusicRight
                || mode == TouchBlockState.TouchBlockType.MusicCenter) {
            // onDrag takes no mode: which edge moves was fixed when startDrag stored
            // dragAlignment.
            musicLayer.onDrag(ev);
        } else if (mode == TouchBlockState.TouchBlockType.StickerLeft || mode == TouchBlockState.TouchBlockType.StickerRight
                || mode == TouchBlockState.TouchBlockType.StickerCenter) {
            // The overlay handler gets the mode, which chooses a move or a left or right trim.
            stickerLayer.onTouch(mode, ev);
        }
        return true;
    }

    @Override
    protected void onTouchDown(MotionEvent ev) {
    }

    @Override
    protected void onUserScroll() {
        super.onUserScroll();
        // Example: zoom 10 and lastTime 1234 give pixel 123; a pass at scrollX 123 returns below,
        // where recomputing would have sent 1230 to the player.
        long lastTime = scrollTime;
        // A pass where the track did not move (a redraw) is no scroll: the player is not sent there.
        // That is a track still where the last time put it (a tapped clip's start, the player's time),
        if (getScrollX() == (int) (lastTime / zoom)) {
            return;
        }
        // Scroll pixels are ints; at the right end the time is raised to the full length.
        scrollTime = (long) (getScrollX() * zoom);
        // Example: clipMaxTime 10005 at zoom 10 gives a scroll range of 1000 px; at that end 1000
        // * 10 = 10000 is raised to 10005.
        if (getScrollX() == getChildTotalWidth() - getWidth()) {
            scrollTime = Math.max(clipMaxTime, scrollTime);
        }
        // or one whose pixel gives the last time again (a redraw after a drag).
        if (scrollTime == lastTime) {
            return;
        }
        // Only a time that changed reaches the time text and scrollListener.
        timeCursor.updateTime(scrollTime);
        if (scrollListener != null) {
            scrollListener.onTimeFlag(scrollTime, true);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs for every scroll pixel, whether from the user or from code; each layer re-offsets
        // its views from scrollX and scrollTime, though the overlay layer's update is empty.
        super.onScrollChanged(l, t, oldl, oldt);
        rulerLayer.updateOffset();
        clipLayer.updateOffset();
        musicLayer.updateOffset();
        stickerLayer.updateOffset();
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
    protected void onTapWithoutDrag() {
        // A tap on empty timeline space: the current board is told, as the trim timeline does.
        if (clipEditListener != null) {
            clipEditListener.setDragEnabled(true);
        }
    }

    @Override
    protected void onPinchStart() {
        if (scrollListener != null) {
            scrollListener.onZoomIn(zoom);
        }
    }

    @Override
    protected void onPinchEnd() {
        if (scrollListener != null) {
            scrollListener.onZoomOut(zoom);
        }
    }

    @Override
    protected void onPinchScale(double lastPinchSpan, double span) {
        // The flag gates only pinches; onZoomChanged calls setZoom without checking it. Example:
        // fingers moving from 200 to 400 px apart halve zoom, so 20 ms per pixel becomes 10 and
        // each second takes twice the width.
        if (!zoomEnabled) {
            return;
        }
        // zoom is ms per pixel, so spreading the fingers (span grows) lowers it.
        setZoom((float) (zoom * (lastPinchSpan / span)));
    }

    @Override
    protected void onEdgeScroll(boolean left) {
        // MyScrollView passes true at the left edge, as the twin's StickerScrollView does.
        int offset = left ? getScrollX() - 10 : getScrollX() + 10;
        // Each call moves 10 px toward the edge the finger holds.
        scrollToClamped(offset, 0);
        // A MOVE at the held finger goes on to the dragged bar, so it follows the scroll (the twin's onEdgeAutoScroll).
        long time = SystemClock.uptimeMillis();
        MotionEvent move = MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, lastTouchX, lastTouchY, 0);
        // The handlers recompute the time from the unchanged finger x plus the new scrollX, so the
        // bar moves by the scrolled amount.
        onBlockedTouch(move);
        // Obtained events come from a pool, so the synthetic one is handed back after use.
        move.recycle();
    }

    @Override
    protected boolean isStickerScrollable() {
        // Overlay scrolling is reported as allowed only in the Sticker state, and music scrolling
        // only in the two music states.
        return state == TimelineState.Sticker;
    }

    @Override
    protected boolean isMusicScrollable() {
        return state == TimelineState.Music || state == TimelineState.Music_Record;
    }

    /**
     * Example: width 1080 and clipMaxTime 30000 at zoom 10 give 4080 px; an empty track gives just
     * the width, so the scroll range is 0.
     */
    @Override
    protected int getChildTotalWidth() {
        // Half a view width of padding before the first clip and after the last.
        return (int) (getWidth() + (clipMaxTime <= 0 ? 0 : clipMaxTime) / zoom);
    }

    @Override
    protected int getScrollRange() {
        // Equals clipMaxTime / zoom rounded down, and is never negative.
        return Math.max(0, getChildTotalWidth() - getWidth());
    }

    // endregion

    // region zoom

    /**
     * maxZoom fits the whole timeline (at least 20 s) on one screen width; minZoom lets one clip unit
     * span 50 ms at most zoom-in.
     */
    protected void computeZoomLimits() {
        // The project length comes from totalDuration and is raised to 20 s, so a short project
        // cannot be zoomed out past 20 s across the screen.
        long clipTime = totalDuration;
        if (clipTime <= 20 * 1000) {
            clipTime = 20 * 1000;
        }
        // This uses the screen width, not the view width. Example on a 1080 px screen: 60 s gives
        // about 55.6 ms per pixel, and a 5 s project counts as 20 s and gets 18.5. At density 3,
        // minZoom is 50 / 174, about 0.29.
        maxZoom = clipTime * 1.0f / DisplayUtils.getScreenWidth(getContext());
        minZoom = 50f / clipUnitPx;
    }

    protected void setZoom(float zoom) {
        // The limits are computed lazily while either of them is still 0.
        if (minZoom == 0 || maxZoom == 0) {
            computeZoomLimits();
        }
        // Out-of-range requests are clamped: with limits 0.29 to 55.6, a request for 100 sets
        // 55.6.
        if (zoom < minZoom) {
            zoom = minZoom;
        } else if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        // An unchanged value skips every update; setClipMaxTime zeroes zoom before calling, so
        // this check cannot skip the rescale after a new total.
        if (this.zoom == zoom) {
            return;
        }
        this.zoom = zoom;
        // The level time is updated before the layers read it. The scroll is then redone from the
        // unchanged scrollTime: 5000 ms is 500 px at 10 ms per pixel and 1000 px at 5.
        levelCalculator.calculateLevel(zoom);
        rulerLayer.updateScale();
        clipLayer.updateScale();
        musicLayer.updateScale();
        stickerLayer.updateScale();
        // Keeps the play head on the same time after the scale changes.
        scrollToClamped((int) (scrollTime / zoom), 0);
        // Layout moves every view to its time at the new scale.
        requestLayout();
        invalidate();
    }

    protected void setClipMaxTime(long clipMaxTime) {
        // rebuildOrder calls this on every clip change, but only a new total does the work below.
        if (totalDuration != clipMaxTime || this.clipMaxTime != clipMaxTime) {
            this.clipMaxTime = clipMaxTime;
            totalDuration = clipMaxTime;
            computeZoomLimits();
            float current = zoom;
            // Clearing zoom defeats setZoom's equality check, so the current zoom is re-clamped to
            // the new limits and every layer is rescaled.
            this.zoom = 0;
            setZoom(current);
            // Only the ruler and the music views take the new total; the time text is redrawn with
            // it.
            rulerLayer.updateTotal();
            musicLayer.updateTotal();
            timeCursor.updateTime(scrollTime);
        }
    }

    // endregion

    // region state and selection

    public void setState(TimelineState newState) {
        // A null state or the current state is ignored, so listeners and layout run only on a real
        // change.
        if (newState == null || this.state == newState) {
            return;
        }
        this.state = newState;
        // Gaps between clips show only in the clip states.
        clipLayer.setShowGap(newState == TimelineState.Clip || newState == TimelineState.FBClip);
        if (floatView != null) {
            floatView.setState(newState);
        }
        // Layout decides per state which views get real bounds and which get a zero rect.
        requestLayout();
        invalidate();
    }

    public void selectItem(TimelineItem item, boolean fromUser) {
        selectItemWithoutAnim(item, fromUser);
        // Only a user's choice of a clip scrolls the play head, to that clip's start; music or
        // overlay taps and selections made by code leave the scroll alone.
        if (item instanceof VideoClip && fromUser) {
            timelineApiLocate((VideoClip) item);
        }
    }

    public void selectItemWithoutAnim(TimelineItem item, boolean fromUser) {
        TimelineItem old = selectedItem;
        selectedItem = item;
        // The old item is turned off before the new one is turned on, so reselecting the same item
        // leaves it highlighted.
        setSelectedAnim(old, 0f);
        setSelectedAnim(item, 1f);
    }

    private void setSelectedAnim(TimelineItem item, float value) {
        // A null item or an item without a view does nothing; only SelectAnimationListener views
        // take the value, but any view found is redrawn.
        View view = findItemView(item);
        if (view instanceof SelectAnimationListener) {
            ((SelectAnimationListener) view).setSelectAnimF(value);
        }
        if (view != null) {
            view.invalidate();
        }
    }

    protected View findItemView(TimelineItem item) {
        // The layer is chosen by the bean's class; the maps are HashMaps, so lookup follows the
        // beans' equals and hashCode.
        if (item == null) {
            return null;
        }
        if (item instanceof VideoClip) {
            return clipLayer.clipViews.get(item);
        }
        if (item instanceof MusicBean) {
            return musicLayer.musicViews.get(item);
        }
        if (item instanceof OverlayBean) {
            return stickerLayer.stickerViews.get(item);
        }
        return null;
    }

    private void timelineApiLocate(VideoClip clip) {
        // scrollTime is set before scrolling, so onUserScroll's pixel check sees the matching
        // pixel and does not send this time back to the player.
        scrollTime = clip.startTime;
        timeCursor.updateTime(scrollTime);
        scrollToClamped((int) (scrollTime / zoom), 0);
    }

    public void setCurrentTime(long time) {
        // Same order as for a located clip; this path does not call scrollListener itself.
        scrollTime = time;
        timeCursor.updateTime(time);
        scrollToClamped((int) (time / zoom), 0);
    }

    public void setSelectBoardEnable(boolean enable) {
        // Views read the flag through timelineContext, so a redraw is enough.
        selectBoardEnable = enable;
        invalidate();
    }

    public void setDisableClipLongPress(boolean disable) {
        disableClipLongPress = disable;
    }

    public void setTypeFace(Typeface typeface) {
        // Views read it through timelineContext.getTypeface when they next draw; no redraw is
        // requested here.
        this.typeface = typeface;
    }

    /** overScrollBy for the music and overlay scroll views that forward their drags here. */
    public boolean childOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                     int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // View.overScrollBy is protected; this public entry lets the forwarding views scroll this
        // one with its own range and over-scroll rules.
        return overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public boolean performOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Same call under a second name.
        return overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Example: width 1080 and scrollX 300 give 240 px.
     */
    public float getStickerScrollViewXOffset() {
        // The overlay track's left edge on screen: the centre line minus the scroll.
        return getWidth() / 2f - getScrollX();
    }

    // endregion

    // region layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with this view's own specs; their bounds come from the layers in
        // onLayout.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every plug view or view group gets the new width; views added later take getWidth() when
        // they are created.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof com.taltalia.myeditor.supertimeline.plug.BasePlugView) {
                ((com.taltalia.myeditor.supertimeline.plug.BasePlugView) child).setParentWidth(w);
            } else if (child instanceof com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup) {
                ((com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup) child).setParentWidth(w);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout is not called: each layer places its own views, and the clip layer's
        // state checks place the end, cover and transition views.
        rulerLayer.onLayout();
        clipLayer.onLayout();
        musicLayer.onLayout();
        stickerLayer.onLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the play-head line stays above every track.
        centerLine.onDraw(canvas);
    }

    // endregion

    /**
     * The play-head line in the middle of the view; its length follows the tool bar level.
     */
    protected class CenterLine {
        /**
         * Read only here and by MusicApi.isToolbarVisible, which is true only at L198.
         */
        public OtherApi.Level toolbarLevel = OtherApi.Level.L122;
        /**
         * The line is 2 dp wide and starts 32 dp from the top.
         */
        float lineWidth = DisplayUtils.dpToPixel(getContext(), 2);
        float lineTop = DisplayUtils.dpToPixel(getContext(), 32);
        Paint paint = new Paint();
        RectF lineRect = new RectF();

        CenterLine() {
            paint.setAntiAlias(true);
            paint.setColor(0xFFE6E6E6);
        }

        float lineLength() {
            // null falls back to L122, and L_FACEBOOK also takes the default 122 dp.
            switch (toolbarLevel == null ? OtherApi.Level.L122 : toolbarLevel) {
                case L82_NO_TOP:
                    return DisplayUtils.dpToPixel(getContext(), 82);
                case L137:
                    return DisplayUtils.dpToPixel(getContext(), 137);
                case L150:
                    return DisplayUtils.dpToPixel(getContext(), 150);
                case L198:
                    return DisplayUtils.dpToPixel(getContext(), 198);
                default:
                    return DisplayUtils.dpToPixel(getContext(), 122);
            }
        }

        void onDraw(Canvas canvas) {
            // The canvas is in content coordinates, so adding scrollX keeps the line mid-view:
            // width 1080 and scroll 300 centre it at x 840.
            lineRect.left = getWidth() / 2f + getScrollX() - lineWidth / 2;
            lineRect.top = lineTop;
            lineRect.right = getWidth() / 2f + getScrollX() + lineWidth / 2;
            lineRect.bottom = lineTop + lineLength();
            canvas.drawRoundRect(lineRect, lineWidth / 2, lineWidth / 2, paint);
        }
    }

    /**
     * Shows the play-head time and the total on the float layer.
     */
    protected class TimeCursor {
        public void updateTime(long time) {
            if (floatView != null) {
                // Needs a float layer; totalDuration is read on each call, so the text shows the
                // current total.
                floatView.setTime(time, totalDuration);
            }
        }
    }

    /** The time ruler over the tracks. */
    protected class RulerLayer {
        /**
         * This is a field initialiser, so timelineContext must exist before this layer is built.
         */
        final TimeRulerView rulerView = new TimeRulerView(getContext(), timelineContext);

        RulerLayer() {
            rulerView.setScaleRuler(zoom, levelCalculator.getLevelTime());
            addView(rulerView);
        }

        void updateScale() {
            rulerView.setScaleRuler(zoom, levelCalculator.getLevelTime());
        }

        void updateTotal() {
            rulerView.setTotalProgress(totalDuration);
            requestLayout();
        }

        void updateOffset() {
            // getX() - scrollX is the ruler's left edge on screen.
            rulerView.setOffset(rulerView.getX() - getScrollX(), scrollTime);
        }

        void onLayout() {
            // The ruler's zero sits half a width in, under the centre line at scroll 0, like the
            // clips' zero.
            int left = getWidth() / 2 + rulerView.getXOffset();
            rulerView.layout(left, 0, (int) (left + rulerView.getHopeWidth()), (int) rulerView.getHopeHeight());
        }
    }

    /**
     * The clip track: clips end to end in list order, a transition view on each clip's right edge,
     * the end view after the last clip, the project cover before the first clip.
     */
    protected class ClipLayer {
        final int clipTopMargin = (int) DisplayUtils.dpToPixel(getContext(), 44);
        final int crossTopOffset = (int) DisplayUtils.dpToPixel(getContext(), 55);
        final int crossSize = (int) DisplayUtils.dpToPixel(getContext(), 36);
        /**
         * Track order; rebuildOrder writes each clip's index and startTime from it.
         */
        final LinkedList<VideoClip> clips = new LinkedList<>();
        /**
         * One view per bean; add ignores a bean that is already here.
         */
        final HashMap<VideoClip, ClipView> clipViews = new HashMap<>();
        /**
         * One transition view per clip, placed on that clip's right edge.
         */
        final HashMap<VideoClip, CrossView> crossViews = new HashMap<>();
        /**
         * The multi-selection kept by onItemSelected and onItemCut, separate from selectedItem.
         */
        final List<VideoClip> selectedClips = new ArrayList<>();
        final ClipEndView endView = new ClipEndView(getContext(), timelineContext);
        /** The project cover: a chosen cover file, else a frame the editor grabs (ThumbnailLoader). */
        final ClipCoverView coverView = new ClipCoverView(getContext(), timelineContext);
        /**
         * Space between the cover's right edge and the first clip.
         */
        final int coverGap = (int) DisplayUtils.dpToPixel(getContext(), 8);
        /**
         * Built on the first getClipApi call and kept.
         */
        ClipApi clipApi;

        ClipLayer() {
            endView.setScaleRuler(zoom, levelCalculator.getLevelTime());
            addView(endView);
            addView(coverView);
            // The host's two layout callbacks: the end view adds an ending, the cover opens the cover board.
            endView.setOnClickListener(v -> {
                if (clipListener != null) {
                    clipListener.onLayoutStart();
                }
            });
            coverView.setOnClickListener(v -> {
                if (clipListener != null) {
                    clipListener.onLayoutEnd();
                }
            });
        }

        /**
         * The steps run in order: replace any clip with the same id, clamp the index, insert,
         * create the views, then rebuild the start times.
         */
        void add(int index, VideoClip clip) {
            if (clip == null || clipViews.containsKey(clip)) {
                return;
            }
            // A clip of that engine id already on the track is replaced.
            remove(find(clip.engineId));
            // The index is checked after the replaced clip is gone: [A,B,C] with B' for B at 1
            // gives [A,B',C]; a negative or too large index appends.
            if (index < 0 || index > clips.size()) {
                index = clips.size();
            }
            clips.add(index, clip);
            ClipView clipView = new ClipView(getContext(), clip, timelineContext);
            // A new view takes the current scale and width here, since updateScale and
            // onSizeChanged reach only views already added.
            clipView.setScaleRuler(zoom, levelCalculator.getLevelTime());
            clipView.setParentWidth(getWidth());
            clipView.setListener(new ClipView.ClipListener() {
                @Override
                public void onClipClick(VideoClip clipBean) {
                    // Selection comes first and scrolls the play head to the clip's start; then
                    // clipListener hears of it.
                    selectItem(clipBean, true);
                    if (clipListener != null) {
                        clipListener.onItemSelected(clipBean);
                    }
                }

                @Override
                public void onClipLongPress(VideoClip clipBean) {
                    // A long press only reports onDragStart; the clip is not moved here.
                    if (!disableClipLongPress && clipEditListener != null) {
                        clipEditListener.onDragStart();
                    }
                }
            });
            clipViews.put(clip, clipView);
            addView(clipView);
            CrossView crossView = new CrossView(getContext(), clip, timelineContext);
            crossView.setListener(new CrossView.CrossClickListener() {
                @Override
                public void onCrossClick(com.taltalia.myeditor.supertimeline.bean.TransitionBean transitionBean) {
                    if (clipListener != null) {
                        clipListener.onTrackSelected(transitionBean);
                    }
                }
            });
            crossViews.put(clip, crossView);
            addView(crossView);
            // Rebuilding moves every later clip and may change the total, its zoom limits and the
            // zoom itself.
            rebuildOrder();
        }

        void remove(VideoClip clip) {
            // A clip that is not on the track, or null, is a no-op before any view is touched.
            if (clip == null || !clips.remove(clip)) {
                return;
            }
            removeView(clipViews.remove(clip));
            removeView(crossViews.remove(clip));
            selectedClips.remove(clip);
            // Selection is compared by identity.
            if (selectedItem == clip) {
                selectedItem = null;
            }
            rebuildOrder();
        }

        void clear() {
            // A copy is iterated because remove edits clips; each removal rebuilds the order, so n
            // clips rebuild n times.
            for (VideoClip clip : new ArrayList<>(clips)) {
                remove(clip);
            }
        }

        VideoClip find(String engineId) {
            // Linear search: the first clip with that engine id wins, and a null id finds nothing.
            if (engineId == null) {
                return null;
            }
            for (VideoClip clip : clips) {
                if (engineId.equals(clip.engineId)) {
                    return clip;
                }
            }
            return null;
        }

        void refresh(VideoClip clip) {
            // Start times and the total are rebuilt even when the clip has no view, since a length
            // change moves the clips after it.
            ClipView clipView = clipViews.get(clip);
            if (clipView != null) {
                clipView.updateHope();
                clipView.invalidate();
            }
            CrossView crossView = crossViews.get(clip);
            if (crossView != null) {
                crossView.updateImage();
            }
            rebuildOrder();
        }

        /** Start times are the sum of the earlier effective lengths; the total goes to the timeline. */
        void rebuildOrder() {
            long time = 0;
            for (int i = 0; i < clips.size(); i++) {
                VideoClip clip = clips.get(i);
                // index is rewritten from the list position, so any sort by index must come before
                // this call.
                clip.index = i;
                clip.startTime = time;
                // Example: lengths 3000, 2000 and 4500 give starts 0, 3000 and 5000 and a total of
                // 9500.
                time += clip.getEffectiveLength();
            }
            setClipMaxTime(time);
            requestLayout();
            invalidate();
        }

        void setShowGap(boolean show) {
            // Only views already added are told.
            for (ClipView clipView : clipViews.values()) {
                clipView.setShowGap(show);
            }
        }

        void updateScale() {
            // The end view is rescaled too; transition views and the cover are not.
            for (ClipView clipView : clipViews.values()) {
                clipView.setScaleRuler(zoom, levelCalculator.getLevelTime());
            }
            endView.setScaleRuler(zoom, levelCalculator.getLevelTime());
        }

        void updateOffset() {
            for (ClipView clipView : clipViews.values()) {
                // Only clip views get the scroll offset.
                clipView.setOffset(clipView.getX() - getScrollX(), scrollTime);
            }
        }

        void onLayout() {
            for (int i = 0; i < clips.size(); i++) {
                VideoClip clip = clips.get(i);
                ClipView clipView = clipViews.get(clip);
                if (clipView == null) {
                    continue;
                }
                // Example: width 1080, zoom 10, startTime 3000 and no X offset put the left edge
                // at 300 + 540 = 840.
                int startPos = (int) (clip.startTime / zoom) + clipView.getXOffset() + getWidth() / 2;
                int endPos = (int) (clipView.getHopeWidth() + startPos);
                clipView.layout(startPos, clipTopMargin + clipView.getYOffset(), endPos,
                        (int) (clipView.getHopeHeight() + clipTopMargin + clipView.getYOffset()));
                CrossView crossView = crossViews.get(clip);
                if (crossView != null) {
                    // Centred on the clip's right edge, in the clip states, never after the last clip.
                    if ((state == TimelineState.Clip || state == TimelineState.FBClip) && i != clips.size() - 1) {
                        crossView.layout(clipView.getRight() - crossSize / 2, crossTopOffset + clipView.getYOffset(),
                                clipView.getRight() + crossSize / 2, crossTopOffset + crossSize + clipView.getYOffset());
                    } else {
                        // A zero rect hides the transition while keeping it attached.
                        crossView.layout(0, 0, 0, 0);
                    }
                }
            }
            if (state == TimelineState.Clip && clips.size() > 0) {
                // Placed at the total's pixel plus half the width, the content end of the clip
                // row.
                int left = (int) (clipMaxTime / zoom + endView.getXOffset() + getWidth() / 2);
                endView.layout(left, clipTopMargin, (int) (left + endView.getHopeWidth()),
                        (int) (clipTopMargin + endView.getHopeHeight()));
            } else {
                endView.layout(0, 0, 0, 0);
            }
            if ((state == TimelineState.Clip || state == TimelineState.Clip_Cover) && clips.size() > 0) {
                // Left of the first clip, centred on the clip row.
                coverView.updateHope();
                // The right edge is coverGap left of where time 0 sits, so at scroll 0 the cover
                // ends just left of the first clip.
                int right = getWidth() / 2 - coverGap;
                // Centred on the clip unit height, not on the clip view: a 40 dp cover sits (58 -
                // 40) / 2 = 9 dp below the row margin.
                int top = clipTopMargin + (int) ((clipUnitPx - coverView.getHopeHeight()) / 2);
                coverView.layout((int) (right - coverView.getHopeWidth()), top, right,
                        (int) (top + coverView.getHopeHeight()));
            } else {
                coverView.layout(0, 0, 0, 0);
            }
        }

        ClipApi getClipApi() {
            if (clipApi == null) {
                clipApi = new ClipApi() {
                    @Override
                    public void addClip(VideoClip clip, boolean last) {
                        // Appends the clip; each call rebuilds the order and the total.
                        add(clips.size(), clip);
                    }

                    @Override
                    public void updateClip(VideoClip clip) {
                        refresh(clip);
                    }

                    @Override
                    public void updateWaveData(VideoClip clip, int hash, Float[] data) {
                        // The samples go on the bean before the redraw reads them.
                        clip.spectrum = data;
                        refresh(clip);
                    }

                    @Override
                    public void onTrackScrolled(int scrollX, int totalWidth, boolean isDragging) {
                        // A move of clips: the order is taken again from the clips' index fields.
                        java.util.Collections.sort(clips, (a, b) -> Integer.compare(a.index, b.index));
                        // The list sort is stable, so clips with equal index keep their order;
                        // rebuildOrder then renumbers them 0 to n-1.
                        rebuildOrder();
                    }

                    @Override
                    public void onZoomChanged(int deltaPx) {
                        // The step is scaled by the width: width 1000, zoom 10 and delta 100 give
                        // 11, which setZoom then clamps. The max keeps a width of 0 from dividing
                        // by zero.
                        setZoom(zoom + deltaPx * zoom / Math.max(1, getWidth()));
                    }

                    @Override
                    public void onClipPathChanged(String path) {
                        endView.setString(path);
                    }

                    @Override
                    public void onAudioPathChanged(String path) {
                        // The editor passes the project's stored cover file (BoardController).
                        coverView.setCoverPath(path);
                    }

                    @Override
                    public void onItemInserted(int index, VideoClip clip, boolean isSplit) {
                        add(index, clip);
                    }

                    @Override
                    public void onItemTrimmed(VideoClip clip, int direction) {
                        add(direction, clip);
                    }

                    @Override
                    public void onSpectrumUpdated(VideoClip clip, int length, Float[] data) {
                        updateWaveData(clip, length, data);
                    }

                    @Override
                    public void onItemMoved(VideoClip clip, long offset, long delta) {
                        // New trim start and trim length of the clip.
                        clip.sourceStart = offset;
                        // sourceEnd follows as start plus length: offset 2000 and delta 3500 give
                        // 5500; refresh then moves the clips after it.
                        clip.length = delta;
                        clip.sourceEnd = offset + delta;
                        refresh(clip);
                    }

                    @Override
                    public void onItemResized(VideoClip clip, long newStart, long width, boolean toLeft) {
                        // Transition cut durations on the clip's two sides.
                        if (clip.inTransition == null) {
                            // A clip without an in-transition gets a fresh one to hold the
                            // duration.
                            clip.inTransition = new com.taltalia.myeditor.supertimeline.bean.TransitionBean();
                        }
                        clip.inTransition.duration = newStart;
                        clip.getActiveTransition().leftTime = width;
                        refresh(clip);
                    }

                    @Override
                    public void onItemSelected(VideoClip clip, boolean selected) {
                        if (selected) {
                            // No duplicates are added, and removing a clip that is not in the list
                            // does nothing.
                            if (!selectedClips.contains(clip)) {
                                selectedClips.add(clip);
                            }
                        } else {
                            selectedClips.remove(clip);
                        }
                        refresh(clip);
                    }

                    @Override
                    public void onThumbnailReady(boolean isVideo, android.graphics.Bitmap bitmap) {
                        // A picture chosen as cover: shown, and stored by the editor's ThumbnailProvider.
                        coverView.setCoverBitmap(isVideo, bitmap);
                    }

                    @Override
                    public void onItemSwapped(VideoClip clipA, VideoClip clipB) {
                        // clipB takes clipA's position. If clipA is not on the track nothing
                        // changes; if clipB is already on it, clipB stays where it is while clipA
                        // is removed.
                        int index = clips.indexOf(clipA);
                        if (index < 0) {
                            return;
                        }
                        remove(clipA);
                        add(index, clipB);
                    }

                    @Override
                    public void onItemLocked(VideoClip clip, boolean locked) {
                        // The clips of a loaded project arrive one by one; locked is true for the last.
                        add(clips.size(), clip);
                    }

                    @Override
                    public List<VideoClip> getAllClips() {
                        // A copy, so callers cannot change the track through it.
                        return new ArrayList<>(clips);
                    }

                    @Override
                    public void clearClips() {
                        clear();
                    }

                    @Override
                    public void onItemRemoved(VideoClip clip) {
                        remove(clip);
                    }

                    @Override
                    public List<VideoClip> getSelectedClips() {
                        return new ArrayList<>(selectedClips);
                    }

                    @Override
                    public void onSeek(long position, boolean isManual) {
                        // The cover from the frame at position (isManual: chosen by the user, saved as
                        // the project cover); the editor's ThumbnailProvider grabs the frame.
                        coverView.requestThumbnail(position, isManual);
                    }

                    @Override
                    public void onItemFocused(VideoClip clip) {
                        // The clip delete (ClipTimelineUpdater): the deleted clip leaves the track.
                        remove(clip);
                    }

                    @Override
                    public void onItemCut(VideoClip clip) {
                        // The multi-selection becomes this one clip, or empty for null; only a
                        // redraw follows.
                        selectedClips.clear();
                        if (clip != null) {
                            selectedClips.add(clip);
                        }
                        invalidate();
                    }

                    @Override
                    public void onItemSplit(VideoClip clip) {
                        // A new bean with a known clip's id takes that clip's position; the same
                        // bean, or one whose id is not on the track, is only refreshed and not
                        // added.
                        VideoClip old = clip == null ? null : find(clip.engineId);
                        if (old != null && old != clip) {
                            int index = clips.indexOf(old);
                            remove(old);
                            add(index, clip);
                        } else if (clip != null) {
                            refresh(clip);
                        }
                    }

                    @Override
                    public void onItemMuted(VideoClip clip) {
                        refresh(clip);
                    }

                    @Override
                    public void onItemUpdated(VideoClip clip) {
                        refresh(clip);
                    }

                    @Override
                    public void setScrollEnabled(boolean enabled) {
                        scrollEnabled = enabled;
                    }

                    @Override
                    public void setZoomEnabled(boolean enabled) {
                        zoomEnabled = enabled;
                    }

                    @Override
                    public VideoClip findClipById(String engineId) {
                        // Same linear id search as find.
                        return find(engineId);
                    }
                };
            }
            return clipApi;
        }
    }

    /**
     * The music track: each item on its row (fadeMode, its layer less the first audio layer, as
     * TimelineConverter.fillAudioItem fills it) at its place, sourceEnd (see MusicApi.moveMusic);
     * two rows fit under the clips, and more rows share that height, each bar pressed to its row.
     */
    protected class MusicLayer {
        /**
         * Top of the first music row, 108 dp down.
         */
        final int musicTopOffset = (int) DisplayUtils.dpToPixel(getContext(), 108);
        /**
         * Full row height; rows shrink below it when they do not fit.
         */
        final int rowHeight = (int) DisplayUtils.dpToPixel(getContext(), 36);
        /**
         * Insertion order; a bar's place comes from its bean, not from this order.
         */
        final LinkedList<MusicBean> musics = new LinkedList<>();
        final HashMap<MusicBean, MusicViewGroup> musicViews = new HashMap<>();
        boolean muteAll;
        boolean scrollLock;
        boolean touchBlock;
        boolean muteEnabled = true;
        boolean singleThemeMusic;
        long minLength;
        String muteStr, cancelMuteStr, replaceLabel;
        String[] labels = new String[3];
        String[] addTexts = new String[3];
        Object boardListener;
        MusicApi api;
        /**
         * The one drag in progress: the bean, the moving edge, the finger's content x and the
         * bar's place and length at the start. onDrag measures from these rather than from the
         * bean, so the listener's updates do not add up.
         */
        MusicBean dragBean;
        AlignListener.Alignment dragAlignment;
        float dragX;
        long dragStart, dragLength;

        void add(int index, MusicBean bean) {
            // Unlike the clip row, there is no engine-id replacement and no reordering; a new view
            // gets the current scale, total and width.
            if (bean == null || musicViews.containsKey(bean)) {
                return;
            }
            if (index < 0 || index > musics.size()) {
                index = musics.size();
            }
            musics.add(index, bean);
            MusicViewGroup view = new MusicViewGroup(getContext(), bean, timelineContext);
            view.setScaleRuler(zoom, levelCalculator.getLevelTime());
            view.setTotalProgress(totalDuration);
            view.setParentWidth(getWidth());
            view.setListener(new MusicViewGroup.OnMusicEventListener() {
                @Override
                public void onClick(MusicBean musicBean) {
                    // Not a clip, so the selection does not scroll the play head.
                    selectItem(musicBean, true);
                    // The board hears a tap on an item as the align listener's cancel (BoardController).
                    if (musicListener != null) {
                        musicListener.onAlignCancel(musicBean);
                    }
                }

                @Override
                public void onLongPress(MusicBean musicBean) {
                    // Picks the bar up to move it (onAlignStart is the board's add-music button).
                    startDrag(musicBean, TouchBlockState.TouchBlockType.MusicCenter, AlignListener.Alignment.Center);
                }

                @Override
                public void onLeftHandleTouch(MotionEvent event, MusicBean musicBean) {
                    // A handle touch starts the drag at once; moving a whole bar needs a long
                    // press.
                    startDrag(musicBean, TouchBlockState.TouchBlockType.MusicLeft, AlignListener.Alignment.Left);
                }

                @Override
                public void onRightHandleTouch(MotionEvent event, MusicBean musicBean) {
                    startDrag(musicBean, TouchBlockState.TouchBlockType.MusicRight, AlignListener.Alignment.Right);
                }
            });
            musicViews.put(bean, view);
            addView(view);
            requestLayout();
        }

        /**
         * A handle's touch or a long press: the gesture's next events come here (onBlockedTouch) and drag
         * the bar, as the twin's MusicManager.handleLeftTrim/RightTrim/Move; the board (onClipDrop) keeps
         * its limits, places the bean on each step and writes the range to the project at the end.
         */
        void startDrag(MusicBean bean, TouchBlockState.TouchBlockType type, AlignListener.Alignment alignment) {
            // Refused without a listener, while the API's setTouchBlock(true) holds, or while any
            // other block is active, so at most one drag runs.
            if (musicListener == null || touchBlock || touchBlockController.getTouchBlock() != TouchBlockState.TouchBlockType.Null) {
                return;
            }
            dragBean = bean;
            dragAlignment = alignment;
            // Content x is the finger plus the scroll, so edge scrolling during the drag counts as
            // finger travel.
            dragX = lastTouchX + getScrollX();
            dragStart = bean.sourceEnd;
            dragLength = bean.length;
            // From here the blocked-touch path sends each event to onDrag; Start reports the bar's
            // current range.
            setTouchBlock(type);
            musicListener.onAlignedRange(bean, dragStart, dragLength, bean.fadeMode, bean.fadeMode, DragPhase.Start, alignment);
        }

        void onDrag(MotionEvent ev) {
            // The finger's way since the drag began, as time: the dragged edge moves (the other stays),
            // or the whole bar; kept from 0 to the project's end.
            long delta = (long) ((ev.getX() + getScrollX() - dragX) * zoom);
            // Example at zoom 10 with the finger 30 px right (delta 300): a left drag of a bar at
            // 2000, 5000 long, gives start 2300 and length 4700; the left edge stops at 7000 with
            // length 0.
            long start = dragStart;
            long length = dragLength;
            if (dragAlignment == AlignListener.Alignment.Left) {
                start = Math.max(0, Math.min(dragStart + delta, dragStart + dragLength));
                length = dragStart + dragLength - start;
            } else if (dragAlignment == AlignListener.Alignment.Right) {
                // The right edge stops at the project end: the same bar in an 8000 ms project
                // reaches at most length 6000.
                length = Math.max(0, Math.min(dragStart + dragLength + delta, totalDuration) - dragStart);
            } else {
                // The whole bar stays inside the project; a bar longer than the project sits at 0.
                start = Math.max(0, Math.min(dragStart + delta, totalDuration - dragLength));
            }
            // A move is reported only when it differs from the bean's range, which the listener
            // updates; a DOWN reports nothing.
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && (start != dragBean.sourceEnd || length != dragBean.length)) {
                musicListener.onAlignedRange(dragBean, start, length, dragBean.fadeMode, dragBean.fadeMode, DragPhase.Ing, dragAlignment);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // The block is released before End, and End carries the bean's stored range, not
                // the last computed one.
                setTouchBlock(TouchBlockState.TouchBlockType.Null);
                musicListener.onAlignedRange(dragBean, dragBean.sourceEnd, dragBean.length, dragBean.fadeMode, dragBean.fadeMode,
                        DragPhase.End, dragAlignment);
            }
        }

        void remove(MusicBean bean) {
            // A null bean or a bean that is not here is ignored.
            if (bean == null || !musics.remove(bean)) {
                return;
            }
            removeView(musicViews.remove(bean));
            if (selectedItem == bean) {
                selectedItem = null;
            }
            requestLayout();
        }

        MusicBean find(String engineId) {
            // The first match by engine id wins, and a null id finds nothing.
            if (engineId == null) {
                return null;
            }
            for (MusicBean bean : musics) {
                if (engineId.equals(bean.engineId)) {
                    return bean;
                }
            }
            return null;
        }

        void refresh(MusicBean bean) {
            // No start times to rebuild: each bar's place is on its bean, so only layout is
            // redone.
            MusicViewGroup view = musicViews.get(bean);
            if (view != null) {
                view.updateHope();
                view.invalidate();
            }
            requestLayout();
        }

        void updateScale() {
            for (MusicViewGroup view : musicViews.values()) {
                view.setScaleRuler(zoom, levelCalculator.getLevelTime());
            }
        }

        void updateTotal() {
            for (MusicViewGroup view : musicViews.values()) {
                view.setTotalProgress(totalDuration);
            }
        }

        void updateOffset() {
            for (MusicViewGroup view : musicViews.values()) {
                view.setOffset(view.getX() - getScrollX(), scrollTime);
            }
        }

        void onLayout() {
            boolean shown = state == TimelineState.Music || state == TimelineState.Music_Record;
            // Rows are the highest fadeMode plus one, at least 1, and are computed even while the
            // bars are hidden.
            int rows = 1;
            for (MusicBean bean : musics) {
                rows = Math.max(rows, bean.fadeMode + 1);
            }
            // Example at density 2 (offset 216 px, row 72 px) in a 400 px view: four rows get (400
            // - 216) / 4 = 46 px each and a Y scale of 46 / 72, while two rows keep 72.
            float pitch = Math.min(rowHeight, (getHeight() - musicTopOffset) / (float) rows);
            for (MusicBean bean : musics) {
                MusicViewGroup view = musicViews.get(bean);
                if (view == null) {
                    continue;
                }
                // Outside the music states, every bar gets a zero rect.
                if (!shown) {
                    view.layout(0, 0, 0, 0);
                    continue;
                }
                int left = (int) (bean.sourceEnd / zoom) + view.getXOffset() + getWidth() / 2;
                int top = (int) (musicTopOffset + bean.fadeMode * pitch) + view.getYOffset();
                // Scaling from the top keeps each bar on its row line while its height shrinks to
                // the pitch.
                view.setPivotY(0);
                view.setScaleY(pitch / rowHeight);
                view.layout(left, top, (int) (left + view.getHopeWidth()), (int) (top + view.getHopeHeight()));
            }
        }

        MusicApi getApi() {
            if (api == null) {
                // Built on first use and kept; every method works on this layer.
                api = new MusicApi() {
                    @Override
                    public void addMusic(MusicBean bean) {
                        add(musics.size(), bean);
                    }

                    @Override
                    public void insertMusic(MusicBean bean, int index) {
                        add(index, bean);
                    }

                    @Override
                    public void removeMusic(MusicBean bean) {
                        remove(bean);
                    }

                    @Override
                    public void removeAll() {
                        // A copy is iterated because remove edits musics.
                        for (MusicBean bean : new ArrayList<>(musics)) {
                            remove(bean);
                        }
                    }

                    @Override
                    public void clearMusic() {
                        removeAll();
                    }

                    @Override
                    public void updateMusic(MusicBean bean) {
                        refresh(bean);
                    }

                    @Override
                    public void refreshMusic(MusicBean bean) {
                        refresh(bean);
                    }

                    @Override
                    public void updateMusicVolume(MusicBean bean) {
                        refresh(bean);
                    }

                    @Override
                    public void updateMusicAudio(MusicBean bean, int volume) {
                        // The volume is stored on the bean before the redraw.
                        bean.volume = volume;
                        refresh(bean);
                    }

                    @Override
                    public void updateClipAudio(VideoClip clip, int fadeMode) {
                        // Redraws the clip on the clip row and rebuilds its start times.
                        clipLayer.refresh(clip);
                    }

                    @Override
                    public void updateWaveData(MusicBean bean, int hash, Float[] data) {
                        bean.spectrum = data;
                        refresh(bean);
                    }

                    @Override
                    public void moveMusic(MusicBean bean, long sourceStart, long sourceEnd, long length, int track) {
                        bean.sourceStart = sourceStart;
                        // sourceEnd is the place on the timeline and track becomes the row;
                        // setMusicRange below writes the same four fields.
                        bean.sourceEnd = sourceEnd;
                        bean.length = length;
                        bean.fadeMode = track;
                        refresh(bean);
                    }

                    @Override
                    public void setMusicRange(MusicBean bean, long sourceStart, long sourceEnd, long length, int track) {
                        bean.sourceStart = sourceStart;
                        bean.sourceEnd = sourceEnd;
                        bean.length = length;
                        bean.fadeMode = track;
                        refresh(bean);
                    }

                    @Override
                    public MusicBean findMusic(String engineId) {
                        return find(engineId);
                    }

                    @Override
                    public MusicBean findMusicById(String engineId) {
                        return find(engineId);
                    }

                    @Override
                    public List<MusicBean> getAllMusic() {
                        return new ArrayList<>(musics);
                    }

                    @Override
                    public void lockMusic(MusicBean bean) {
                        MusicViewGroup view = musicViews.get(bean);
                        if (view != null) {
                            // A bean with no view is ignored.
                            view.setDisable(true);
                        }
                    }

                    @Override
                    public void unlockMusic(MusicBean bean) {
                        MusicViewGroup view = musicViews.get(bean);
                        if (view != null) {
                            view.setDisable(false);
                        }
                    }

                    @Override
                    public void splitMusic(MusicBean bean) {
                        // The split or copied bean is appended; a bean already here is ignored.
                        add(musics.size(), bean);
                    }

                    @Override
                    public void copyMusic(MusicBean bean) {
                        add(musics.size(), bean);
                    }

                    @Override
                    public void setScrollLock(boolean lock) {
                        scrollLock = lock;
                    }

                    @Override
                    public void setMuteAll(boolean mute) {
                        muteAll = mute;
                        invalidate();
                    }

                    @Override
                    public void setMuteStr(String muteAll, String cancelMuteAll) {
                        muteStr = muteAll;
                        cancelMuteStr = cancelMuteAll;
                    }

                    @Override
                    public void setMuteEnabled(boolean enabled) {
                        muteEnabled = enabled;
                    }

                    @Override
                    public void setClipMute(VideoClip clip, boolean mute) {
                        clip.isMute = mute;
                        clipLayer.refresh(clip);
                    }

                    @Override
                    public void setSingleThemeMusic(boolean single) {
                        singleThemeMusic = single;
                    }

                    @Override
                    public void setLabels(String original, String cutMode, String flybackMode) {
                        labels = new String[]{original, cutMode, flybackMode};
                    }

                    @Override
                    public void setAddMusicTexts(String music, String record, String effect) {
                        addTexts = new String[]{music, record, effect};
                    }

                    @Override
                    public void setReplaceMusicLabel(String label) {
                        replaceLabel = label;
                    }

                    @Override
                    public void setTouchBlock(boolean block) {
                        // While true, startDrag refuses new drags and each bar shows its dragging
                        // look.
                        touchBlock = block;
                        for (MusicViewGroup view : musicViews.values()) {
                            view.setDragging(block);
                        }
                    }

                    @Override
                    public void setMinLength(long length) {
                        minLength = length;
                    }

                    @Override
                    public void refreshRecordState() {
                        for (MusicBean bean : musics) {
                            // Only RECORD beans are refreshed.
                            if (bean.musicKind == MusicBean.MusicKind.RECORD) {
                                refresh(bean);
                            }
                        }
                    }

                    @Override
                    public boolean isDragging() {
                        // This is the scroll view's own drag state, not a music drag.
                        return BaseSuperTimeLine.this.isDragging();
                    }

                    @Override
                    public boolean isToolbarVisible() {
                        // True only while the centre line is at L198.
                        return centerLine.toolbarLevel == OtherApi.Level.L198;
                    }

                    @Override
                    public void setClipListener(Object listener) {
                        boardListener = listener;
                    }
                };
            }
            return api;
        }
    }

    /**
     * The overlay track: stickers, subtitles, PIP ... each on its row (fadeMode) at its place,
     * sourceEnd, where TimelineConverter keeps it (a video or GIF overlay keeps its length in startTime).
     * The rows fit under the clips as the music rows do. A handle drag trims the selected bar, a long
     * press and a drag moves it to the time and row under the finger (back where it was when it
     * overlaps a bar there), each step told to the board as onClipAligned, as the twin does.
     */
    protected class StickerLayer {
        /**
         * Top of the first overlay row, 102 dp down, and also the y origin for row hit-testing.
         */
        final int lineTopOffset = (int) DisplayUtils.dpToPixel(getContext(), 102);
        final int rowHeight = (int) DisplayUtils.dpToPixel(getContext(), 36);
        final LinkedList<OverlayBean> pops = new LinkedList<>();
        final HashMap<OverlayBean, StickerView> stickerViews = new HashMap<>();
        String mosaicTitle;
        PopApi api;
        /**
         * rows and pitch are kept from the last layout, so a move maps finger y to a row with the
         * drawn spacing.
         */
        int rows = 1;
        float pitch = rowHeight;
        /**
         * The bar being trimmed or moved, set on a long press or a handle touch.
         */
        OverlayBean selectedSticker;
        /**
         * For a trim, the finger's pixel gap to the edge at DOWN.
         */
        float dragOffset;
        long dragStartTime;
        int dragOriginTrack;
        long dragOriginTime;
        /**
         * Trim limits for the edge, set at DOWN.
         */
        long dragMinTime;
        long dragMaxTime;

        long startOf(OverlayBean bean) {
            // An overlay's timeline place is kept in sourceEnd.
            return bean.sourceEnd;
        }

        void add(OverlayBean bean) {
            // Appended, with no engine-id replacement.
            if (bean == null || stickerViews.containsKey(bean)) {
                return;
            }
            pops.add(bean);
            StickerView view = new StickerView(getContext(), bean, timelineContext);
            view.setScaleRuler(zoom, levelCalculator.getLevelTime());
            view.setParentWidth(getWidth());
            view.setListener(new StickerView.StickerListener() {
                @Override
                public void onItemClick(OverlayBean overlayBean) {
                    selectItem(overlayBean, true);
                    if (stickerListener != null) {
                        stickerListener.onClipSelected(overlayBean);
                    }
                }

                @Override
                public void onItemLongPress(OverlayBean overlayBean) {
                    // Without a listener, a long press does nothing.
                    if (stickerListener == null) {
                        return;
                    }
                    selectedSticker = overlayBean;
                    // -1 makes the first move event record the finger time, the bar's place and
                    // its row.
                    dragStartTime = -1;
                    setTouchBlock(TouchBlockState.TouchBlockType.StickerCenter);
                    stickerViews.get(overlayBean).setDragging(true);
                    // Start reports the current place, with the same row as both old and new.
                    stickerListener.onClipAligned(overlayBean, overlayBean.sourceEnd, overlayBean.length,
                            overlayBean.fadeMode, overlayBean.fadeMode, DragPhase.Start, ClipListener.ClipAlignment.Center);
                }

                @Override
                public void onKeyFrameSelected(OverlayBean overlayBean, TimeMark keyFrame) {
                    if (stickerListener != null) {
                        stickerListener.onClipLinked(overlayBean, keyFrame);
                    }
                }

                @Override
                public void onLeftHandleTouch(OverlayBean overlayBean, MotionEvent event) {
                    startTrim(overlayBean, TouchBlockState.TouchBlockType.StickerLeft, event);
                }

                @Override
                public void onRightHandleTouch(OverlayBean overlayBean, MotionEvent event) {
                    startTrim(overlayBean, TouchBlockState.TouchBlockType.StickerRight, event);
                }
            });
            stickerViews.put(bean, view);
            addView(view);
            requestLayout();
        }

        /** The handle's down (in the track's content, as StickerView hands it) starts the trim. */
        void startTrim(OverlayBean bean, TouchBlockState.TouchBlockType side, MotionEvent event) {
            selectedSticker = bean;
            setTouchBlock(side);
            // StickerView hands over content coordinates; taking off the scroll makes the event
            // match blocked-touch events, which the trim turns back with + scrollX.
            event.offsetLocation(-getScrollX(), 0);
            // The DOWN is handled at once, which sets the offset and the limits.
            onTouch(side, event);
        }

        void onTouch(TouchBlockState.TouchBlockType mode, MotionEvent event) {
            // Without a bar or a listener, the block is dropped and the event ignored.
            if (selectedSticker == null || stickerListener == null) {
                setTouchBlock(TouchBlockState.TouchBlockType.Null);
            } else if (mode == TouchBlockState.TouchBlockType.StickerCenter) {
                handleStickerCenter(event);
            } else {
                handleStickerTrim(event, mode == TouchBlockState.TouchBlockType.StickerLeft);
            }
        }

        /** A left trim keeps the end, a right trim the start; the trimmed edge stays in the project. */
        private void handleStickerTrim(MotionEvent event, boolean left) {
            OverlayBean bean = selectedSticker;
            // The bar's end, from its current place and length.
            long end = bean.sourceEnd + bean.length;
            // The finger's timeline pixel: content x less the half-width lead.
            float x = event.getX() - getWidth() / 2f + getScrollX();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The gap between the finger and the edge, so the edge does not jump to the finger.
                dragOffset = x - (left ? bean.sourceEnd : end) / zoom;
                // The left edge runs from 0 to the current end, the right edge from the current
                // start to the project end. Example at 10 ms per pixel, bar 3000 to 8000, finger
                // 20 px right of the left edge at DOWN: dragOffset is 20; at pixel 350 the edge is
                // 3300, so start 3300 and length 4700.
                dragMinTime = left ? 0 : bean.sourceEnd;
                dragMaxTime = left ? end : totalDuration;
            }
            // The edge stays inside the limits set at DOWN.
            long edge = Math.max(dragMinTime, Math.min((long) ((x - dragOffset) * zoom), dragMaxTime));
            long start = left ? edge : bean.sourceEnd;
            long length = left ? end - edge : edge - bean.sourceEnd;
            ClipListener.ClipAlignment side = left ? ClipListener.ClipAlignment.Left : ClipListener.ClipAlignment.Right;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    stickerListener.onClipAligned(bean, start, length, bean.fadeMode, bean.fadeMode, DragPhase.Start, side);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a changed range is told.
                    if (bean.sourceEnd != start || bean.length != length) {
                        stickerListener.onClipAligned(bean, start, length, bean.fadeMode, bean.fadeMode, DragPhase.Ing, side);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The block is released before End, and End carries the bean's stored range.
                    setTouchBlock(TouchBlockState.TouchBlockType.Null);
                    stickerListener.onClipAligned(bean, bean.sourceEnd, bean.length, bean.fadeMode, bean.fadeMode, DragPhase.End, side);
                    break;
            }
        }

        /** The bar follows the finger in time (within the project) and to the row under it. */
        private void handleStickerCenter(MotionEvent event) {
            OverlayBean bean = selectedSticker;
            long time = (long) ((event.getX() - getWidth() / 2f + getScrollX()) * zoom);
            // On the first event, the finger's time, the bar's place and its row become the drag's
            // origin.
            if (dragStartTime == -1) {
                dragStartTime = time;
                dragOriginTime = bean.sourceEnd;
                dragOriginTrack = bean.fadeMode;
            }
            // The row under the finger, clamped to existing rows, so a drag cannot open a new row.
            // Example at density 2: top 204 px, pitch 72 and y 300 give row 1.
            int track = Math.max(0, Math.min((int) ((event.getY() - lineTopOffset) / pitch), rows - 1));
            // The bar moves by the finger's travel from the origin, and its end stays inside the
            // project.
            long start = Math.max(0, Math.min(dragOriginTime + time - dragStartTime, totalDuration - bean.length));
            // Bars that just touch do not overlap.
            boolean overlap = false;
            // Intervals are open: bars 0 to 2000 and 2000 to 3000 on one row do not overlap.
            for (OverlayBean other : pops) {
                if (other != bean && other.fadeMode == track
                        && Math.max(other.sourceEnd, start) < Math.min(other.sourceEnd + other.length, start + bean.length)) {
                    overlap = true;
                }
            }
            StickerView view = stickerViews.get(bean);
            // The disabled look shows a drop that would be sent back.
            view.setDisable(overlap);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Reported only when the place or row differs from the bean; fadeMode is the
                    // old row and track the new one.
                    if (bean.sourceEnd != start || bean.fadeMode != track) {
                        stickerListener.onClipAligned(bean, start, bean.length, bean.fadeMode, track, DragPhase.Ing, ClipListener.ClipAlignment.Center);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setTouchBlock(TouchBlockState.TouchBlockType.Null);
                    view.setDragging(false);
                    view.setDisable(false);
                    // An overlapping drop goes back to the time and row it came from.
                    stickerListener.onClipAligned(bean, overlap ? dragOriginTime : bean.sourceEnd, bean.length, bean.fadeMode,
                            overlap ? dragOriginTrack : track, DragPhase.End, ClipListener.ClipAlignment.Center);
                    break;
            }
        }

        void remove(OverlayBean bean) {
            // A null bean or a bean that is not here is ignored.
            if (bean == null || !pops.remove(bean)) {
                return;
            }
            removeView(stickerViews.remove(bean));
            if (selectedItem == bean) {
                selectedItem = null;
            }
            requestLayout();
        }

        OverlayBean find(String engineId) {
            if (engineId == null) {
                return null;
            }
            for (OverlayBean bean : pops) {
                if (engineId.equals(bean.engineId)) {
                    return bean;
                }
            }
            return null;
        }

        void refresh(OverlayBean bean) {
            // No places are rebuilt, since each bar's place lives on its bean.
            StickerView view = stickerViews.get(bean);
            if (view != null) {
                view.updateHope();
                view.invalidate();
            }
            requestLayout();
        }

        void updateScale() {
            for (StickerView view : stickerViews.values()) {
                view.setScaleRuler(zoom, levelCalculator.getLevelTime());
            }
        }

        /**
         * Nothing is done for overlays on scroll.
         */
        void updateOffset() {
        }

        void onLayout() {
            boolean shown = state == TimelineState.Sticker;
            // rows and pitch are recomputed even while the bars are hidden, and kept for the row
            // hit test.
            rows = 1;
            for (OverlayBean bean : pops) {
                rows = Math.max(rows, bean.fadeMode + 1);
            }
            pitch = Math.min(rowHeight, (getHeight() - lineTopOffset) / (float) rows);
            for (OverlayBean bean : pops) {
                StickerView view = stickerViews.get(bean);
                if (view == null) {
                    continue;
                }
                if (!shown) {
                    view.layout(0, 0, 0, 0);
                    continue;
                }
                // Left edge at place / zoom plus half the width, as on the other tracks.
                int left = (int) (startOf(bean) / zoom) + view.getXOffset() + getWidth() / 2;
                int top = (int) (lineTopOffset + bean.fadeMode * pitch) + view.getYOffset();
                view.setPivotY(0);
                // Scaled from its top, as on the music rows.
                view.setScaleY(pitch / rowHeight);
                view.layout(left, top, (int) (left + view.getHopeWidth()), (int) (top + view.getHopeHeight()));
            }
        }

        PopApi getApi() {
            if (api == null) {
                // Built on first use and kept.
                api = new PopApi() {
                    @Override
                    public void addPop(OverlayBean bean) {
                        add(bean);
                    }

                    @Override
                    public void removePop(OverlayBean bean) {
                        remove(bean);
                    }

                    @Override
                    public void removeAll() {
                        for (OverlayBean bean : new ArrayList<>(pops)) {
                            remove(bean);
                        }
                    }

                    @Override
                    public void refreshPop(OverlayBean bean) {
                        refresh(bean);
                    }

                    @Override
                    public void updatePopContent(OverlayBean bean) {
                        refresh(bean);
                    }

                    @Override
                    public void updatePopRange(OverlayBean bean, long start, long length, int layer) {
                        // start goes to sourceEnd, the field that startOf and the layout read.
                        bean.sourceEnd = start;
                        bean.length = length;
                        bean.fadeMode = layer;
                        refresh(bean);
                    }

                    @Override
                    public void insertPopRange(OverlayBean bean, long insertTime, long length, int mode) {
                        // The boards' range update (ElementBoard.insertElement): place, length and row.
                        updatePopRange(bean, insertTime, length, mode);
                    }

                    @Override
                    public OverlayBean findPop(String engineId) {
                        return find(engineId);
                    }

                    @Override
                    public void setTimeMarks(OverlayBean bean, List<TimeMark> marks) {
                        // null becomes an empty list so getTimeMarkAt can iterate.
                        bean.timeMarks = marks == null ? new ArrayList<>() : marks;
                        refresh(bean);
                    }

                    @Override
                    public TimeMark getTimeMarkAt(OverlayBean bean, long time) {
                        if (bean == null) {
                            return null;
                        }
                        // Marks are relative to the bar's place and matched exactly: a bar at 4000
                        // queried at 5500 finds only a mark at 1500.
                        long relative = time - startOf(bean);
                        for (TimeMark mark : bean.timeMarks) {
                            if (mark.time == relative) {
                                return mark;
                            }
                        }
                        return null;
                    }

                    @Override
                    public void setMosaicTitle(String title) {
                        mosaicTitle = title;
                    }
                };
            }
            return api;
        }
    }
}
