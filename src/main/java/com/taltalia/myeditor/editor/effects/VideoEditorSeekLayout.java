package com.taltalia.myeditor.editor.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editor.finetuning.FineTuningResult;
import com.taltalia.myeditor.editor.player.controller.VideoOperator;
import com.taltalia.myeditor.editor.widget.timeline.OnTimeLineSeekListener;
import com.taltalia.myeditor.editor.widget.timeline.ThumbEvent;
import com.taltalia.myeditor.editor.widget.timeline.TimelineConstants;
import com.taltalia.myeditor.editor.widget.timeline.TimelineListener;
import com.taltalia.myeditor.editor.widget.timeline.TimelineThumbnailLoader;
import com.taltalia.myeditor.editor.widget.timeline.VeGallery2;
import com.taltalia.myeditor.util2.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * The older editor's effect timeline: the storyboard's thumbnail strip (VeGallery2) under a fixed
 * centre playhead, with the ranges of one effect group drawn over it. Dragging scrolls the strip
 * (a seek, reported to OnTimeLineSeekListener / OnVideoEditorSeekListener); dragging an edge of the
 * selected range trims it (in range mode, setmState(1)). The selected range is the edit range: its
 * key frames are kept here, drawn as dots and reported to the key-frame TimelineListener. Times are
 * storyboard ms; TimelineConstants converts them to pixels.
 */
public class VideoEditorSeekLayout extends RelativeLayout {

    /** getFocusState: nothing selected / a range selected / its start or end edge being trimmed. */
    public static final int FOCUS_NONE = 0;
    public static final int FOCUS_RANGE = 1;
    public static final int FOCUS_TRIM_START = 2;
    public static final int FOCUS_TRIM_END = 3;

    /** A trimmed range keeps at least this length (ms). */
    private static final int MIN_RANGE_LENGTH = 500;

    private final VeGallery2 gallery;
    private final OverScroller scroller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final int edgeTouchWidth;
    private final int keyFrameRadius;
    private VelocityTracker velocityTracker;

    private final List<Range> ranges = new ArrayList<>();
    /** A range being added (music picked, voice being recorded): drawn apart, trimmable, not yet in ranges. */
    private Range addingRange;
    private boolean touchDisabled = false;
    private final Map<Range, ArrayList<EffectKeyFrameRange>> keyFrames = new IdentityHashMap<>();
    private int selectedIndex = -1;

    private int duration = 0;
    private int currentTime = 0;
    private boolean playing = false;
    private int mState = 0;
    private int focusState = FOCUS_NONE;
    private int seekState = FOCUS_NONE;
    private int fineTuningState = FOCUS_NONE;

    private boolean fineTuningEnabled = false;
    private boolean fineTuning = false;
    private boolean keyFrameOnPlayhead = false;

    private Drawable maskDrawable;
    private Drawable trimMaskDrawable;

    private VideoOperator operator;
    private OnTimeLineSeekListener timeLineSeekListener;
    private OnVideoEditorSeekListener videoEditorSeekListener;
    private TimelineListener keyFrameListener;

    private float lastX;
    private float downX;
    private boolean dragged;
    private boolean seeking;
    private boolean flinging;

    public VideoEditorSeekLayout(Context context) {
        this(context, null);
    }

