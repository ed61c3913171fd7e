/*
 * Shows an editing timeline that scrolls horizontally. The scroll offset times zoom gives the
 * playhead time under the view's center line, and every track lays out its children from
 * getWidth()/2 plus time divided by zoom. Touches are routed by the touch controller's mode to the
 * sort, music or sticker manager, while measure, size, layout, scroll and scale changes are passed
 * to every manager in turn. The managers share zoom, currentTime, totalTime, clipMaxTime, mode and
 * sortingValue from the outer class; setZoom, setClipMaxTime and setState push new values to them
 * and then request layout. floatLayer is dereferenced without a check in syncScrollPositions,
 * setState and finishSort, so it has to be assigned before any of these runs.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.widget.kit.supertimeline.plug.TimeRulerView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.clip.ClipEndView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.clip.ClipView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.clip.CrossView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.music.MusicChangeThemeMusicView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.music.MusicDefaultView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.music.MusicMuteView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.music.MusicRecordDefaultView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.music.MusicViewGroup;
import com.weldelix.gallery.widget.kit.supertimeline.plug.sticker.StickerView;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Implements the hooks the MyScrollView base calls (handleTouch, onScrolled, syncScrollPositions,
 * scaleBy, autoScroll and the drag, fling and zoom callbacks) and turns each one into calls on the
 * inner managers.
 */
public class BaseSuperTimeLine extends MyScrollView {

    // region 外部依赖与上下文

    protected com.weldelix.gallery.widget.kit.supertimeline.state.SizeProvider apiProvider;
    /**
     * Built in init before any manager, because every manager constructor hands it to the child
     * views it creates.
     */
    protected com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider viewContext;

    /**
     * Dereferenced without a null check by syncScrollPositions, setState and finishSort, and by
     * setClipMaxTime when clipListener is set, so it must be assigned before scrolling, mode
     * changes or sorting take place.
     */
    protected SuperTimeLineFloat floatLayer;

    /**
     * These listeners are optional, and each call site in this class checks its field for null
     * before calling it.
     */
    protected com.weldelix.gallery.widget.kit.supertimeline.operation.ClipOperator clipListener;
    protected com.weldelix.gallery.widget.kit.supertimeline.operation.ClipAdjuster timelineListener;
    protected com.weldelix.gallery.widget.kit.supertimeline.operation.PlaybackListener rulerListener;
    protected com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster musicListener;
    protected com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster stickerListener;

    protected com.weldelix.gallery.widget.kit.supertimeline.operation.Watcher extraListener;

    protected com.weldelix.gallery.widget.kit.supertimeline.thumbnail.ThumbnailGenerator thumbnailLoader;
    /**
     * Created in init before DeleteButton and MusicManager are constructed, because both read
     * bitmaps from it in their constructors.
     */
    protected com.weldelix.gallery.widget.kit.supertimeline.view.BitmapCache iconProvider;

    /**
     * Handed out through viewContext on each query, so setTypeFace changes what child views read
     * from then on instead of pushing the font to them.
     */
    protected Typeface typeface = Typeface.DEFAULT;

    // endregion

    // region 状态与交互

    protected com.weldelix.gallery.widget.kit.supertimeline.view.MagnetSnapper snapView;

    /**
     * Recomputes its level in setZoom. Its getLevelTime is passed with zoom to every ruler-aware
     * child, and scaleBy compares it before and after a zoom to detect a level change.
     */
    private com.weldelix.gallery.widget.kit.supertimeline.plug.ScaleLevels scaleHelper;

    protected long currentTime;        // 播放头对应的时间
    /**
     * Both values are pixel offsets passed to scrollToPixel by the finish animation, not times.
     * finishSort sets sortTargetTime only when a committed drag leaves the dragged clip last and
     * there is no tail clip.
     */
    protected long sortStartTime;      // 排序结束动画的起始滚动位置
    protected long sortTargetTime;     // 排序结束动画的目标滚动位置

    /**
     * Kept equal to clipMaxTime by setClipMaxTime. It sets the zoom-out limit and caps the right
     * end of music and sticker drags.
     */
    protected long totalTime;
    /**
     * Sum of the effective clip lengths, computed by rebuildOrder. It sets the scrollable width
     * and the position of the end view.
     */
    protected long clipMaxTime;

    protected boolean locked = false;

    /**
     * Read by every manager's layout and by viewContext. Changing it through setState requests a
     * new layout.
     */
    protected TimelineMode mode = TimelineMode.Clip;

    // endregion

    // region 排序与布局
    private float touchAnchorX;

    private Vibrator vibrator;
    /**
     * CursorLine draws only while this is exactly 0 and DeleteButton only while it is non-zero.
     * The music and sticker layouts collapse their views whenever it is non-zero.
     */
    protected float sortingValue = 0;             // 排序动画进度，0=正常布局，1=排序布局
    /**
     * Finger position in view coordinates from the last sort MOVE. updateDraggedClip adds
     * getScrollX to place the dragged clip in content coordinates.
     */
    private float touchX, touchY;

    protected int trackHeightSmall;
    /**
     * These define the vertical bands for a sort drag. Above sortTopThreshold the delete button
     * stays at scale 1; between the two thresholds it grows linearly to 1.3; at or below
     * sortBottomThreshold it is 1.3 and the dragged clip lifts.
     */
    protected int sortBottomThreshold;
    protected int sortTopThreshold;
    /**
     * Sets how far the lifted clip's resting position drifts with the finger, split between the
     * horizontal and vertical offsets in updateDraggedClip.
     */
    protected int sortGapSize;
    protected int trackTopOffset;
    /**
     * Width of one slot in the sort layout. Sort slot indices come from dividing the finger's
     * content x by this width, and minZoom is derived from it.
     */
    protected float clipUnitWidth;

    protected CursorLine cursorLine;
    protected DeleteButton deleteButton;
    protected SortManager sortManager;
    protected MusicManager musicManager;
    protected TimeRulerManager rulerManager;
    protected StickerManager stickerManager;
    // endregion

    // region 构造函数与初始化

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

