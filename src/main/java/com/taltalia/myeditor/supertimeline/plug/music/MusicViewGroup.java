/*
 * Draws one audio item on the timeline and turns touches on it into listener events. The body is a
 * rounded rectangle colored by the item's kind, holding an icon, volume-scaled spectrum bars and
 * the name, with a dark mask over any part past totalProgress. A paddingX margin on each side
 * holds the selection outline and the drag handles, which fade in with selectProgress as
 * setSelectAnimF is called. computeHopeWidth sizes the view from the item's length and scale,
 * while setOffset and updateHope keep a list of up to three parentWidth-wide segment indexes
 * around the current scroll position, so drawSpectrum only builds bars for those segments.
 * onTouchEvent forwards handle touches, posts a long-press Runnable on the handler and reports a
 * click on UP if no move or long press cancelled it.
 */
package com.taltalia.myeditor.supertimeline.plug.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;
import com.taltalia.myeditor.supertimeline.plug.SelectAnimationListener;
import com.taltalia.myeditor.supertimeline.util.ColorUtils;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

import java.util.LinkedList;

public class MusicViewGroup extends BasePlugViewGroup implements SelectAnimationListener {

    /**
     * Pixel range on this view covered by the visible segments; drawSpectrum recomputes both on
     * every call.
     */
    private float segmentStart;
    private float segmentEnd;
    private int spectrumLength;
    private long totalProgress;
    private int barCount;
    /**
     * Selection animation fraction from setSelectAnimF; when it is zero, no outline or handles are
     * drawn and touches in the side margins are refused.
     */
    private float selectProgress;
    private int spectrumIndex;
    private int prevSpectrumIndex;
    private float spectrumEnd;
    private float peakValue;
    private float[] lineVertices;
    private float textBaselineOffset;
    private Bitmap iconBitmap;
    private int maxRangeStart;
    private float maxValue;

    private OnMusicEventListener listener;
    private Handler handler = new Handler();
    private float downRawX;
    private float downRawY;
    private boolean clickCancelled;
    /**
     * Posted on ACTION_DOWN with the system long-press timeout and removed on UP, CANCEL or a MOVE
     * past the touch slop. A press held that long therefore reports onLongPress.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            clickCancelled = true;
            if (listener != null) {
                listener.onLongPress(musicBean);
            }
        }
    };

    /**
     * Side margin outside the body where the handles and outline edges are drawn; getXOffset
     * reports it negated.
     */
    private final int paddingX;
    private final int padY;

    private final float borderWidth;
    private final int cornerRadius;
    private final int borderStrokeWidth;
    private final float nameOffsetX;

    private final int dragCornerRadius;

    private final int handleWidth;
    private final int handleHeight;

    private final int spectrumBarWidth;
    private final int spectrumGap;

    private Paint handlePaint;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint themeBorderPaint;
    private Paint iconPaint;
    private Paint textPaint;
    private Paint disabledPaint;
    private Paint spectrumPaint;
    private Paint progressMaskPaint;
    private RectF bounds;
    private RectF maskRect;
    private RectF clipBounds;
    private final float rowHeight;

    private final float iconSize;
    private final float iconPadding;

    private MusicBean musicBean;

    /**
     * Starts at a value no real segment index matches, so the first comparison in
     * updateVisibleRange sees a change.
     */
    private int currentIndex;
    /**
     * Consecutive segment indexes around currentIndex (previous, current, next), rebuilt in
     * updateVisibleRange.
     */
    private LinkedList<Integer> visibleIndexes;

    private float spectrumCursor;
    private float peakTop;
    /**
     * Measured once at construction; drawSpectrum uses it as the width of each visible segment.
     */
    private int screenWidth;
    private int lineCount;
    private Paint overlayPaint;
    private Paint labelPaint;

    private boolean dragging;
    private boolean disabled;