    public VideoEditorSeekLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditorSeekLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeTouchWidth = DisplayUtils.dpToPixelByDeviceDensity(16.0F);
        keyFrameRadius = DisplayUtils.dpToPixelByDeviceDensity(4.0F);
        // Room for the thumbnails and, below them, the range bar rows of the strip.
        setMinimumHeight(TimelineConstants.thumbSize + DisplayUtils.dpToPixelByDeviceDensity(24.0F));
        gallery = new VeGallery2(context);
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the storyboard of the effect controller with the ranges of the given effects (in the
     * group's order, so a range's index is the effect's index).
     */
    public void initData(BaseEffectController controller, List<EffectDataModel> effects) {
        QStoryboard storyboard = controller == null ? null : controller.getStoryboard();
        duration = storyboard == null ? 0 : storyboard.getDuration();
        ranges.clear();
        keyFrames.clear();
        selectedIndex = -1;
        focusState = FOCUS_NONE;
        if (effects != null) {
            for (EffectDataModel model : effects) {
                VeRange destRange = model == null ? null : model.getDestRange();
                ranges.add(destRange == null ? new Range(0, 0)
                        : new Range(destRange.getmPosition(), destRange.getmTimeLength()));
            }
        }
        if (storyboard != null) {
            TimelineThumbnailLoader.init(storyboard);
        }
        gallery.setStoryboard(storyboard);
        gallery.setTimePosition(currentTime);
        invalidate();
    }

    public void setmState(int state) {
        this.mState = state;
    }

    public void setOnOperationCallback(VideoOperator operator) {
        this.operator = operator;
    }

    public void setmOnTimeLineSeekListener(OnTimeLineSeekListener listener) {
        this.timeLineSeekListener = listener;
    }

    public void setOnVideoEditorSeekListener(OnVideoEditorSeekListener listener) {
        this.videoEditorSeekListener = listener;
    }

    public void setKeyFrameListener(TimelineListener listener) {
        this.keyFrameListener = listener;
    }

    /** Drawn over the ranges that are not selected. */
    public void setMaskDrawable(Drawable drawable) {
        this.maskDrawable = drawable;
        invalidate();
    }

    /** Drawn over the selected (trimmable) range. */
    public void setTrimMaskDrawable(Drawable drawable) {
        this.trimMaskDrawable = drawable;
        invalidate();
    }

    // ---- ranges ----

    public void addRange(Range range) {
        if (range == null) {
            return;
        }
        ranges.add(range);
        invalidate();
    }

    public void removeRange(int index) {
        if (index < 0 || index >= ranges.size()) {
            return;
        }
        Range removed = ranges.remove(index);
        keyFrames.remove(removed);
        if (selectedIndex == index) {
            clearSelection();
        } else if (selectedIndex > index) {
            selectedIndex--;
        }
        invalidate();
    }

    /** Makes the range at index the edit range (its edges can be trimmed, its key frames shown). */
    public void selectRange(int index) {
        addingRange = null;
        if (index < 0 || index >= ranges.size()) {
            clearSelection();
            return;
        }
        boolean wasSelected = selectedIndex >= 0;
        selectedIndex = index;
        focusState = FOCUS_RANGE;
        if (!wasSelected && keyFrameListener != null) {
            keyFrameListener.onPlayEnabledChanged(true);
        }
        checkKeyFrameOnPlayhead();
        invalidate();
    }

    public void clearSelection() {
        addingRange = null;
        boolean wasSelected = selectedIndex >= 0;
        selectedIndex = -1;
        focusState = FOCUS_NONE;
        if (wasSelected && keyFrameListener != null) {
            keyFrameListener.onPlayEnabledChanged(false);
        }
        checkKeyFrameOnPlayhead();
        invalidate();
    }

    /** The selected range, null when none. */
    public Range getEditRange() {
        return selectedIndex >= 0 && selectedIndex < ranges.size() ? ranges.get(selectedIndex) : null;
    }

    /** Index of the range that holds the time (the last added when they overlap), -1 for none. */
    public int findIndexAt(int time) {
        for (int i = ranges.size() - 1; i >= 0; i--) {
            Range range = ranges.get(i);
            if (range.getmTimeLength() > 0 && time >= range.getmPosition() && time < range.getLimitValue()) {
                return i;
            }
        }
        return -1;
    }

    /** Same as clearSelection (the audio panels' name). */
    public void clearRangeFocus() {
        clearSelection();
    }

    /** Same as selectRange (the audio panels' name). */
    public void focusRange(int index) {
        selectRange(index);
    }

    /** Same as findIndexAt (the audio panels' names). */
    public int getRangeIndex(int time) {
        return findIndexAt(time);
    }

    public int getIndexAtTime(int time) {
        return findIndexAt(time);
    }

    /** Starts showing a range being added, start..end; the user may trim it until it is set. */
    public void startAddingRange(int start, int end) {
        clearSelection();
        addingRange = new Range(start, Math.max(end - start, 0));
        invalidate();
    }

    /** The span being recorded, start..end (shown like a range being added). */
    public void setRecordRange(int start, int end, boolean focus) {
        startAddingRange(start, end);
        if (focus) {
            setCurrentTime(start);
        }
    }

    /** The range being added, null when none. */
    public Range getAddingRange() {
        return addingRange;
    }

    /** The adding finished with this range: it becomes the last range of the timeline. */
    public void setAddingRange(Range range) {
        addingRange = null;
        addRange(range);
    }

    /**
     * While set, the timeline takes no new touches (the player must keep running, e.g. while
     * recording); a drag already under way still ends on UP, without a fling.
     */
    public void setDisablePauseBtn(boolean disabled) {
        this.touchDisabled = disabled;
    }

    public int getFocusState() {
        return focusState;
    }

    /** The focus state when the last seek drag began. */
    public int getSeekState() {
        return seekState;
    }

    /** The focus state when the last fine tuning began. */
    public int getFineTuningState() {
        return fineTuningState;
    }

    // ---- key frames ----

    /** Key-frame mode: someone edits key frames and a range is selected to hold them. */
    public boolean isKeyFrameMode() {
        return keyFrameListener != null && getEditRange() != null;
    }

    /** The key frames of the edit range in time order, null when no range is selected. */
    public ArrayList<EffectKeyFrameRange> getmEffectKeyFrameRangeList() {
        Range range = getEditRange();
        if (range == null) {
            return null;
        }
        ArrayList<EffectKeyFrameRange> list = keyFrames.get(range);
        if (list == null) {
            list = new ArrayList<>();
            keyFrames.put(range, list);
        }
        return list;
    }

    /**
     * Adds (or replaces) the key frame at the timeline position curPos of the edit range and selects
     * it; returns it, null when no range is selected.
     */
    public EffectKeyFrameRange addKeyFrame(int curPos, int centerX, int centerY, float scaleX, float scaleY, int rotation) {
        ArrayList<EffectKeyFrameRange> list = getmEffectKeyFrameRangeList();
        if (list == null) {
            return null;
        }
        Range range = getEditRange();
        EffectKeyFrameRange frame = findKeyFrame(list, curPos);
        if (frame == null) {
            frame = new EffectKeyFrameRange();
            list.add(frame);
        }
        frame.curPos = curPos;
        frame.curTime = curPos - range.getmPosition();
        frame.centerX = centerX;
        frame.centerY = centerY;
        frame.scaleX = scaleX;
        frame.scaleY = scaleY;
        frame.rotation = rotation;
        for (EffectKeyFrameRange other : list) {
            other.select = other == frame;
        }
        Collections.sort(list, new Comparator<EffectKeyFrameRange>() {
            @Override
            public int compare(EffectKeyFrameRange a, EffectKeyFrameRange b) {
                return Integer.compare(a.curPos, b.curPos);
            }
        });
        checkKeyFrameOnPlayhead();
        invalidate();
        return frame;
    }

    /** Removes the key frame at (or next to) position; returns its position, -1 when none was there. */
    public int removeKeyFrame(int position) {
        ArrayList<EffectKeyFrameRange> list = getmEffectKeyFrameRangeList();
        if (list == null) {
            return -1;
        }
        EffectKeyFrameRange frame = findKeyFrame(list, position);
        if (frame == null) {
            return -1;
        }
        list.remove(frame);
        checkKeyFrameOnPlayhead();
        invalidate();
        return frame.curPos;
    }

    /** The frame at the position, within a key-frame dot's width of it. */
    private EffectKeyFrameRange findKeyFrame(List<EffectKeyFrameRange> list, int position) {
        int tolerance = TimelineConstants.toTime(keyFrameRadius);
        EffectKeyFrameRange best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (EffectKeyFrameRange frame : list) {
            int distance = Math.abs(frame.curPos - position);
            if (distance <= tolerance && distance < bestDistance) {
                best = frame;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** Tells the key-frame listener whether the playhead now rests on a key frame. */
    private void checkKeyFrameOnPlayhead() {
        ArrayList<EffectKeyFrameRange> list = getmEffectKeyFrameRangeList();
        boolean onFrame = list != null && !playing && findKeyFrame(list, currentTime) != null;
        if (onFrame != keyFrameOnPlayhead) {
            keyFrameOnPlayhead = onFrame;
            if (keyFrameListener != null) {
                keyFrameListener.onSeekEnabledChanged(onFrame);
            }
        }
    }

    // ---- position ----

    /** Moves the playhead to the time (the player's progress) unless the user is dragging. */
    public void updateProgress(int time) {
        if (seeking || fineTuning) {
            return;
        }
        setCurrentTime(time);
    }

    /** Scrolls the timeline so the time sits under the playhead. */
    public void scrollToPosition(int time) {
        stopScroll();
        setCurrentTime(time);
    }

    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (flinging) {
            flinging = false;
            finishSeek();
        }
    }

    /** The x, in this layout, where the edit range starts (the playhead when none is selected). */
    public int getTimeLineLeftPos() {
        Range range = getEditRange();
        if (range == null) {
            return getWidth() / 2;
        }
        return timeToX(range.getmPosition());
    }

    private void setCurrentTime(int time) {
        currentTime = clamp(time, 0, duration);
        gallery.setTimePosition(currentTime);
        checkKeyFrameOnPlayhead();
        invalidate();
    }

    private int timeToX(int time) {
        return gallery.getLeft() + TimelineConstants.getStartOffset(gallery) + TimelineConstants.toPixel(time);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    // ---- player ----

    public void onPlayerReady(int time, boolean silent) {
        playing = false;
        setCurrentTime(time);
    }

    public void onPlayerPlaying(int time, boolean jumpToEnd) {
        playing = true;
        updateProgress(time);
    }

    public void onPlayerPause(int time, boolean silent) {
        playing = false;
        setCurrentTime(time);
    }

    public void onPlayerStop(int time, boolean complete) {
        playing = false;
        setCurrentTime(time);
    }

    // ---- fine tuning ----

    public void setFineTuningEnable(boolean enable) {
        this.fineTuningEnabled = enable;
    }

    /** Fine tuning (stepping the position by dragging the preview) works while paused. */
    public boolean isFineTuningAvailable() {
        return fineTuningEnabled && !playing && duration > 0;
    }

    public void onFineTuningStart() {
        fineTuning = true;
        fineTuningState = focusState;
    }

    public void onFineTuningEnd() {
        fineTuning = false;
    }

    /** The value fine tuning starts from: the playhead time. */
    public int getFineTuningPosition() {
        return currentTime;
    }

    /** Keeps a fine-tuned position on the storyboard. */
    public int correctPosition(int value) {
        return clamp(value, 0, duration);
    }

    /** Moves the playhead to the fine-tuned position. */
    public void onFineTuningChanged(int offset) {
        setCurrentTime(correctPosition(offset));
    }

    public void applyFineTuningResult(FineTuningResult result) {
        if (result != null && result.isChanged()) {
            onFineTuningChanged(result.getPosition());
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The strip under the playhead has no touch handling of its own: every drag is this layout's.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean blocked = duration <= 0 || touchDisabled || (operator != null && !operator.isPlayerReady());
        if (blocked && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                downX = x;
                lastX = x;
                dragged = false;
                focusState = pickFocus(x);
                if (keyFrameListener != null) {
                    keyFrameListener.onStateChanged();
                }
                if (focusState == FOCUS_TRIM_START || focusState == FOCUS_TRIM_END) {
                    if (timeLineSeekListener != null) {
                        timeLineSeekListener.onTrimStart(focusState == FOCUS_TRIM_START);
                    }
                } else {
                    startSeek();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(x - downX) < touchSlop) {
                    return true;
                }
                dragged = true;
                int deltaPx = (int) (x - lastX);
                int deltaMs = TimelineConstants.toTime(deltaPx);
                lastX += deltaPx;
                if (focusState == FOCUS_TRIM_START || focusState == FOCUS_TRIM_END) {
                    trimBy(deltaMs);
                } else {
                    seekTo(currentTime - deltaMs);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (focusState == FOCUS_TRIM_START || focusState == FOCUS_TRIM_END) {
                    focusState = FOCUS_RANGE;
                    if (timeLineSeekListener != null && addingRange == null && getEditRange() != null) {
                        timeLineSeekListener.onTrimEnd(selectedIndex, new Range(getEditRange()));
                    }
                } else if (!dragged && event.getActionMasked() == MotionEvent.ACTION_UP && tapKeyFrame(x)) {
                    finishSeek();
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (dragged && !blocked && Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                        flinging = true;
                        scroller.fling(TimelineConstants.toPixel(currentTime), 0, -velocity, 0,
                                0, TimelineConstants.toPixel(duration), 0, 0);
                        postInvalidateOnAnimation();
                    } else {
                        finishSeek();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    /** A touch on an edge of the selected range (range mode only) trims it; elsewhere it seeks. */
    private int pickFocus(float x) {
        Range range = getTrimRange();
        if (range == null) {
            return FOCUS_NONE;
        }
        if (mState == 1 || range == addingRange) {
            if (Math.abs(x - timeToX(range.getmPosition())) <= edgeTouchWidth) {
                return FOCUS_TRIM_START;
            }
            if (Math.abs(x - timeToX(range.getLimitValue())) <= edgeTouchWidth) {
                return FOCUS_TRIM_END;
            }
        }
        return FOCUS_RANGE;
    }

    private void trimBy(int deltaMs) {
        Range range = getTrimRange();
        if (range == null) {
            return;
        }
        int start = range.getmPosition();
        int end = range.getLimitValue();
        if (focusState == FOCUS_TRIM_START) {
            start = clamp(start + deltaMs, 0, end - MIN_RANGE_LENGTH);
        } else {
            end = clamp(end + deltaMs, start + MIN_RANGE_LENGTH, duration);
        }
        range.setmPosition(start);
        range.setmTimeLength(end - start);
        invalidate();
    }

    /** The range whose edges a drag trims: the one being added, else the selected one. */
    private Range getTrimRange() {
        return addingRange != null ? addingRange : getEditRange();
    }

    private void startSeek() {
        seeking = true;
        seekState = focusState;
        if (timeLineSeekListener != null) {
            timeLineSeekListener.onSeekStart(currentTime);
        }
        if (videoEditorSeekListener != null) {
            videoEditorSeekListener.onSeekStart();
        }
    }

    private void seekTo(int time) {
        int target = clamp(time, 0, duration);
        if (timeLineSeekListener != null) {
            target = clamp(target + timeLineSeekListener.adjustPosition(target), 0, duration);
        }
        setCurrentTime(target);
        if (timeLineSeekListener != null) {
            timeLineSeekListener.onSeekChanged(currentTime);
        }
    }

    private void finishSeek() {
        if (!seeking) {
            return;
        }
        seeking = false;
        if (timeLineSeekListener != null) {
            timeLineSeekListener.onSeekEnd();
        }
        if (videoEditorSeekListener != null) {
            videoEditorSeekListener.onSeekEnd();
        }
    }

    /** A tap on a key-frame dot of the edit range moves there (told to the key-frame listener). */
    private boolean tapKeyFrame(float x) {
        ArrayList<EffectKeyFrameRange> list = getmEffectKeyFrameRangeList();
        if (list == null || keyFrameListener == null) {
            return false;
        }
        for (EffectKeyFrameRange frame : list) {
            if (Math.abs(x - timeToX(frame.curPos)) <= keyFrameRadius * 2) {
                keyFrameListener.onPositionChanged(frame.curPos);
                return true;
            }
        }
        return false;
    }

    @Override
    public void computeScroll() {
        if (flinging && scroller.computeScrollOffset()) {
            seekTo(TimelineConstants.toTime(scroller.getCurrX()));
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            finishSeek();
        }
    }

    // ---- drawing ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = gallery.getTop() + (gallery.getHeight() - TimelineConstants.thumbSize) / 2;
        int bottom = top + TimelineConstants.thumbSize;
        for (int i = 0; i < ranges.size(); i++) {
            Range range = ranges.get(i);
            Drawable drawable = i == selectedIndex ? trimMaskDrawable : maskDrawable;
            if (drawable == null || range.getmTimeLength() <= 0) {
                continue;
            }
            drawable.setBounds(timeToX(range.getmPosition()), top, timeToX(range.getLimitValue()), bottom);
            drawable.draw(canvas);
        }
        if (addingRange != null && addingRange.getmTimeLength() > 0) {
            Drawable drawable = trimMaskDrawable != null ? trimMaskDrawable : maskDrawable;
            if (drawable != null) {
                drawable.setBounds(timeToX(addingRange.getmPosition()), top, timeToX(addingRange.getLimitValue()), bottom);
                drawable.draw(canvas);
            }
        }
        ArrayList<EffectKeyFrameRange> list = getmEffectKeyFrameRangeList();
        if (list != null) {
            paint.setColor(0xFFFFFFFF);
            for (EffectKeyFrameRange frame : list) {
                canvas.drawCircle(timeToX(frame.curPos), bottom - keyFrameRadius * 2, keyFrameRadius, paint);
            }
        }
        // The playhead.
        paint.setColor(0xFFFFFFFF);
        int centre = getWidth() / 2;
        canvas.drawRect(centre - 1, top - keyFrameRadius, centre + 1, bottom + keyFrameRadius, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** TimelineThumbnailLoader decoded another segment: the strip shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThumbnailDecoded(ThumbEvent event) {
        gallery.refreshThumbnails();
    }

    /** Stops the thumbnail decoding and drops the listeners. */
    public void destroy() {
        stopScroll();
        TimelineThumbnailLoader.destroy();
        timeLineSeekListener = null;
        videoEditorSeekListener = null;
        keyFrameListener = null;
        operator = null;
    }
}