    /**
     * 初始化视图和各个管理器。
     */
    protected void init() {
        // Pixel sizes are converted from dp once here, and the managers built below read them from
        // these fields.
        trackHeightSmall = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 88);
        sortBottomThreshold = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 196);
        sortTopThreshold = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 100);
        sortGapSize = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 20);
        trackTopOffset = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 196);
        clipUnitWidth = com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 58);

        // The initial zoom makes one clip unit of 58 dp span 1500 time units. At 3 px per dp that
        // unit is 174 px, so zoom starts at about 8.62 units per pixel.
        zoom = (1500 / com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 58F));
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // snapView and scaleHelper receive the zoom before the managers are created, because every
        // manager constructor reads zoom and scaleHelper.getLevelTime().
        snapView = new MagnetSnapper(getContext());
        snapView.setScale(zoom);
        scaleHelper = new com.weldelix.gallery.widget.kit.supertimeline.plug.ScaleLevels(getContext(), zoom);

        thumbnailLoader = new com.weldelix.gallery.widget.kit.supertimeline.thumbnail.ThumbnailGenerator();
        iconProvider = new com.weldelix.gallery.widget.kit.supertimeline.view.BitmapCache(getContext());

        // 向子视图提供图标缓存、当前模式和字体
        viewContext = new com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider() {
            @Override
            public com.weldelix.gallery.widget.kit.supertimeline.view.BitmapCache getBitmapCache() {
                return iconProvider;
            }

            @Override
            public TimelineMode getState() {
                return mode;
            }

            @Override
            public Typeface getTypeface() {
                return typeface;
            }
        };

        // The managers are created after viewContext and iconProvider exist. Each constructor
        // calls addView, so their child views are added in the order sort, music, ruler, sticker.
        cursorLine = new CursorLine();
        deleteButton = new DeleteButton();
        sortManager = new SortManager();
        musicManager = new MusicManager();
        rulerManager = new TimeRulerManager();
        stickerManager = new StickerManager();
    }

    // endregion

    // region 触摸与生命周期

    /**
     * 分发触摸事件——根据当前触摸模式路由给对应的管理器。
     * @param e 原始触摸事件
     * @return 消费事件返回 true
     */
    @Override
    protected boolean handleTouch(MotionEvent e) {
        // Modes without a case here, such as Null, are consumed without any manager seeing the
        // event, and the method reports every event as handled.
        switch (touchController.getMode()) {
            case Sort: {
                sortManager.onTouch(e);
                break;
            }
            case MusicLeft:
            case MusicRight:
            case MusicCenter: {
                musicManager.onTouch(e);
                break;
            }
            case StickerLeft:
            case StickerRight:
            case StickerCenter: {
                stickerManager.onTouch(e);
                break;
            }
        }
        // The anchor is updated after the manager has run, so while handling an event the managers
        // see the previous event's x and pass the difference to snapView as the movement delta.
        // autoScroll's synthetic MOVE takes this path too.
        touchAnchorX = e.getX();
        return true;
    }

    @Override
    protected void onTouchEnd(MotionEvent e) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDragStart() {
        // Pressing into a content drag calls onPlay and ending it calls onPause on rulerListener,
        // if one is set.
        if (rulerListener != null) {
            rulerListener.onPlay();
        }
    }

    @Override
    protected void onDragEnd() {
        if (rulerListener != null) {
            rulerListener.onPause();
        }
    }

    @Override
    protected void onFlingStart() {
        if (timelineListener != null) {
            timelineListener.setEditable(true);
        }
    }

    // endregion

    // region 滚动同步与缩放

    /**
     * 滚动位置变化的通用处理：更新时间线位置，
     * 同步到磁吸视图并通知监听器。
     */
    @Override
    protected void onScrolled() {
        super.onScrolled();
        // The time under the center line is scroll pixels times zoom: scrollX 300 at zoom 10 gives
        // 3000.
        currentTime = (long) (getScrollX() * zoom);
        // At the right end, the int cast in getChildTotalWidth can drop a fraction of a pixel. For
        // clipMaxTime 10005 at zoom 10 the range ends at 1000 px, which gives 10000, so the time
        // is raised to 10005 to reach the true end.
        if (getScrollX() == getChildTotalWidth() - getWidth()) {
            currentTime = Math.max(clipMaxTime, currentTime);
        }
        snapView.setCurrentTime(currentTime);

        // 排序过程中不向外部通知时间线位置变化
        if (touchController.getMode() != TouchController.TouchMode.Sort) {
            if (rulerListener != null) {
                rulerListener.onSeek(currentTime, true);
            }
        }
        // Called on every scroll step in any touch mode, after the seek notification.
        if (timelineListener != null) {
            timelineListener.onClipReleased();
        }
    }

    @Override
    protected void syncScrollPositions() {
        // Runs after the base class sync. Each manager tells its views their on-screen x and the
        // playhead time, then floatLayer receives the time and the total.
        super.syncScrollPositions();
        sortManager.updateScrollPositions();
        musicManager.updateScrollPositions();
        rulerManager.updateScrollPositions();
        stickerManager.updateScrollPositions();
        floatLayer.updateTime(currentTime, totalTime);
    }

    @Override
    protected int getChildTotalWidth() {
        // One extra view width, half on each side of the timeline, lets both time 0 and the end
        // sit under the center line. A width of 1080 with clipMaxTime 9000 at zoom 10 gives 1980
        // px, and a non-positive clipMaxTime adds nothing.
        return (int) (getWidth() + (clipMaxTime <= 0 ? 0 : clipMaxTime) / zoom);
    }

    @Override
    protected int getScrollRange() {
        // Clamped at 0, so a zero-length timeline has no scroll range.
        return Math.max(0, getChildTotalWidth() - getWidth());
    }

    /**
     * Recomputes the limits and then reapplies the current zoom so it is clamped into the new
     * range. If clamping leaves the value unchanged, setZoom returns without a relayout.
     */
    private void resetZoom() {
        computeZoomLimits();
        setZoom(zoom);
    }

    /**
     * Time units per pixel, so a larger value is zoomed further out. Both limits stay 0 until
     * computeZoomLimits runs.
     */
    protected float zoom = 0;
    protected float minZoom = 0, maxZoom = 0;

    @Override
    protected void onZoomStart() {
        if (rulerListener != null) {
            rulerListener.onZoomIn(zoom);
        }
    }

    /**
     * 缩放结束时将当前缩放值传给监听器。
     */
    @Override
    protected void onZoomEnd() {
        if (rulerListener != null) {
            rulerListener.onZoomOut(zoom);
        }
    }

    /**
     * 根据屏幕宽度和总时长（至少 20 秒）计算最大缩放值，按片段单元宽度计算最小缩放值。
     */
    protected void computeZoomLimits() {
        // A totalTime of 60000 on a 1080 px screen gives maxZoom of about 55.6, so the whole
        // timeline fits the screen. A totalTime of 8000 is raised to 20000, giving about 18.5.
        long clipTime = totalTime;
        if (clipTime <= 20 * 1000) {
            clipTime = 20 * 1000;
        }
        maxZoom = clipTime * 1.0f / com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.getScreenWidth(getContext());
        // With clipUnitWidth at 174 px this is about 0.287, so at the closest zoom one clip unit
        // shows 50 time units.
        minZoom = 50f / clipUnitWidth;
    }

    public void setClipMaxTime(long clipMaxTime) {
        // Runs only when either field differs from the new value, and sets both to it. resetZoom
        // runs before the managers are told the new total, and the float layer's red-total flag is
        // refreshed only when clipListener is set.
        if (totalTime != clipMaxTime || this.clipMaxTime != clipMaxTime) {
            this.clipMaxTime = clipMaxTime;
            totalTime = clipMaxTime;
            resetZoom();
            musicManager.updateTotalTime();
            rulerManager.updateTotalTimeRuler();
            stickerManager.updateStickerTotalTime();
            if (clipListener != null) {
                boolean totalRed = clipListener.isTotalRed();
                floatLayer.setIsTotalRed(totalRed);
            }
        }
    }

    @Override
    protected boolean isStickerMode() {
        return mode == TimelineMode.Sticker;
    }

    /**
     * 将任意缩放操作转换为 zoom 缩放。
     */
    @Override
    protected void scaleBy(double from, double to) {
        // Zoom is multiplied by from/to: from 100 and to 200 halves it, showing twice as many
        // pixels per time unit. The listener is told only when the ruler level time differs before
        // and after setZoom.
        long oldVal = rulerManager.getScale();
        setZoom((float) (zoom * (from / to)));
        long newVal = rulerManager.getScale();
        if (rulerListener != null && oldVal != newVal) {
            rulerListener.onProgressChanged(rulerManager.getScale());
        }
    }

    /**
     * 设置缩放比例，钳制到允许范围内。
     * 缩放改变时同步各个管理器并按当前时间调整滚动位置。
     *
     * @param zoom 期望的缩放值
     */
    protected void setZoom(float zoom) {
        // Relies on computeZoomLimits having set both bounds; resetZoom runs the two in that
        // order.
        if (zoom < minZoom) {
            zoom = minZoom;
        } else if (zoom > maxZoom) {
            zoom = maxZoom;
        }

        // An unchanged value after clamping returns early, which skips the manager updates, the
        // scroll jump and the relayout.
        if (this.zoom == zoom) {
            return;
        }

        this.zoom = zoom;
        // The level is recomputed before the managers so that their setScaleRuler calls receive
        // the new level time.
        scaleHelper.calculateLevel(zoom);

        sortManager.updateScale();
        musicManager.updateScale();
        rulerManager.updateScale();
        stickerManager.updateScale();

        snapView.setScale(this.zoom);

        // Scrolls so that currentTime stays under the center line: time 6000 at a new zoom of 20
        // scrolls to 300 px.
        scrollToPixel((int) (currentTime / zoom), 0);
        requestLayout();
    }

    @Override
    protected void setTouchBlock(TouchController.TouchMode mode) {
        // The anchor restarts at the last touch x, so the first movement delta in the new mode is
        // measured from where that mode began.
        super.setTouchBlock(mode);
        touchAnchorX = lastTouchX;
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

    public float getStickerScrollViewXOffset() {
        return stickerManager.getStickerScrollViewXOffset();
    }

    // endregion

    // region 测量与布局

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        sortManager.onMeasure(widthMeasureSpec, heightMeasureSpec);
        musicManager.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rulerManager.onMeasure(widthMeasureSpec, heightMeasureSpec);
        stickerManager.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Each manager passes the new view width to its child views through setParentWidth.
        sortManager.onSizeChanged(w, h, oldw, oldh);
        stickerManager.onSizeChanged(w, h, oldw, oldh);
        musicManager.onSizeChanged(w, h, oldw, oldh);
        rulerManager.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the base layout, the managers lay out in the order ruler, music, sort, sticker.
        // Each places its own children and collapses hidden ones to an empty rect.
        super.onLayout(changed, l, t, r, b);
        rulerManager.onLayout(changed, l, t, r, b);
        musicManager.onLayout(changed, l, t, r, b);
        sortManager.onLayout(changed, l, t, r, b);
        stickerManager.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The delete button is drawn before the children so clips pass over it. The cursor line is
        // drawn after them, so it lies on top of every track.
        musicManager.onDrawBackground();
        deleteButton.onDraw(canvas);
        super.dispatchDraw(canvas);
        cursorLine.onDraw(canvas);
        rulerManager.onDraw(canvas);
    }

    // endregion

    // region drag auto scroll

    /**
     * 自动滚动：按 10 像素滚动并合成一个 MOVE 事件，
     * 使当前的拖拽继续更新位置和时间。
     *
     * @param moveLeft true 表示向左滚动，false 表示向右滚动
     */
    @Override
    protected void autoScroll(boolean moveLeft) {
        // During sorting, updateSortBounds sets both flags. blocked stops leftward steps once the
        // first clip sits well inside the left edge, and sortLocked stops rightward steps once the
        // last clip sits well inside the right edge.
        if (touchController.isBlocked() && moveLeft) {
            return;
        }

        if (touchController.isSortLocked() && !moveLeft) {
            return;
        }

        int offset = (int) (moveLeft ? getScrollX() - 10.0f : getScrollX() + 10.0f);
        scrollToPixel(offset, 0);

        long t = SystemClock.uptimeMillis();
        // The synthetic MOVE reuses the last finger position so the active handler recomputes time
        // or slot from the new scroll offset even though the finger has not moved. The event is
        // recycled once handled.
        MotionEvent moveEvent = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, lastTouchX, lastTouchY, 0);
        handleTouch(moveEvent);
        moveEvent.recycle();
    }

    // endregion

    // region TimelineMode & child views API

    public enum TimelineMode {
        /**
         * Clip adds transition markers and the end view to the clip row. Sticker shows the sticker
         * line, Music shows the three audio rows with their buttons, and Music_Record shows only
         * record clips. Clip views themselves are laid out in every mode.
         */
        Clip,
        Sticker,
        Music,
        Music_Record,
    }

    /**
     * 切换模式：离开剪辑模式时隐藏片段间隙，回到剪辑模式时显示间隙。
     *
     * @param newMode 新模式
     */
    public void setState(TimelineMode newMode) {
        // Returns early for the same mode. Only moves into or out of Clip change the gap; moving
        // between two non-clip modes leaves it as it was.
        if (this.mode == newMode) return;
        switch (this.mode) {
            case Clip:
                switch (newMode) {
                    case Sticker:
                    case Music:
                    case Music_Record:
                        sortManager.setShowGap(false);
                        break;
                }
                break;
            case Sticker:
                switch (newMode) {
                    case Clip:
                        sortManager.setShowGap(true);
                        break;
                }
                break;
            case Music:
                switch (newMode) {
                    case Clip:
                        sortManager.setShowGap(true);
                        break;
                }
                break;
            case Music_Record:
                switch (newMode) {
                    case Clip:
                        sortManager.setShowGap(true);
                        break;
                }
                break;
        }

        // The mode is stored after the gap update and then pushed to floatLayer. Layout is
        // requested because every manager's layout reads the mode.
        this.mode = newMode;
        floatLayer.setState(newMode);
        requestLayout();
    }

    /**
     * 绘制中间的播放指示线，排序动画进行时隐藏。
     */
    class CursorLine {

        float lineWidth = com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 2);
        float lineTop = com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 32);
        float lineLength198 = com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 198);
        float lineLength122 = com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 122);
        float lineLength150 = com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 150);
        Paint paint;
        RectF lineRect = new RectF();

        float shadowWidth = com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 2.5f);
        float shadowTop = com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 32);
        float shadowLength = com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 138);
        Paint shadowPaint;
        /**
         * Picks which of the three lengths the line uses. It starts at L122 and onDraw reads it on
         * every frame.
         */
        com.weldelix.gallery.widget.kit.supertimeline.state.SizeProvider.Size lineMode = com.weldelix.gallery.widget.kit.supertimeline.state.SizeProvider.Size.L122;

        CursorLine() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFFE6E6E6);
            paint.setStrokeWidth(lineWidth);
            shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setColor(0x80000000);
            shadowPaint.setStrokeWidth(lineWidth);
        }

        void onDraw(Canvas canvas) {

            // The canvas is in content coordinates, so scrollX is added to keep the line,
            // lineWidth wide, at the horizontal center of the visible area.
            lineRect.left = getWidth() / 2 + getScrollX() - lineWidth / 2;
            lineRect.top = lineTop;
            lineRect.right = getWidth() / 2 + getScrollX() + lineWidth / 2;
            switch (lineMode) {
                case L122:
                    lineRect.bottom = lineTop + lineLength122;
                    break;
                case L150:
                    lineRect.bottom = lineTop + lineLength150;
                    break;
                case L198:
                    lineRect.bottom = lineTop + lineLength198;
                    break;
            }
            if (sortingValue == 0) {
                canvas.drawRoundRect(lineRect, lineWidth / 2, lineWidth / 2, paint);
            }
        }

    }


    /**
     * 排序时在底部绘制删除区域（椭圆和图标），按拖拽位置缩放。
     */
    class DeleteButton {

        Matrix matrix = new Matrix();
        RectF rectF = new RectF();
        Paint paint;
        int buttonWidth = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 179);
        int buttonHeight = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 44);
        /**
         * Starts at 0 until handleSortTouch sets it, and setScale ignores repeated values.
         */
        float scale;
        Bitmap icon;

        DeleteButton() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFFF05353);
            icon = iconProvider.getBitmap(R.drawable.gallery_kit_super_timeline_delete_icon);
        }

        void onDraw(Canvas canvas) {
            if (sortingValue == 0) {
                return;
            }
            // Fades in with the sort animation: a sortingValue of 0.5 gives alpha 127.
            paint.setAlpha((int) (sortingValue * 255));

            // The oval's width and height scale with scale, and its center sits on the view's
            // bottom edge, so only its upper half is visible. A height of 800 with buttonHeight
            // 132 px at scale 1 gives top 668 and bottom 932.
            rectF.left = (getWidth() - buttonWidth * scale) / 2 + getScrollX();
            rectF.top = (getHeight() - buttonHeight * scale);
            rectF.right = (getWidth() + buttonWidth * scale) / 2 + getScrollX();
            rectF.bottom = (getHeight() + buttonHeight * scale);
            canvas.drawOval(rectF, paint);
            matrix.reset();
            // The icon is centered in the visible half of the oval and then scaled by the same
            // factor about that center, so it grows in place along with the oval.
            matrix.postTranslate(
                    (getWidth() - icon.getWidth()) / 2 + getScrollX(),
                    (getHeight() + rectF.top) / 2 - icon.getHeight() / 2);
            matrix.postScale(scale, scale, getWidth() / 2 + getScrollX(), (getHeight() + rectF.top) / 2);
            canvas.drawBitmap(icon, matrix, paint);

        }

        public void setScale(float newScale) {
            // Returning on an equal value avoids an invalidate on every MOVE while the finger
            // stays in one band.
            if (newScale == scale) {
                return;
            }

            scale = newScale;
            invalidate();
        }

    }

    /**
     * 排序模式管理器：负责片段视图的布局以及拖拽重排序。
     */
    class SortManager {

        int clipTopMargin = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 44);

        int crossTopOffset = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 55);
        int crossSize = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 36);
        /**
         * Full sequence built by rebuildOrder, including headClip and tailClip. Layout, measure,
         * scale and scroll updates iterate over it.
         */
        LinkedList<com.weldelix.gallery.widget.kit.supertimeline.model.Clip> clipOrder;
        /**
         * The clips the user can reorder, without head and tail; this is the committed order that
         * finishSort replaces with tempOrder.
         */
        LinkedList<com.weldelix.gallery.widget.kit.supertimeline.model.Clip> sortedClips;
        HashMap<com.weldelix.gallery.widget.kit.supertimeline.model.Clip, ClipView> clipViews;
        HashMap<com.weldelix.gallery.widget.kit.supertimeline.model.Clip, CrossView> crossViews;
        com.weldelix.gallery.widget.kit.supertimeline.model.Clip draggingClip;
        /**
         * The slot the dragged clip last moved into. It changes only when the finger's slot
         * differs from it and the target clip is not ENDING.
         */
        int sortIndex;

        com.weldelix.gallery.widget.kit.supertimeline.state.Selectable sortApi;
        ClipEndView endView;

        /**
         * At 0 the dragged clip follows the finger; at 1 it rests at the lifted position. The lift
         * and drop animators write this value.
         */
        private float liftProgress = 0f;

        private ValueAnimator liftAnimator;

        private ValueAnimator dropAnimator;

        /**
         * Progress of sliding the other clips toward their tempOrder slots. It restarts from 0 on
         * each slot change.
         */
        private float gapProgress = 0f;

        private ValueAnimator gapAnimator;

        private ValueAnimator finishAnimator;

        private ValueAnimator reorderAnimator;

        /**
         * The proposed order during a drag. finishSort copies it into sortedClips, so it must hold
         * the complete order when sorting ends.
         */
        LinkedList<com.weldelix.gallery.widget.kit.supertimeline.model.Clip> tempOrder;
        /**
         * Fixed clips kept out of sortedClips. rebuildOrder places them at the start and end of
         * clipOrder, and the sort layout collapses them.
         */
        com.weldelix.gallery.widget.kit.supertimeline.model.Clip headClip;
        com.weldelix.gallery.widget.kit.supertimeline.model.Clip tailClip;

        SortManager() {
            clipOrder = new LinkedList<>();
            sortedClips = new LinkedList<>();
            clipViews = new HashMap<>();
            crossViews = new HashMap<>();

            // The lift and drop animators both write liftProgress over 200 ms. Drop always runs
            // from 1 back to 0.
            liftAnimator = ValueAnimator.ofFloat(0, 1f);
            liftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    liftProgress = (float) animation.getAnimatedValue();
                    updateDraggedClip();
                }
            });
            liftAnimator.setDuration(200);

            dropAnimator = ValueAnimator.ofFloat(1f, 0);
            dropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    liftProgress = (float) animation.getAnimatedValue();
                    updateDraggedClip();
                }
            });
            dropAnimator.setDuration(200);

            // Each frame recomputes the other clips' offsets from gapProgress.
            gapAnimator = ValueAnimator.ofFloat(0, 1f);
            gapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    gapProgress = (float) animation.getAnimatedValue();
                    animateSortOffsets();
                }
            });
            gapAnimator.setDuration(100);

            tempOrder = new LinkedList<>();

            // endView receives zoom and level here because it exists before any updateScale call.
            // Tapping it clears the selection through clipListener.
            endView = new ClipEndView(getContext(), viewContext);
            endView.setScaleRuler(zoom, scaleHelper.getLevelTime());
            endView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clipListener != null) {
                        clipListener.clearSelection();
                    }
                }
            });
            addView(endView);
        }

        private void handleSortTouch(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    touchX = event.getX();
                    touchY = event.getY();

                    // With thresholds of 300 and 588 px, a touch at y 444 gives progress 0.5 and a
                    // scale of 1.15.
                    if (touchY < sortTopThreshold) {
                        deleteButton.setScale(1.0f);
                    } else if (touchY < sortBottomThreshold) {
                        float progress = (touchY - sortTopThreshold) * 1.0f / (sortBottomThreshold - sortTopThreshold);
                        deleteButton.setScale(1.0f + progress * 0.3f);
                    } else {
                        deleteButton.setScale(1.3f);
                    }

                    // Lift starts only from the fully dropped state. Each branch cancels the
                    // opposite animator so only one drives liftProgress.
                    if (touchY >= sortBottomThreshold && liftProgress == 0) {
                        dropAnimator.cancel();
                        if (!liftAnimator.isRunning()) {
                            liftAnimator.start();
                        }
                    }

                    if (touchY < sortBottomThreshold && liftProgress != 0) {
                        liftAnimator.cancel();
                        if (!dropAnimator.isRunning()) {
                            dropAnimator.start();
                        }
                    }

                    // Slots change only once the sort layout is fully in place.
                    if (sortingValue == 1.0f) {
                        // The slot is the finger's content x measured from the view center and
                        // divided by the slot width. For width 1080, scroll 0, touchX 800 and a
                        // 174 px slot, this gives 1.49, which is slot 1. Negative values clamp to
                        // 0 and values past the end clamp to the last index.
                        float clipIndex = (touchX + getScrollX() - getWidth() / 2) / clipUnitWidth;
                        int i = clipIndex < 0 ? 0 : (int) clipIndex;
                        if (i > sortedClips.size() - 1) {
                            i = sortedClips.size() - 1;
                        }
                        if (sortIndex < sortedClips.size() && sortIndex != i) {
                            com.weldelix.gallery.widget.kit.supertimeline.model.Clip targetClip = sortedClips.get(i);
                            if (targetClip.kind != com.weldelix.gallery.widget.kit.supertimeline.model.Clip.ClipKind.ENDING/*移动到结尾无效*/) {
                                sortIndex = i;
                                // tempOrder is rebuilt from the committed sortedClips each time,
                                // not from the previous proposal, so each clip's shift is always
                                // measured against its committed index.
                                tempOrder.clear();
                                tempOrder.addAll(sortedClips);
                                tempOrder.remove(draggingClip);
                                tempOrder.add(i, draggingClip);
                            }

                            // The gap animation restarts whether or not the target slot was
                            // accepted.
                            gapAnimator.cancel();
                            gapAnimator.start();
                        }
                    }
                    // Bounds and the dragged clip's position are refreshed on every MOVE,
                    // including synthetic ones from autoScroll.
                    updateSortBounds();
                    updateDraggedClip();
                    return;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // A drop outside the bottom zone ends the sort without commit. A lifted clip
                    // with a clipListener is selected and committed. Without a clipListener the
                    // sort ends uncommitted even when the clip is lifted.
                    if (clipListener != null && liftProgress == 0) {
                        finishSort(false);
                    } else if (clipListener != null) {
                        clipListener.onClipSelected(sortManager.draggingClip);
                        sortManager.finishSort(true);
                    } else {
                        sortManager.finishSort(false);
                    }

                }
                break;
            }
        }

        private void updateDraggedClip() {
            if (draggingClip == null) return;
            ClipView clipView = clipViews.get(draggingClip);
            if (clipView != null) {

                // The clip is held two thirds of its sort height above the finger.
                float v = clipView.getSortHeight() * 2.0f / 3.0f;

                // Translations are relative to the layout position, so getLeft and getTop are
                // subtracted, and scrollX converts the finger position into content coordinates.
                // This start point puts the clip's center at the raised finger position.
                float from1X = touchX - clipView.getLeft() - clipView.getSortWidth() / 2.0f + getScrollX();
                float from1Y = touchY - clipView.getTop() - clipView.getSortHeight() / 2.0f - v;
                // The lifted target is centered horizontally plus (touchX/width - 0.5) *
                // sortGapSize, so a finger at the right edge shifts it half a gap right.
                // Vertically it sits at trackTopOffset plus half of trackHeightSmall, plus a share
                // of sortGapSize set by the finger's height in the view.
                float to1X = getWidth() / 2 + (touchX / getWidth() - 0.5f) * sortGapSize - clipView.getLeft() - clipView.getSortWidth() / 2.0f + getScrollX();
                float to1Y = trackTopOffset + trackHeightSmall / 2 + (touchY - trackTopOffset) / getHeight() * sortGapSize - clipView.getTop() - clipView.getSortHeight() / 2.0f;

                // A linear blend between the two points by liftProgress.
                clipView.setTranslationX(from1X + liftProgress * (to1X - from1X));
                clipView.setTranslationY(from1Y + liftProgress * (to1Y - from1Y));
            }
        }

        /**
         * 根据首尾片段的位置更新排序拖拽时向左、向右自动滚动的限制。
         */
        private void updateSortBounds() {
            if (touchController.getMode() != TouchController.TouchMode.Sort) {
                return;
            }

            // With zero or one reorderable clip there is nothing to reach, so auto scroll is
            // stopped in both directions.
            if (sortedClips.size() <= 1) {
                touchController.setSortLocked(true);
                touchController.setBlocked(true);
                return;
            }

            touchController.setSortLocked(false);
            touchController.setBlocked(false);

            // 获取边界处的两个目标片段
            com.weldelix.gallery.widget.kit.supertimeline.model.Clip left = sortedClips.getFirst();
            com.weldelix.gallery.widget.kit.supertimeline.model.Clip right = sortedClips.getLast();

            // The dragged clip follows the finger, so the edge checks use its neighbour instead.
            if (left == draggingClip && sortedClips.size() > 1) {
                left = sortedClips.get(1);
            }

            if (right == draggingClip && sortedClips.size() > 1) {
                right = sortedClips.get(sortedClips.size() - 2);
            }

            ClipView leftView = clipViews.get(left);
            ClipView rightView = clipViews.get(right);

            // Once the first remaining clip's on-screen x is at least one eighth of the width from
            // the left, leftward auto scroll is blocked.
            float toLeft = getWidth() * 1f / 8;
            if (leftView != null && (leftView.getX() - getScrollX()) >= toLeft) {
                touchController.setBlocked(true);
            }

            float toRight = getWidth() * 7f / 8;
            // With width 1080 and a 174 px slot, toRight is 945, so rightward scrolling locks once
            // the right clip's on-screen x is 597 or less.
            if (rightView != null && (rightView.getX() - getScrollX())
                    + clipUnitWidth
                    <= toRight - clipUnitWidth) {
                touchController.setSortLocked(true);
            }
        }

        private void animateSortOffsets() {
            for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : tempOrder) {
                if (clip == draggingClip) continue;
                ClipView clipView = clipViews.get(clip);
                if (clipView != null) {
                    float currentTX = clipView.getTranslationX();
                    // The target shift is the index change in slots, so a clip moved from index 3
                    // to 2 aims at -174 px. Each frame reads the current translation back and
                    // moves it toward the target by gapProgress, which reaches the target exactly
                    // when progress hits 1.
                    float targetShift = tempOrder.indexOf(clip) - sortedClips.indexOf(clip);
                    clipView.setTranslationX(currentTX + gapProgress * (targetShift * clipUnitWidth - currentTX));
                }
            }
        }

        public void onTouch(MotionEvent event) {
            // Only Sort mode reaches the sort handler.
            switch (touchController.getMode()) {
                case Sort:
                    handleSortTouch(event);
                    break;
            }
        }

        /** The clip API (the same object as getSortApi). */
        public com.weldelix.gallery.widget.kit.supertimeline.state.Selectable getClipApi() {
            return getSortApi();
        }

        public com.weldelix.gallery.widget.kit.supertimeline.state.Selectable getSortApi() {
            // Created on first request and reused after that.
            if (sortApi == null) {
                sortApi = new com.weldelix.gallery.widget.kit.supertimeline.state.Selectable() {
                };
            }
            return sortApi;
        }

        public void updateScrollPositions() {
            for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : clipOrder) {
                ClipView clipView = clipViews.get(clip);
                if (clipView != null) {
                    // Each clip view receives its on-screen x, which is its content x minus the
                    // scroll, along with the playhead time.
                    clipView.setScroll(clipView.getX() - getScrollX(), currentTime);
                }
            }
        }

        public void updateScale() {
            for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : clipOrder) {
                ClipView clipView = clipViews.get(clip);
                if (clipView != null) {
                    clipView.setScaleRuler(zoom, scaleHelper.getLevelTime());
                }
            }
            endView.setScaleRuler(zoom, scaleHelper.getLevelTime());
        }

        /**
         * 重建完整片段序列（含首尾片段），更新转场引用、索引与起始时间，并刷新总时长。
         */
        public void rebuildOrder() {
            clipOrder.clear();
            if (headClip != null) {
                clipOrder.add(headClip);
            }

            clipOrder.addAll(sortedClips);

            if (tailClip != null) {
                clipOrder.add(tailClip);
            }

            // nextTransition is cleared at the start of iteration i, before iteration i + 1 may
            // set it, so a THEME_END link written onto its previous clip survives.
            for (int i = 0; i < clipOrder.size(); i++) {
                com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip = clipOrder.get(i);
                clip.nextTransition = null;

                if (i != 0) {
                    com.weldelix.gallery.widget.kit.supertimeline.model.Clip prev = clipOrder.get(i - 1);
                    // A THEME_END clip gives its own default transition to the previous clip's
                    // nextTransition and keeps its own prevTransition unchanged. Every other clip
                    // takes the previous clip's default transition as its prevTransition.
                    if (clip.kind == com.weldelix.gallery.widget.kit.supertimeline.model.Clip.ClipKind.THEME_END) {
                        prev.nextTransition = clip.defaultTransition;
                        continue;
                    }
                    clip.prevTransition = prev.defaultTransition;
                } else {
                    clip.prevTransition = null;
                }
            }

            // Start times accumulate: lengths of 3000, 2000 and 4000 give outPoints 0, 3000 and
            // 5000 and a total of 9000. Indices are rewritten in the same pass.
            long clipMaxTime = 0;
            for (int i = 0; i < clipOrder.size(); i++) {
                com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip = clipOrder.get(i);
                clip.index = i;
                clip.outPoint = clipMaxTime;

                clipMaxTime += clip.getEffectiveLength();
            }

            // The new total resets the zoom limits and resizes the music, ruler and sticker
            // tracks.
            setClipMaxTime(clipMaxTime);
            requestLayout();
        }

        /**
         * 将所有片段视图及其转场视图提升到视图层级顶部。
         */
        public void bringClipsToFront() {
            // Clips are raised first and transition views second, so transitions end up above the
            // clips.
            for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : clipOrder) {
                ClipView clipView = clipViews.get(clip);
                if (clipView != null) {
                    bringChildToFront(clipView);
                    clipView.updateHopeSize();
                    clipView.invalidate();
                }
            }
            for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : clipOrder) {
                CrossView view = crossViews.get(clip);
                if (view != null) {
                    bringChildToFront(view);
                }
            }
        }

        /**
         * 按排序动画进度在时间线位置与排序位置之间插值布局片段。
         */
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            // While sorting, each sorted clip's left and right edges are interpolated separately
            // from the timeline span to the slot span. A timeline left of 900 and a slot left of
            // 600 give 750 at sortingValue 0.5.
            if (sortingValue != 0) {
                for (int i = 0; i < clipOrder.size(); i++) {
                    com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip = clipOrder.get(i);
                    ClipView clipView = clipViews.get(clip);
                    if (clipView == null) continue;
                    if (sortedClips.contains(clip)) {
                        int startPos = (int) (clip.outPoint / zoom) + clipView.getXOffset() + getWidth() / 2;
                        int endPos = (int) (clipView.getHopeWidth() + startPos);

                        // The slot x is the clip's position in clipOrder times the view's
                        // thumbnail size, plus its xOffset and half the view width.
                        int targetX = i * clipView.getThumbnailSize() + clipView.getXOffset() + getWidth() / 2;
                        int targetX2 = (int) (targetX + clipView.getSortWidth());

                        startPos += sortingValue * (targetX - startPos);
                        endPos += sortingValue * (targetX2 - endPos);

                        int ttop = clipTopMargin + clipView.getYOffset();
                        int bbottom = (int) (clipView.getHopeHeight() + clipTopMargin + clipView.getYOffset());
                        clipView.layout(startPos, ttop, endPos, bbottom);
                    } else {
                        // Head and tail clips are collapsed during sorting, and so are all
                        // transition views.
                        clipView.layout(0, 0, 0, 0);
                    }
                    if (clip.getTransitionOrDefault() != null) {
                        CrossView crossView = crossViews.get(clip);
                        if (crossView != null) {
                            crossView.layout(0, 0, 0, 0);
                        }
                    }
                }
            } else {
                for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : clipOrder) {
                    ClipView clipView = clipViews.get(clip);
                    if (clipView == null) continue;
                    // On the timeline the left edge is outPoint / zoom plus xOffset plus half the
                    // width: outPoint 3000 at zoom 10 in a 1080 px view gives 840 plus xOffset.
                    int startPos = (int) (clip.outPoint / zoom) + clipView.getXOffset() + getWidth() / 2;
                    int endPos = (int) (clipView.getHopeWidth() + startPos);
                    clipView.layout(startPos,
                            clipTopMargin + clipView.getYOffset(),
                            endPos,
                            (int) (clipView.getHopeHeight() + clipTopMargin + clipView.getYOffset()));

                    if (clip.getTransitionOrDefault() != null) {
                        CrossView crossView = crossViews.get(clip);
                        if (crossView == null) {
                            continue;
                        }
                        // Transition markers show only in Clip mode and not after the clip whose
                        // index is last. Each is a crossSize square centered on the clip's right
                        // edge plus its xOffset.
                        if (mode == TimelineMode.Clip) {
                            if (clip.index != clipOrder.size() - 1) {
                                crossView.layout(
                                        clipView.getRight() + clipView.getXOffset() - crossSize / 2,
                                        crossTopOffset + clipView.getYOffset(),
                                        clipView.getRight() + clipView.getXOffset() + crossSize / 2,
                                        crossTopOffset + crossSize + clipView.getYOffset()
                                );
                            } else {
                                crossView.layout(0, 0, 0, 0);
                            }
                        } else {
                            crossView.layout(0, 0, 0, 0);
                        }
                    }
                }

                // The end view follows the last clip only in Clip mode, with no tail clip and at
                // least one sorted clip. Every other case, including sorting, falls through to the
                // collapse below.
                if (mode == TimelineMode.Clip && tailClip == null && sortedClips.size() > 0) {
                    endView.layout((int) (clipMaxTime / zoom + endView.getXOffset() + getWidth() / 2),
                            clipTopMargin,
                            (int) (clipMaxTime / zoom + endView.getXOffset() + getWidth() / 2 + endView.getHopeWidth()),
                            (int) (clipTopMargin + endView.getHopeHeight()));
                    return;
                }
            }

            endView.layout(0, 0, 0, 0);
        }

        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : clipOrder) {
                ClipView clipView = clipViews.get(clip);
                if (clipView != null) {
                    clipView.measure(widthMeasureSpec, heightMeasureSpec);
                }

                if (clip.getTransitionOrDefault() != null) {
                    CrossView crossView = crossViews.get(clip);
                    if (crossView != null) {
                        crossView.measure(widthMeasureSpec, heightMeasureSpec);
                    }
                }
            }

            endView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : clipOrder) {
                ClipView clipView = clipViews.get(clip);
                if (clipView != null) {
                    clipView.setParentWidth(getWidth());
                }
            }

            endView.setParentWidth(getWidth());
        }

        public void setShowGap(boolean show) {
            // The gap flag goes to every clip view, head and tail included.
            for (int i = 0; i < clipOrder.size(); i++) {
                com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip = clipOrder.get(i);
                ClipView view = clipViews.get(clip);
                if (view != null) {
                    view.setShowGap(show);
                }
            }
        }

        /**
         * 结束排序：采用新顺序、复位片段变换、通知监听器并播放退出排序的动画。
         *
         * @param commit 拖拽片段是否被拖入底部区域
         */
        void finishSort(boolean commit) {
            // The touch mode is cleared first so later events no longer reach the sort handler.
            setTouchBlock(TouchController.TouchMode.Null);

            // Cancelling the gap animation stops it from writing translations after they are reset
            // to zero below.
            gapAnimator.cancel();

            // targetIndex is the dragged clip's committed index and finalIndex its proposed one,
            // read before sortedClips is replaced.
            int targetIndex = sortedClips.indexOf(draggingClip);
            int finalIndex = tempOrder.indexOf(draggingClip);
            sortedClips.clear();
            sortedClips.addAll(tempOrder);
            // Start times are recomputed for the new order before transforms are reset, so the
            // next layout puts the clips in their new places.
            rebuildOrder();
            bringClipsToFront();

            // Drag and gap translations were relative to the old positions, so they are cleared
            // together with any scale.
            for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : sortedClips) {
                ClipView clipView = clipViews.get(clip);
                if (clipView != null) {
                    clipView.setTranslationX(0);
                    clipView.setTranslationY(0);
                    clipView.setScaleX(1);
                    clipView.setScaleY(1);
                }
            }

            if (finishAnimator != null && finishAnimator.isRunning()) {
                finishAnimator.cancel();
            }
            if (reorderAnimator != null && reorderAnimator.isRunning()) {
                reorderAnimator.cancel();
            }

            // When a committed drag leaves the dragged clip last and there is no tail clip, the
            // loop repeats rebuildOrder's start times up to the final entry. maxTime then ends at
            // the start time of the dragged clip when no head clip is present; at zoom 10, a start
            // of 5000 scrolls to 500 px.
            if (commit && sortedClips.size() > 1 && draggingClip == sortedClips.getLast() && tailClip == null) {
                long maxTime = 0;
                for (int i = 0; i < clipOrder.size() - 1; i++) {
                    com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip = clipOrder.get(i);
                    clip.index = i;
                    clip.outPoint = maxTime;

                    maxTime += clip.getEffectiveLength();
                }

                sortTargetTime = (long) (maxTime / zoom);
            }

            finishAnimator = ValueAnimator.ofFloat(0, 1f);
            finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();

                    // sortingValue runs from 1 down to 0 while scrolling moves from sortStartTime
                    // to sortTargetTime. requestLayout on each frame lets onLayout re-interpolate
                    // the clip positions.
                    sortingValue = 1 - value;
                    floatLayer.setSortingValue(sortingValue);
                    for (com.weldelix.gallery.widget.kit.supertimeline.model.Clip clip : sortedClips) {
                        ClipView clipView = clipViews.get(clip);
                        if (clipView != null) {
                            clipView.setSortAnimF(sortingValue);
                        }
                    }
                    rulerManager.setSortAnimF(sortingValue);

                    scrollToPixel((int) (sortStartTime + value * (sortTargetTime - sortStartTime)), 0);
                    requestLayout();
                }
            });
            finishAnimator.setDuration(200);
            finishAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // draggingClip is cleared only when the animation ends, so the listener call
                    // below still receives the dragged clip.
                    draggingClip = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // A committed drop reports finalIndex as both source and target. Otherwise
            // clipListener seeks to finalIndex and the report runs from the original index to the
            // final one. Both calls happen only when timelineListener is set.
            if (timelineListener != null) {
                if (commit) {
                    targetIndex = finalIndex;
                } else if (clipListener != null) {
                    clipListener.seekTo(finalIndex);
                }

                timelineListener.onClipAdjusted(draggingClip, targetIndex, finalIndex);
            }
            finishAnimator.start();
        }

    }

    /**
     * 音频轨道：布局音乐、录音、音效片段和默认按钮，
     * 处理片段的左右修剪和整体拖动；拖动后与同类片段重叠时回到原位。
     */
    class MusicManager {

        LinkedList<com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip> musicBeans;
        com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip selectedMusic;
        /**
         * Decides whether the theme music button is laid out in Music mode.
         */
        boolean hasThemeMusic;

        com.weldelix.gallery.widget.kit.supertimeline.state.Draggable musicApi;

        HashMap<com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip, MusicViewGroup> musicViews;

        MusicDefaultView defaultMusicView;
        MusicRecordDefaultView recordView;
        MusicRecordDefaultView effectView;
        MusicMuteView muteView;
        MusicChangeThemeMusicView themeMusicView;

        private boolean visible = true;

        /**
         * Distance at ACTION_DOWN between the finger's timeline pixel and the trimmed edge, so the
         * edge does not jump to the finger.
         */
        float dragOffset;
        /**
         * handleMove treats -1 as a signal to capture the finger time and the clip's start on the
         * current event.
         */
        long dragStartTime;
        long dragOriginTime;

        /**
         * recordTopOffset is the mute button's top and themeTopOffset the theme button's top.
         * musicTopOffset, recordRowTop and effectRowTop are the tops of the music, record and
         * effect rows.
         */
        int recordTopOffset = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 53);
        int themeTopOffset = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 111);
        int buttonGap = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 12);

        int musicTopOffset = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 110);
        int recordRowTop = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 150);
        int effectRowTop = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 190);
        int themeButtonTop = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 111);
        int buttonHeight = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 28);

        MusicManager() {
            musicBeans = new LinkedList<>();
            musicViews = new HashMap<>();

            // Each default button receives zoom and level at creation and is added as a child.
            // Taps are forwarded to musicListener when one is set.
            defaultMusicView = new MusicDefaultView(getContext(), viewContext);
            defaultMusicView.setIcon(viewContext.getBitmapCache()
                    .getBitmap(R.drawable.gallery_kit_super_timeline_audio_music));
            defaultMusicView.setScaleRuler(zoom, scaleHelper.getLevelTime());
            defaultMusicView.setListener(new MusicDefaultView.ClickListener() {
                @Override
                public void onClick() {
                    if (musicListener != null) {
                        musicListener.onAudioStart();
                    }
                }
            });
            addView(defaultMusicView);

            recordView = new MusicRecordDefaultView(getContext(), viewContext);
            recordView.setIcon(viewContext.getBitmapCache()
                    .getBitmap(R.drawable.gallery_kit_super_timeline_audio_record));
            recordView.setScaleRuler(zoom, scaleHelper.getLevelTime());
            recordView.setListener(new MusicRecordDefaultView.ClickListener() {
                @Override
                public void onClick() {
                    if (musicListener != null) {
                        musicListener.onAudioLeftHandle();
                    }
                }
            });
            addView(recordView);

            effectView = new MusicRecordDefaultView(getContext(), viewContext);
            effectView.setIcon(viewContext.getBitmapCache()
                    .getBitmap(R.drawable.gallery_kit_super_timeline_audio_effect));
            effectView.setScaleRuler(zoom, scaleHelper.getLevelTime());
            effectView.setListener(new MusicRecordDefaultView.ClickListener() {
                @Override
                public void onClick() {
                    if (musicListener != null) {
                        musicListener.onAudioRightHandle();
                    }
                }
            });
            addView(effectView);

            // The mute and theme buttons get only click listeners, with no ruler or total time.
            muteView = new MusicMuteView(getContext(), viewContext);
            muteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicListener != null) {
                        musicListener.onAudioStop();
                    }
                }
            });
            addView(muteView);

            themeMusicView = new MusicChangeThemeMusicView(getContext(), viewContext);
            themeMusicView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicListener != null) {
                        musicListener.onAudioCenterDrag();
                    }
                }
            });
            addView(themeMusicView);
        }

        private void handleLeftTrim(MotionEvent event) {
            // Without a listener or a selection the gesture is dropped by clearing the touch mode.
            if (musicListener == null || selectedMusic == null) {
                setTouchBlock(TouchController.TouchMode.Null);
                return;
            }

            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A finger at timeline pixel 520 on a clip starting at 500 px gives an offset of
                // 20.
                dragOffset = (event.getX() - getWidth() / 2 + getScrollX()) - selectedMusic.outPoint / zoom;
            }

            // The candidate start is the finger's content pixel minus the offset, times zoom.
            long outPoint = (long) ((event.getX() - dragOffset - getWidth() / 2 + getScrollX()) * zoom);
            long snapped = snapView.snapPoint(event.getX() - touchAnchorX, outPoint, selectedMusic.outPoint);
            // The start is clamped between 0 and the clip's current end.
            if (snapped <= 0) {
                snapped = 0;
            }

            if (snapped > selectedMusic.outPoint + selectedMusic.length) {
                snapped = selectedMusic.outPoint + selectedMusic.length;
            }

            // The right edge stays fixed: a start of 2000 with length 3000 ends at 5000, so a new
            // start of 2500 gives a length of 2500.
            long newLength = selectedMusic.outPoint  + selectedMusic.length - snapped;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    musicListener.onAudioAdjusted(selectedMusic, selectedMusic.inPoint, snapped, newLength, com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Start,
                            com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster.AudioAlignment.Left);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // MOVE notifies only on a change. The End report sends the clip's current
                    // fields, not the last computed values.
                    if (selectedMusic.outPoint != snapped || selectedMusic.length != newLength) {
                        musicListener.onAudioAdjusted(selectedMusic, selectedMusic.inPoint, snapped, newLength, com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Ing,
                                com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster.AudioAlignment.Left);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    snapView.reset();
                    musicListener.onAudioAdjusted(selectedMusic, selectedMusic.inPoint, selectedMusic.outPoint, selectedMusic.length,
                            com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.End, com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster.AudioAlignment.Left);

                    setTouchBlock(TouchController.TouchMode.Null);
                    break;
                }
            }
        }

        private void handleRightTrim(MotionEvent event) {
            if (musicListener == null || selectedMusic == null) {
                setTouchBlock(TouchController.TouchMode.Null);
                return;
            }

            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The offset is measured against the clip's right edge, which is start plus
                // length, in pixels.
                dragOffset = (event.getX() - getWidth() / 2 + getScrollX()) - (selectedMusic.outPoint + selectedMusic.length) / zoom;
            }

            long outPoint = (long) ((event.getX() - dragOffset - getWidth() / 2 + getScrollX()) * zoom);
            long snapped = snapView.snapPoint(event.getX() - touchAnchorX, outPoint, selectedMusic.outPoint + selectedMusic.length);

            // The end is capped at totalTime.
            if (snapped > totalTime) {
                snapped = totalTime;
            }

            // The start stays fixed: a start of 2000 with an end of 6500 gives length 4500; an end
            // before the start gives 0.
            long newLength = snapped - selectedMusic.outPoint;
            if (newLength < 0) {
                newLength = 0;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    musicListener.onAudioAdjusted(selectedMusic, selectedMusic.inPoint, selectedMusic.outPoint, newLength, com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Start,
                            com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster.AudioAlignment.Right);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (selectedMusic.length != newLength) {
                        musicListener.onAudioAdjusted(selectedMusic,
                                selectedMusic.inPoint,
                                selectedMusic.outPoint,
                                newLength,
                                com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Ing, com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster.AudioAlignment.Right);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    snapView.reset();
                    musicListener.onAudioAdjusted(selectedMusic, selectedMusic.inPoint, selectedMusic.outPoint, selectedMusic.length,
                            com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.End, com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster.AudioAlignment.Right);

                    setTouchBlock(TouchController.TouchMode.Null);
                    break;
                }
            }
        }

        private void handleMove(MotionEvent event) {
            if (musicListener == null || selectedMusic == null) {
                setTouchBlock(TouchController.TouchMode.Null);
                return;
            }

            // The first event of a center drag records where the finger was and where the clip
            // started.
            if (dragStartTime == -1) {
                dragStartTime = (long) ((event.getX() - getWidth() / 2 + getScrollX()) * zoom);
                dragOriginTime = selectedMusic.outPoint;
            }

            long offsetTime= (long) ((event.getX() - getWidth() / 2 + getScrollX()) * zoom);
            // The clip moves by the finger's time delta: origin 1000, drag start 4000 and current
            // 4600 give 1600.
            long outPoint = dragOriginTime + (offsetTime - dragStartTime);

            // movePoint receives both the proposed and the current edges so that either edge can
            // snap.
            long snapped = snapView.movePoint(
                    event.getX() - touchAnchorX,
                    outPoint,
                    outPoint + selectedMusic.length,
                    selectedMusic.outPoint,
                    selectedMusic.outPoint + selectedMusic.length
            );

            // The start is clamped into [0, totalTime - length].
            if (snapped < 0) {
                snapped = 0;
            }
            if (snapped + selectedMusic.length > totalTime) {
                snapped = totalTime - selectedMusic.length;
            }

            boolean overlap = false;
            for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                if (clip == selectedMusic) {
                    continue;
                }

                if (clip.audioType == selectedMusic.audioType) {
                    // Only clips of the same audio type are checked, using half-open ranges. [0,
                    // 3000) and [3000, 5000) touch without overlapping.
                    if (Math.max(clip.outPoint, snapped) < Math.min(clip.outPoint + clip.length, snapped + selectedMusic.length)) {
                        overlap = true;
                    }
                }
            }

            MusicViewGroup musicView = musicViews.get(selectedMusic);
            if (musicView == null) {
                return;
            }

            // The view shows the disabled state during the drag while it overlaps.
            musicView.setDisable(overlap);

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    // MOVE reports the snapped start even when it overlaps, so the listener sees
                    // the overlapping position.
                    if (selectedMusic.outPoint != snapped) {
                        musicListener.onAudioAdjusted(selectedMusic, selectedMusic.inPoint, snapped, selectedMusic.length,
                                com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Ing, com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster.AudioAlignment.Center);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    snapView.reset();
                    setTouchBlock(TouchController.TouchMode.Null);
                    musicView.setDragging(false);
                    // On release over an overlap, the start goes back to the captured origin and
                    // the End report carries that origin. The view then animates from where it is
                    // to the x the origin maps to.
                    if (overlap) {
                        float lastX = musicView.getX();
                        float lastY = musicView.getY();
                        selectedMusic.outPoint = dragOriginTime;
                        musicListener.onAudioAdjusted(selectedMusic,
                                                selectedMusic.inPoint,
                                                selectedMusic.outPoint,
                                                selectedMusic.length,
                                com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.End,
                                com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster.AudioAlignment.Center);
                        // The same x formula the music layout uses for a clip.
                        float toX = (int) (selectedMusic.outPoint / zoom + getWidth() / 2 + musicView.getXOffset());
                        float toY = musicView.getY();
                        makeTransition(musicView, lastX, lastY, toX, toY);
                    } else {
                        musicListener.onAudioAdjusted(selectedMusic,
                                selectedMusic.inPoint,
                                selectedMusic.outPoint,
                                selectedMusic.length,
                                com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.End,
                                com.weldelix.gallery.widget.kit.supertimeline.operation.AudioAdjuster.AudioAlignment.Center);
                    }
                    break;
                }
            }
        }

        private void makeTransition(MusicViewGroup musicView, float lastX, float lastY, float toX, float toY) {
            // A TranslateAnimation moves only the drawing for 150 ms. At the end the disabled
            // state and the animation are cleared, and the view's real place comes from layout.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, (toX - lastX), 0, (toY - lastY));
            translateAnimation.setDuration(150);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    musicView.setDisable(false);
                    musicView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            musicView.startAnimation(translateAnimation);
        }

        public void onTouch(MotionEvent event) {
            switch (touchController.getMode()) {
                case MusicLeft:
                    handleLeftTrim(event);
                    break;
                case MusicRight:
                    handleRightTrim(event);
                    break;
                case MusicCenter:
                    handleMove(event);
                    break;
            }
        }

        public com.weldelix.gallery.widget.kit.supertimeline.state.Draggable getMusicApi() {
            if (musicApi == null) {
                musicApi = new com.weldelix.gallery.widget.kit.supertimeline.state.Draggable() {
                };
            }
            return musicApi;
        }

        public void onDrawBackground() {
        }

        public void updateScrollPositions() {
            boolean hasAudioMusic = false;
            boolean hasRecord = false;
            boolean hasEffect = false;

            for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                MusicViewGroup view = musicViews.get(clip);
                if (view != null) {
                    view.setScroll(view.getX() - getScrollX(), currentTime);
                }

                // A clip counts only when the playhead is strictly inside it. A RECORD clip over
                // [1000, 4000) disables the record button at time 2000, but not at exactly 1000.
                if (clip.outPoint < currentTime && clip.outPoint + clip.length > currentTime) {
                    switch (clip.audioType) {
                        case MUSIC:
                            hasAudioMusic = true;
                            break;
                        case RECORD:
                            hasRecord = true;
                            break;
                        case EFFECT:
                            hasEffect = true;
                            break;
                    }
                }
            }

            // Each default button is disabled while a clip of its type covers the playhead.
            defaultMusicView.setDisable(hasAudioMusic);
            defaultMusicView.setScroll(defaultMusicView.getX() - getScrollX(), currentTime);

            recordView.setDisable(hasRecord);
            recordView.setScroll(recordView.getX() - getScrollX(), currentTime);

            effectView.setDisable(hasEffect);
            effectView.setScroll(effectView.getX() - getScrollX(), currentTime);

        }

        public void updateScale() {
            defaultMusicView.setScaleRuler(zoom, scaleHelper.getLevelTime());
            recordView.setScaleRuler(zoom, scaleHelper.getLevelTime());
            effectView.setScaleRuler(zoom, scaleHelper.getLevelTime());

            for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                MusicViewGroup view = musicViews.get(clip);
                if (view != null) {
                    view.setScaleRuler(zoom, scaleHelper.getLevelTime());
                }
            }
        }

        public void updateTotalTime() {
            // The default buttons are sized from totalTime, so they are resized whenever the total
            // changes.
            defaultMusicView.setTotalProgress(totalTime);
            defaultMusicView.updateHopeSize();
            recordView.setTotalProgress(totalTime);
            recordView.updateHopeSize();
            effectView.setTotalProgress(totalTime);
            effectView.updateHopeSize();

            for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                MusicViewGroup view = musicViews.get(clip);
                if (view != null) {
                    view.setTotalProgress(totalTime);
                }
            }

            requestLayout();
        }

        public void onLayout(boolean changed, int l, int t, int r, int b) {

            // While sorting, every audio view and button is collapsed.
            if (sortingValue != 0) {
                defaultMusicView.layout(0, 0, 0, 0);
                recordView.layout(0, 0, 0, 0);
                effectView.layout(0, 0, 0, 0);
                muteView.layout(0, 0, 0, 0);
                themeMusicView.layout(0, 0, 0, 0);
                for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                    MusicViewGroup musicView = musicViews.get(clip);
                    if (musicView != null) {
                        musicView.layout(0, 0, 0, 0);
                    }
                }
            } else if (mode == TimelineMode.Music) {

                // 默认按钮
                int defaultStartX = getWidth() / 2;
                defaultMusicView.layout(defaultStartX,
                        musicTopOffset,
                        (int) (defaultStartX + defaultMusicView.getHopeWidth()),
                        (int) (musicTopOffset + defaultMusicView.getHopeHeight()));

                recordView.layout(getWidth() / 2,
                        recordRowTop,
                        (int) (getWidth() / 2 + recordView.getHopeWidth()),
                        (int) (recordRowTop + recordView.getHopeHeight()));

                effectView.layout(getWidth() / 2,
                        effectRowTop,
                        (int) (getWidth() / 2 + effectView.getHopeWidth()),
                        (int) (effectRowTop + effectView.getHopeHeight()));

                // The mute button sits left of center with a buttonGap margin, at recordTopOffset.
                muteView.layout((int) (getWidth() / 2 - buttonGap - muteView.getHopeWidth()),
                        recordTopOffset,
                        getWidth() / 2 - buttonGap,
                        (int) (recordTopOffset + muteView.getHopeHeight()));

                // The theme button reuses the mute button's size at themeTopOffset, and only when
                // hasThemeMusic is set.
                if (hasThemeMusic) {
                    themeMusicView.layout((int) (getWidth() / 2 - buttonGap - muteView.getHopeWidth()),
                            themeTopOffset,
                            getWidth() / 2 - buttonGap,
                            (int) (themeTopOffset + muteView.getHopeHeight()));
                } else {
                    themeMusicView.layout(0, 0, 0, 0);
                }

                // 音频片段
                for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                    MusicViewGroup musicView = musicViews.get(clip);
                    if (musicView == null) {
                        continue;
                    }

                    int topOffset;

                    // Each audio type gets its own row; any other type is laid out at top 0.
                    switch (clip.audioType) {
                        case MUSIC:
                            topOffset = musicTopOffset + musicView.getYOffset();
                            break;
                        case RECORD:
                            topOffset = recordRowTop + musicView.getYOffset();
                            break;
                        case EFFECT:
                            topOffset = effectRowTop + musicView.getYOffset();
                            break;
                        default:
                            topOffset = 0;
                            break;
                    }

                    // The left edge is half the width plus outPoint / zoom plus xOffset: outPoint
                    // 2000 at zoom 10 in a 1080 px view gives 740.
                    musicView.layout(getWidth() / 2 + (int) (clip.outPoint / zoom) + musicView.getXOffset(),
                            topOffset,
                            (int) (getWidth() / 2 + clip.outPoint / zoom + musicView.getXOffset() + musicView.getHopeWidth()),
                            (int) (topOffset + musicView.getHopeHeight()));
                }
            } else if (mode == TimelineMode.Music_Record) {
                defaultMusicView.layout(0, 0, 0, 0);
                recordView.layout(0, 0, 0, 0);
                effectView.layout(0, 0, 0, 0);
                muteView.layout(0, 0, 0, 0);
                themeMusicView.layout(0, 0, 0, 0);

                for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                    MusicViewGroup musicView = musicViews.get(clip);
                    if (musicView == null) continue;

                    // In Music_Record mode only record clips are shown, placed on the top music
                    // row; all buttons and other clips are collapsed.
                    if (clip.audioType == com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip.AudioType.RECORD) {
                        int topOffset =musicTopOffset + musicView.getYOffset();

                        musicView.layout(getWidth() / 2 + (int) (clip.outPoint / zoom) + musicView.getXOffset(),
                                topOffset,
                                (int) (getWidth() / 2 + clip.outPoint / zoom + musicView.getXOffset() + musicView.getHopeWidth()),
                                (int) (topOffset + musicView.getHopeHeight()));
                    } else {
                        musicView.layout(0, 0, 0, 0);
                    }
                }
            } else {
                // In any other mode every audio view is collapsed.
                defaultMusicView.layout(0, 0, 0, 0);
                recordView.layout(0, 0, 0, 0);
                effectView.layout(0, 0, 0, 0);
                muteView.layout(0, 0, 0, 0);
                themeMusicView.layout(0, 0, 0, 0);

                for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                    MusicViewGroup musicView = musicViews.get(clip);
                    if (musicView == null) continue;
                    musicView.layout(0, 0, 0, 0);
                }
            }
        }

        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                MusicViewGroup musicView = musicViews.get(clip);
                if (musicView != null) {
                    musicView.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }

            defaultMusicView.measure(widthMeasureSpec, heightMeasureSpec);
            recordView.measure(widthMeasureSpec, heightMeasureSpec);
            effectView.measure(widthMeasureSpec, heightMeasureSpec);
            muteView.measure(widthMeasureSpec, heightMeasureSpec);
            themeMusicView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            for (com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip clip : musicBeans) {
                MusicViewGroup musicView = musicViews.get(clip);
                if (musicView != null) {
                    musicView.setParentWidth(getWidth());
                }
            }

            defaultMusicView.setParentWidth(getWidth());
            recordView.setParentWidth(getWidth());
            effectView.setParentWidth(getWidth());
        }
    }

    class TimeRulerManager {

        TimeRulerView ruler;

        TimeRulerManager() {
            ruler = new TimeRulerView(getContext(), viewContext);
            ruler.setScaleRuler(zoom, scaleHelper.getLevelTime());
            addView(ruler);
        }

        public long getScale() {
            // The value scaleBy compares before and after a zoom.
            return scaleHelper.getLevelTime();
        }

        public void updateScrollPositions() {
            ruler.setScroll(ruler.getX() - getScrollX(), currentTime);
        }

        public void updateScale() {
            ruler.setScaleRuler(zoom, scaleHelper.getLevelTime());
        }

        public void updateTotalTimeRuler() {
            ruler.setTotalProgress(totalTime);
            ruler.updateHopeSize();
            requestLayout();
        }

        public void onDraw(Canvas canvas) {
        }

        public void onLayout(boolean changed, int l, int t, int r, int b) {

            // The ruler starts under the center line at the top of the view, with its own xOffset.
            ruler.layout(getWidth() / 2 + ruler.getXOffset(),
                    0,
                    (int) (getWidth() / 2 + ruler.getXOffset() + ruler.getHopeWidth()),
                    (int) (ruler.getHopeHeight()));
        }

        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ruler.measure(widthMeasureSpec, heightMeasureSpec);
        }

        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            ruler.setParentWidth(getWidth());
        }

        public void setSortAnimF(float sortAnimF) {
            ruler.setSortAnimF(sortAnimF);
        }
    }

    class StickerManager {
        /**
         * The overlay being trimmed or moved. The touch handlers do nothing but clear the touch
         * mode while it is null.
         */
        private com.weldelix.gallery.widget.kit.supertimeline.model.Overlay selectedSticker;
        float dragOffset;
        /**
         * As in handleMove, -1 means the origin time and track are captured on the next
         * center-drag event.
         */
        long dragStartTime;
        int dragOriginTrack;
        long dragOriginTime;
        /**
         * Both trim handlers clamp the dragged edge into [dragMinTime, dragMaxTime]; that range is
         * the only limit they apply.
         */
        private long dragMinTime;
        private long dragMaxTime;
        /**
         * Top of the sticker line. Track indices are computed from the finger's y relative to it.
         */
        int lineTopOffset = (int) com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils.dpToPixel(getContext(), 102);

        private MultiStickerLineView stickerLineView = new MultiStickerLineView(getContext(), viewContext);

        StickerManager() {
            stickerLineView.setScaleRuler(zoom, scaleHelper.getLevelTime());
            stickerLineView.setListener(new MultiStickerLineView.Listener() {

            });
            addView(stickerLineView);
        }

        private void handleStickerLeft(MotionEvent event) {
            if (selectedSticker == null || stickerListener == null) {
                setTouchBlock(TouchController.TouchMode.Null);
                return;
            }

            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragOffset = (event.getX() - getWidth() / 2 + getScrollX()) - selectedSticker.outPoint / zoom;
            }
            long outPoint = (long) ((event.getX() - dragOffset - getWidth() / 2 + getScrollX()) * zoom);
            long snapped = snapView.snapPoint(event.getX() - touchAnchorX, outPoint, (selectedSticker.outPoint));

            // The start is clamped into [dragMinTime, dragMaxTime].
            if (snapped <= dragMinTime) {
                snapped = dragMinTime;
            }
            if (snapped >= dragMaxTime) {
                snapped = dragMaxTime;
            }
            // The right edge stays fixed, as in the music left trim.
            long newLength = (selectedSticker.outPoint + selectedSticker.length) - snapped;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    stickerListener.onOverlayAdjusted(selectedSticker,
                            snapped,
                            newLength,
                            selectedSticker.layer, selectedSticker.layer,
                            com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Start,
                            com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster.OverlayAlignment.Left
                    );
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A MOVE with no change returns before the listener is called.
                    if (selectedSticker.outPoint == snapped && selectedSticker.length == newLength) {
                        return;
                    }
                    stickerListener.onOverlayAdjusted(selectedSticker,
                            snapped,
                            newLength,
                            selectedSticker.layer, selectedSticker.layer,
                            com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Ing,
                            com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster.OverlayAlignment.Left);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    snapView.reset();
                    stickerListener.onOverlayAdjusted(selectedSticker,
                            selectedSticker.outPoint,
                            selectedSticker.length,
                            selectedSticker.layer, selectedSticker.layer,
                            com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.End,
                            com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster.OverlayAlignment.Left);

                    setTouchBlock(TouchController.TouchMode.Null);
                    break;
                }
            }
        }


        private void handleStickerRight(MotionEvent event) {
            if (selectedSticker == null || stickerListener == null) {
                setTouchBlock(TouchController.TouchMode.Null);
                return;
            }

            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The offset is taken against the sticker's right edge.
                dragOffset = (event.getX() - getWidth() / 2 + getScrollX()) - (selectedSticker.outPoint + selectedSticker.length) / zoom;
            }
            long outPoint = (long) ((event.getX() - dragOffset - getWidth() / 2 + getScrollX()) * zoom);
            long snapped = snapView.snapPoint(event.getX() - touchAnchorX, outPoint, (selectedSticker.outPoint + selectedSticker.length));

            if (snapped <= dragMinTime) {
                snapped = dragMinTime;
            }
            if (snapped >= dragMaxTime) {
                snapped = dragMaxTime;
            }
            // Only the dragged end moves, and the lower limit on it comes solely from dragMinTime.
            long newLength = snapped - selectedSticker.outPoint;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    stickerListener.onOverlayAdjusted(selectedSticker,
                            selectedSticker.outPoint,
                            newLength,
                            selectedSticker.layer, selectedSticker.layer,
                            com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Start,
                            com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster.OverlayAlignment.Right

                    );
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (selectedSticker.length == newLength) {
                        return;
                    }
                    stickerListener.onOverlayAdjusted(selectedSticker,
                            selectedSticker.outPoint,
                            newLength,
                            selectedSticker.layer, selectedSticker.layer,
                            com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Ing,
                            com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster.OverlayAlignment.Right);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    snapView.reset();
                    stickerListener.onOverlayAdjusted(selectedSticker,
                            selectedSticker.outPoint,
                            selectedSticker.length,
                            selectedSticker.layer, selectedSticker.layer,
                            com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.End,
                            com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster.OverlayAlignment.Right
                    );

                    setTouchBlock(TouchController.TouchMode.Null);
                    break;
                }
            }

        }

        private void handleStickerCenter(MotionEvent event) {
            if (selectedSticker == null || stickerListener == null) {
                setTouchBlock(TouchController.TouchMode.Null);
                return;
            }

            // The origin track is captured along with time, so an overlap can restore both.
            if (dragStartTime == -1) {
                dragStartTime = (long) ((event.getX() - getWidth() / 2 + getScrollX()) * zoom);
                dragOriginTime = selectedSticker.outPoint;
                dragOriginTrack = selectedSticker.layer;
            }

            long offsetTime= (long) ((event.getX() - getWidth() / 2 + getScrollX()) * zoom);
            // The target track comes from the finger's y inside the sticker line.
            int track = stickerLineView.getTrackIndex(event.getY() - lineTopOffset);
            long outPoint = dragOriginTime + (offsetTime - dragStartTime);
            long snapped = snapView.movePoint(
                    event.getX() - touchAnchorX,
                    outPoint,
                    outPoint + selectedSticker.length,
                    selectedSticker.outPoint,
                    selectedSticker.outPoint + selectedSticker.length
            );

            if (snapped < 0) {
                snapped = 0;
            }
            if (snapped + selectedSticker.length > totalTime) {
                snapped = totalTime - selectedSticker.length;
            }

            boolean overlap = false;
            // Overlap is checked against stickers on the target track, not the original one, using
            // half-open ranges.
            for (com.weldelix.gallery.widget.kit.supertimeline.model.Overlay sticker : stickerLineView.getPopBeans()) {
                if (sticker == selectedSticker) {
                    continue;
                }

                if (sticker.layer == track) {
                    if (Math.max(sticker.outPoint, snapped) < Math.min(sticker.outPoint + sticker.length, snapped + selectedSticker.length)) {
                        overlap = true;
                    }
                }
            }

            StickerView stickerView = stickerLineView.getStickerView(selectedSticker);
            if (stickerView == null) {
                return;
            }

            stickerView.setDisable(overlap);

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    // A MOVE is skipped only when neither the time nor the track changed. The
                    // listener receives the current layer as the source and the finger's track as
                    // the destination.
                    if (selectedSticker.outPoint == snapped && selectedSticker.layer == track) {
                        return;
                    }
                    stickerListener.onOverlayAdjusted(selectedSticker,
                            snapped,
                            selectedSticker.length,
                            selectedSticker.layer,
                            track,
                            com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.Ing,
                            com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster.OverlayAlignment.Center);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    snapView.reset();
                    setTouchBlock(TouchController.TouchMode.Null);
                    stickerView.setDragging(false);
                    // On release over an overlap, time and layer go back to the captured origin.
                    // The End report runs from the current layer to the origin track, and the view
                    // animates to the line view's position for the restored overlay.
                    if (overlap) {
                        float lastX = stickerView.getX();
                        float lastY = stickerView.getY();
                        selectedSticker.outPoint = dragOriginTime;
                        int fromLayer = selectedSticker.layer;
                        selectedSticker.layer = dragOriginTrack;
                        stickerListener.onOverlayAdjusted(selectedSticker,
                                selectedSticker.outPoint,
                                selectedSticker.length,
                                fromLayer, dragOriginTrack,
                                com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.End,
                                com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster.OverlayAlignment.Center);
                        float toX = stickerLineView.getStickerLeft(selectedSticker);
                        float toY = stickerLineView.getStickerTop(selectedSticker);
                        makeTransition(stickerView, lastX, lastY, toX, toY);
                    } else {
                        // Without an overlap the End report carries the current values and the
                        // move from the current layer to the finger's track.
                        stickerListener.onOverlayAdjusted(selectedSticker,
                                selectedSticker.outPoint,
                                selectedSticker.length,
                                selectedSticker.layer,
                                track,
                                com.weldelix.gallery.widget.kit.supertimeline.ActionPhase.End,
                                com.weldelix.gallery.widget.kit.supertimeline.operation.OverlayAdjuster.OverlayAlignment.Center);
                    }
                    break;
                }
            }
        }

        private void makeTransition(StickerView stickerView, float lastX, float lastY, float toX, float toY) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, toX - lastX, 0, toY - lastY);
            translateAnimation.setDuration(150);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    stickerView.setDisable(false);
                    // After the animation the line view is laid out again so the sticker settles
                    // where its model says.
                    stickerLineView.requestLayout();
                    stickerView.clearAnimation();
                    stickerView.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            stickerView.startAnimation(translateAnimation);
        }

        public void onTouch(MotionEvent event) {
            switch (touchController.getMode()) {
                case StickerLeft:

                    // Left trim, right trim and center drag accept the same seven overlay types.
                    // Any other selection, including null, is ignored here.
                    if (selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.MuteOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.SubtitleOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.StickerOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.GifOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.GlitchOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.SpecialStickerOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.MosaicOverlay) {
                        handleStickerLeft(event);
                    }
                    break;
                case StickerRight:

                    if (selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.MuteOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.SubtitleOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.StickerOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.GifOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.GlitchOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.SpecialStickerOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.MosaicOverlay) {
                        handleStickerRight(event);
                    }
                    break;
                case StickerCenter:
                    if (selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.SubtitleOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.StickerOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.GifOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.GlitchOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.SpecialStickerOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.MosaicOverlay
                            || selectedSticker instanceof com.weldelix.gallery.widget.kit.supertimeline.model.MuteOverlay) {
                        handleStickerCenter(event);
                    }
                    break;
            }
        }

        public void updateScrollPositions() {
            stickerLineView.setScroll(stickerLineView.getX() - getScrollX(), currentTime);
        }

        public void updateScale() {
            stickerLineView.setScaleRuler(zoom, scaleHelper.getLevelTime());
        }

        public void updateStickerTotalTime() {
            stickerLineView.setTotalProgress(totalTime);
            stickerLineView.updateHopeSize();
            requestLayout();
        }

        public com.weldelix.gallery.widget.kit.supertimeline.state.Scrollable getApi() {
            return stickerLineView.getApi();
        }

        public float getStickerScrollViewXOffset() {
            // On-screen x of the sticker line's left edge: width 1080, offset 0 and scroll 300
            // give 240.
            return getWidth() / 2 + stickerLineView.getOffsetX() - getScrollX();
        }

        public void onLayout(boolean changed, int l, int t, int r, int b) {
            // The sticker line shows only in Sticker mode and only when no sort animation is
            // running.
            if (sortingValue != 0 || mode != TimelineMode.Sticker) {
                stickerLineView.layout(0, 0, 0, 0);
                return;
            }

            stickerLineView.layout(getWidth() / 2 + stickerLineView.getOffsetX(),
                    lineTopOffset,
                    (int) (getWidth() / 2 + stickerLineView.getOffsetX() + stickerLineView.getHopeWidth()),
                    (int) (lineTopOffset + stickerLineView.getHopeHeight()));
        }

        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            stickerLineView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            stickerLineView.setParentWidth(getWidth());
        }
    }

    // endregion
}