    public MusicViewGroup(Context context, MusicBean musicBean, CurTimeViewProvider provider) {
        super(context, provider);

        paddingX = (int) DisplayUtils.dpToPixel(getContext(), 20);
        padY = (int) DisplayUtils.dpToPixel(getContext(), 2);


        borderWidth = DisplayUtils.dpToPixel(getContext(), 1);
        cornerRadius = (int) DisplayUtils.dpToPixel(getContext(), 6);
        borderStrokeWidth = (int) DisplayUtils.dpToPixel(getContext(), 2);
        dragCornerRadius = (int) DisplayUtils.dpToPixel(getContext(), 4);
        handleWidth = (int) DisplayUtils.dpToPixel(getContext(), 3);
        handleHeight = (int) DisplayUtils.dpToPixel(getContext(), 12);

        spectrumBarWidth = (int) DisplayUtils.dpToPixel(getContext(), 1.5f);
        spectrumGap = (int) DisplayUtils.dpToPixel(getContext(), 2f);

        handlePaint = new Paint();
        fillPaint = new Paint();
        strokePaint = new Paint();
        themeBorderPaint = new Paint();
        iconPaint = new Paint();
        textPaint = new Paint();
        disabledPaint = new Paint();
        spectrumPaint = new Paint();
        progressMaskPaint = new Paint();
        maskRect = new RectF();

        handlePaint.setColor(0xFF333333);
        handlePaint.setAntiAlias(true);

        fillPaint.setAntiAlias(true);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setAntiAlias(true);
        themeBorderPaint.setColor(0xFFFFFFFF);
        themeBorderPaint.setAntiAlias(true);
        themeBorderPaint.setStyle(Paint.Style.STROKE);
        themeBorderPaint.setStrokeWidth(borderStrokeWidth);

        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getContext().getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        spectrumPaint.setAntiAlias(true);
        spectrumPaint.setColor(0xFFFFFFFF);
        spectrumPaint.setStyle(Paint.Style.FILL);
        spectrumPaint.setStrokeWidth(spectrumBarWidth);

        disabledPaint.setAntiAlias(true);
        disabledPaint.setColor(0xFF808080);

        progressMaskPaint.setColor(0xB3121212);

        nameOffsetX = DisplayUtils.dpToPixel(getContext(), 34);
        rowHeight = DisplayUtils.dpToPixel(getContext(), 36);
        iconSize = DisplayUtils.dpToPixel(getContext(), 16);
        iconPadding = DisplayUtils.dpToPixel(getContext(), 12);

        bounds = new RectF();
        clipBounds = new RectF();
        currentIndex = -9999;
        visibleIndexes = new LinkedList<>();
        spectrumCursor = 0;
        peakTop = 0;
        screenWidth = DisplayUtils.getScreenWidth(getContext());

        lineCount = 0;

        overlayPaint = new Paint();
        labelPaint = new Paint();

        dragging = false;
        disabled = false;

        setWillNotDraw(false);

        this.musicBean = musicBean;

        // init switches on musicKind, so musicBean has to be assigned before this call.
        init();
    }

    /**
     * Returns the largest spectrum value from start to end, both inclusive, scanning up from 0 so
     * negative entries give 0; for example values 0.2, 0.6, 0.4 at indexes 3 to 5 give 0.6. A null
     * array, a negative start, end below start or start past the array all return 0.
     */
    private float maxSpectrumValue(int start, int end, Float[] spectrum) {
        if (spectrum == null || start < 0 || end < start || start >= spectrum.length) {
            return 0;
        }

        maxValue = 0;
        maxRangeStart = start;

        for (int i = start; i <= end; i++) {
            maxValue = Math.max(maxValue, spectrum[i]);
        }

        return maxValue;
    }

    // Draws the spectrum as vertical bars for the visible screen segments only
    private void drawSpectrum(Canvas canvas) {
        if (musicBean == null || musicBean.spectrum == null || visibleIndexes.size() == 0 || musicBean.volume == 0)
            return;

        // Segment k starts at k times parentWidth; for visible indexes [2, 3, 4] and parentWidth
        // 1080 the range starts at 2160 and spans three screen widths.
        segmentStart = visibleIndexes.get(0) * parentWidth;
        segmentEnd = segmentStart + visibleIndexes.size() * screenWidth;

        spectrumLength = musicBean.spectrum.length;
        spectrumCursor = segmentStart;
        lineCount = 0;
        prevSpectrumIndex = 0;

        // Pixel width of the whole track at the current scale; a length of 10000 at scale 10 gives
        // 1000.
        spectrumEnd = (musicBean.length / scale);
        // A pixel x maps to a spectrum index in proportion to the track width: x 500 with 200
        // entries over 1000 px gives index 100.
        prevSpectrumIndex = Math.max(0, (int) (spectrumCursor * spectrumLength / spectrumEnd));

        // Four floats (x0, y0, x1, y1) per bar, one bar per bar-plus-gap step over the whole
        // track; with a 1000 px track and a 7 px step that is 571 floats.
        lineVertices = new float[(int) (spectrumEnd * 4 / (spectrumBarWidth + spectrumGap))];

        // Bars stop at the end of the visible segments or at the end of the track, whichever comes
        // first.
        while (spectrumCursor < Math.min(segmentEnd, spectrumEnd)) {
            spectrumIndex = (int) (spectrumCursor * spectrumLength / spectrumEnd);

            if (spectrumIndex >= 0 && spectrumIndex < spectrumLength) {
                // Only values in (0, 1] make a bar, and only while four free slots remain in the
                // buffer.
                if (musicBean.spectrum[spectrumIndex] > 0 && musicBean.spectrum[spectrumIndex] <= 1 && lineCount + 4 <= lineVertices.length) {
                    // The peak is taken over every index skipped since the previous bar, so short
                    // spikes between steps still show.
                    peakValue = maxSpectrumValue(prevSpectrumIndex, spectrumIndex, musicBean.spectrum);
                    // Boosted by 1.5, capped at 0.875, then scaled by volume over 200: a peak of
                    // 0.5 becomes 0.75 and at volume 100 ends as 0.375.
                    peakValue *= 1.5f;
                    if (peakValue > 0.875) {
                        peakValue = 0.875f;
                    }
                    peakValue = peakValue * musicBean.volume / 200.0f;
                    if (peakValue > 0) {
                        // With hopeHeight 72 and border 4 the inner height is 64, so a peak of
                        // 0.375 puts the top at 40; the bar then runs from y 68 up to 44.
                        peakTop = (hopeHeight - borderStrokeWidth * 2) * (1 - peakValue);

                        lineVertices[lineCount++] = spectrumCursor;
                        lineVertices[lineCount++] = hopeHeight - borderStrokeWidth;
                        lineVertices[lineCount++] = spectrumCursor;
                        lineVertices[lineCount++] = peakTop + borderStrokeWidth;
                    }
                }
            }

            prevSpectrumIndex = spectrumIndex;
            // The cursor always advances one step even when no bar was added, keeping bars on a
            // fixed pixel grid.
            spectrumCursor += spectrumBarWidth + spectrumGap;
        }

        canvas.drawLines(lineVertices, spectrumPaint);
    }

    private void drawHandles(Canvas canvas) {
        // Handles are drawn only while selected and take their opacity from selectProgress.
        if (selectProgress == 0) return;
        handlePaint.setAlpha((int) (selectProgress * 255));

        // Each handle is centered in its side margin and vertically in the row: with paddingX 40
        // and handleWidth 6 the left one spans x 17 to 23.
        bounds.left = (paddingX - handleWidth) / 2;
        bounds.top = (rowHeight - handleHeight) / 2f;
        bounds.right = (paddingX + handleWidth) / 2;
        bounds.bottom = (rowHeight + handleHeight) / 2f;
        canvas.drawRoundRect(bounds, handleWidth / 2, handleWidth / 2, handlePaint);

        bounds.left = getDrawHopeWidth() - (paddingX + handleWidth) / 2;
        bounds.top = (rowHeight - handleHeight) / 2f;
        bounds.right = getDrawHopeWidth() - (paddingX - handleWidth) / 2;
        bounds.bottom = (rowHeight + handleHeight) / 2f;
        canvas.drawRoundRect(bounds, handleWidth / 2, handleWidth / 2, handlePaint);
    }

    private float getDrawHopeWidth() {
        float hope = super.getHopeWidth();

        if (musicBean.isLooping) {
            // For looping items the right edge follows parentWidth / 2 minus offset, so it moves
            // as the timeline scrolls; setOffset redraws looping items for this reason.
            hope = parentWidth / 2.0f - offset + paddingX;
        }

        return hope;
    }

    private void init() {
        // Kinds not listed leave iconBitmap null, and onDraw then skips the icon.
        switch (musicBean.musicKind) {
            case MUSIC:
            case THEME_MUSIC:
                iconBitmap = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_audio_music);
                break;
            case EFFECT:
                iconBitmap = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_audio_effect);
                break;
            case RECORD:
                iconBitmap = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_audio_record);
                break;
            default:
                break;
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half of top plus bottom, negated, centers text about a y: top -12 and bottom 3 give 4.5.
        textBaselineOffset = -fontMetrics.top / 2 - fontMetrics.bottom / 2;

        overlayPaint.setColor(0x80000000);
        overlayPaint.setAntiAlias(true);

        labelPaint.setColor(0xFFDADADA);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9,
                getContext().getResources().getDisplayMetrics()));
    }

    private void updateVisibleRange(boolean rangeUpdate) {
        // Segment under the point parentWidth / 2 minus offset; with parentWidth 1080 and offset
        // -2000 this is floor(2540 / 1080) = 2, giving [1, 2, 3] when barCount exceeds 3.
        int index = (int) Math.floor((parentWidth / 2.0f - offset) / parentWidth);
        // The list is rebuilt and redrawn only when the segment changes or a rebuild is forced, so
        // scrolling within one segment costs nothing here.
        if (currentIndex != index || rangeUpdate) {
            currentIndex = index;
            visibleIndexes.clear();

            if (currentIndex - 1 >= 0) {
                visibleIndexes.add(currentIndex - 1);
            }

            visibleIndexes.add(currentIndex);

            if (currentIndex + 1 < barCount && currentIndex + 1 >= 0) {
                visibleIndexes.add(currentIndex + 1);
            }

            invalidate();
        }
    }

    @Override
    public void updateHope() {
        super.updateHope();

        // Number of parentWidth segments across the width minus both borders: 2500 px, border 2
        // and parentWidth 1080 give ceil(2496 / 1080) = 3.
        barCount = (int) Math.ceil((hopeWidth - borderWidth * 2) / parentWidth);
        // Forced, because barCount may have changed even when currentIndex has not.
        updateVisibleRange(true);
    }

    @Override
    protected float computeHopeWidth() {
        // Looping items span from sourceEnd to totalProgress; others span their own length. A
        // length of 5000 at scale 10 with paddingX 40 gives 500 + 80 = 580.
        long widthProgress = musicBean.isLooping ? (totalProgress - musicBean.sourceEnd) : musicBean.length;
        return (float) Math.ceil(widthProgress / scale + paddingX * 2);
    }

    @Override
    protected float computeHopeHeight() {
        return rowHeight;
    }

    @Override
    public void setOffset(float scale, long offset) {
        super.setOffset(scale, offset);
        updateVisibleRange(false);
        if (musicBean.isLooping) {
            invalidate();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Spectrum child views are clipped to the body so they never draw into the side margins or
        // over the border.
        if (child instanceof MusicSpectrumView) {
            clipBounds.left = paddingX;
            clipBounds.top = borderStrokeWidth;
            clipBounds.right = getHopeWidth() - paddingX;
            clipBounds.bottom = getHopeHeight() - borderStrokeWidth;
            canvas.clipRect(clipBounds);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public int getXOffset() {
        return -paddingX;
    }

    public int getYOffset() {
        return -padY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before the body, over the full width including the margins, so only its edges show
        // around the body where the handles sit; theme music gets its own border at the end
        // instead.
        if (!dragging && selectProgress != 0 && musicBean.musicKind != MusicBean.MusicKind.THEME_MUSIC) {
            strokePaint.setAlpha((int) (selectProgress * 255));
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = getDrawHopeWidth();
            bounds.bottom = getHopeHeight();
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
            drawHandles(canvas);
        }

        switch (musicBean.musicKind) {
            case MUSIC:
            case THEME_MUSIC:
                fillPaint.setColor(ColorUtils.blendColor(0xFF091D47, 0xFF091D47, selectProgress));
                textPaint.setColor(0xFF3374FF);
                textPaint.setAlpha(255);
                spectrumPaint.setColor(0x333374FF);
                break;
            case RECORD:
                fillPaint.setColor(ColorUtils.blendColor(0xFF062E18, 0xFF062E18, selectProgress));
                textPaint.setColor(0xFF0AB758);
                textPaint.setAlpha(204);
                spectrumPaint.setColor(0x330AB758);
                break;
            case EFFECT:
                fillPaint.setColor(ColorUtils.blendColor(0xFF2F0B49, 0xFF2F0B49, selectProgress));
                textPaint.setColor(0xFFA631FF);
                textPaint.setAlpha(255);
                spectrumPaint.setColor(0x33A631FF);
                break;
        }

        bounds.left = paddingX;
        bounds.top = borderStrokeWidth;
        bounds.right = getDrawHopeWidth() - paddingX;
        bounds.bottom = getHopeHeight() - borderStrokeWidth;

        // The corner shrinks to zero as selection completes; while dragging it stays at
        // dragCornerRadius.
        float corner = dragging ? dragCornerRadius : (1 - selectProgress) * dragCornerRadius;

        canvas.drawRoundRect(bounds, corner, corner, disabled ? disabledPaint : fillPaint);

        // darken the part that runs past the total progress
        if (musicBean.sourceEnd + musicBean.length > totalProgress) {
            progressMaskPaint.setAlpha((int) ((1 - selectProgress) * 255 * 0.7f));
            // The mask starts where totalProgress falls: sourceEnd 2000, totalProgress 4000 and
            // scale 10 give a left edge of 40 + 200 = 240. Its alpha fades from about 178 when
            // unselected to 0 when fully selected.
            maskRect.left = paddingX + (totalProgress - musicBean.sourceEnd) / scale;
            maskRect.top = borderStrokeWidth;
            maskRect.right = getDrawHopeWidth() - paddingX;
            maskRect.bottom = getHopeHeight() - borderStrokeWidth;
            canvas.drawRect(maskRect, progressMaskPaint);
        }

        // Icon, bars and name are clipped to the body; the clip is undone before the theme border
        // so that border can reach the padY edge.
        canvas.save();
        canvas.clipRect(bounds);

        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            canvas.drawBitmap(iconBitmap, iconPadding + paddingX, (getHopeHeight() - iconSize) / 2.0f, iconPaint);
        }

        drawSpectrum(canvas);

        if (!TextUtils.isEmpty(musicBean.name)) {
            canvas.drawText(musicBean.name, nameOffsetX + paddingX, getHopeHeight() / 2.0f + textBaselineOffset, textPaint);
        }

        canvas.restore();

        if (!dragging && selectProgress != 0 && musicBean.musicKind == MusicBean.MusicKind.THEME_MUSIC) {
            themeBorderPaint.setAlpha((int) (selectProgress * 255));
            bounds.left = paddingX;
            bounds.top = padY;
            bounds.right = getDrawHopeWidth() - paddingX;
            bounds.bottom = getHopeHeight() - padY;
            // Inset by half the stroke so the whole border line stays inside the padY-shrunk
            // rectangle.
            bounds.inset(borderStrokeWidth / 2, borderStrokeWidth / 2);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, themeBorderPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Own size comes from the hope values kept by the base class, not from the parent's specs.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are compared, so a move is measured the same way even if
                // the view itself shifts during the gesture.
                if (Math.abs(event.getRawX() - downRawX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(event.getRawY() - downRawY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    handler.removeCallbacks(longPressRunnable);
                    clickCancelled = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                clickCancelled = false;
                if (selectProgress == 0) {
                    // Returning false on DOWN outside the body means this view receives no further
                    // events of that gesture, so margin touches pass to what lies beneath.
                    if (x < paddingX || x > getDrawHopeWidth() - paddingX) {
                        return false;
                    }
                } else {
                    // The event is moved into the parent's coordinates before it goes to the
                    // listener; x was read before this, so the handle tests below still use local
                    // coordinates.
                    event.offsetLocation(getLeft(), getTop());
                    if (listener != null) {
                        if (x <= paddingX) {
                            listener.onLeftHandleTouch(event, musicBean);
                        } else if (x > getDrawHopeWidth() - paddingX && x < getDrawHopeWidth()) {
                            listener.onRightHandleTouch(event, musicBean);
                        }
                    }
                }

                // Posted after any handle forwarding too, so a held handle can still report a long
                // press.
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);
                if (!clickCancelled && listener != null) {
                    // Fires on UP unless a long press or a move happened during the gesture.
                    listener.onClick(musicBean);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                break;
        }

        // Every other event is consumed so the rest of the gesture keeps coming here.
        return true;
    }

    @Override
    public void setScaleRuler(float scale, long totalProgress) {
        super.setScaleRuler(scale, totalProgress);
    }

    @Override
    public void setSelectAnimF(float value) {
        // Each new fraction triggers a redraw, since outline alpha, handle alpha, corner radius
        // and mask alpha all depend on it.
        selectProgress = value;
        invalidate();
    }

    public void setListener(OnMusicEventListener listener) {
        this.listener = listener;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
        // The looping width and the mask position both depend on totalProgress, so the hope size
        // is recomputed.
        updateHope();
    }

    public void setDisable(boolean disable) {
        // Acts only on a change: disabled items draw at 0.3 opacity with the gray body paint.
        if (this.disabled != disable) {
            this.disabled = disable;
            setAlpha(disable ? 0.3f : 1.0f);
            invalidate();
        }
    }

    public void setDragging(boolean dragging) {
        // While dragging, the outline, handles and theme border are hidden and the corner radius
        // is fixed.
        if (this.dragging != dragging) {
            this.dragging = dragging;
            invalidate();
        }
    }

    /**
     * Callbacks from onTouchEvent; each receives this view's MusicBean, and the handle callbacks
     * also get the DOWN event in the parent's coordinates.
     */
    public interface OnMusicEventListener {
        void onClick(MusicBean musicBean);

        void onLongPress(MusicBean musicBean);

        void onLeftHandleTouch(MotionEvent event, MusicBean musicBean);

        void onRightHandleTouch(MotionEvent event, MusicBean musicBean);
    }


}
