/*
 * Draws a two-thumb range selector over a bar-style waveform and reports thumb drags through a
 * callback. Thumb positions live in normalizedMin and normalizedMax in 0..1. normalizedToX maps
 * them to pixels inside a horizontal padding of twice the thumb width, normalizedToValue maps them
 * to integers in the absolute range, and xToNormalized maps touches back. onTouchEvent picks the
 * thumb near the finger on ACTION_DOWN, moves it through the clamped setters and reports START,
 * MOVE and END, while onDraw paints the cursor, bars, thumbs and duration labels from the same
 * shared state. setRange, run by every constructor, prepares the text paints and the touch slop.
 */
package com.taltalia.myeditor.explorer.ui;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.DurationFormatter;

public class WaveSeekBar extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Rect textBounds = new Rect();

    /**
     * Each drag-bar bitmap is decoded once at construction; the min thumb uses the Normal/Pressed
     * pair and the max thumb the Alt pair, picked by whether that thumb is held.
     */
    private final Bitmap dragBarNormal = BitmapFactory.decodeResource(getResources(), R.drawable.wave_seek_drag_bar_normal);

    private final Bitmap dragBarNormalAlt = BitmapFactory.decodeResource(getResources(), R.drawable.wave_seek_drag_bar_normal);

    private final Bitmap dragBarPressed = BitmapFactory.decodeResource(getResources(), R.drawable.wave_seek_drag_bar_pressed);

    private final Bitmap dragBarPressedAlt = BitmapFactory.decodeResource(getResources(), R.drawable.wave_seek_drag_bar_pressed);

    /**
     * Cursor bitmap drawn at progressValue while the view is pressed.
     */
    private final Bitmap seekCursor = BitmapFactory.decodeResource(getResources(), R.drawable.xyui_music_trim_seek_cursor);

    /**
     * Colour for the wave bars inside the selection and for the label of the held thumb.
     */
    private final int selectedColor = getResources().getColor(R.color.color_ff5e13);

    /**
     * The thumb is 13dp wide and the hit zone and padding below derive from it; e.g. at density 2,
     * thumbWidth is 26px, horizontalPadding is 52px and the touch zone reaches 52px either side of
     * a thumb centre.
     */
    private final float thumbWidth = DisplayUtils.dpToPixelByDeviceDensity(13f);
    private final float halfThumbWidth = 0.5f * thumbWidth;
    /**
     * Half of the 41dp thumb height; thumbs are centred vertically and labels sit above their top
     * edge.
     */
    private final float halfThumbHeight = 0.5f * DisplayUtils.dpToPixelByDeviceDensity(41f);
    private final float lineHeight = 0.1f * halfThumbHeight;
    private final float horizontalPadding = 2 * thumbWidth;

    private Integer absoluteMinValue;
    private Integer absoluteMaxValue;

    /**
     * Double copies of the absolute bounds, used by every value/normalized conversion.
     */
    private double rangeMin;
    /**
     * Smallest normalized distance the setters keep between the thumbs; setWaveData sets 0.1, but
     * each onDraw replaces it with two thumb widths over the view width.
     */
    private double minGap;
    private double rangeMax;
    /**
     * Selected range as fractions of the track, with 0 at the left end and 1 at the right.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;

    /**
     * Centre x of each thumb from the last draw, used to place the duration labels.
     */
    private float minThumbX = 0;
    private float maxThumbX = 0;

    /**
     * One entry per drawn bar; an entry of 1 gives a bar as tall as maxWaveHeight.
     */
    private double[] waveData;

    /**
     * Cursor position in absolute units; null until setWaveData or setProgressValue sets it.
     */
    private Integer progressValue;

    /**
     * Thumb under the finger from ACTION_DOWN until ACTION_UP; null when none is held.
     */
    private Thumb pressedThumb = null;

    private Rect bitmapSrcRect = new Rect();
    private RectF thumbDestRect = new RectF();
    /**
     * When false, MOVE callbacks are suppressed, while START and END are still sent.
     */
    private boolean notifyWhileDragging = true;

    private WaveChangeCallback waveChangeCallback;

    private final RectF lineRect = new RectF();

    /**
     * This is called when the user has started touching this widget.
     */
    void startDragging() {
        dragging = true;
    }

    /**
     * This is called when the user either releases his touch or the touch is cancelled.
     */
    void stopDragging() {
        dragging = false;
    }

    public WaveSeekBar(Context context) {
        this(context, null);
    }

    public WaveSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSeekBar(Context context, AttributeSet attrs, int resId) {
        super(context, attrs, resId);
        // Gives every instance a default 0..100 range and, through setRange, the text paints and
        // touchSlop; setRange is final, so this call cannot reach a subclass override.
        setRange((int) 0, (int) 100);
    }


    /**
     * Replaces the range, samples and selection in one step and resets progressValue to 0. The
     * selected values go straight into normalized positions, without the clamping and minimum gap
     * of the normalized setters; e.g. range 0..10000 with a selection of 2000..6000 gives 0.2 and
     * 0.6.
     */
    public void setWaveData(int absoluteMinValue, int absoluteMaxValue, double[] waveData, int selectedMinValue, int selectedMaxValue) {

        normalizedMin = 0d;
        normalizedMax = 1d;

        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;

        rangeMin = this.absoluteMinValue.doubleValue();
        rangeMax = this.absoluteMaxValue.doubleValue();

        progressValue = 0;

        minGap = 0.1;

        this.waveData = waveData;

        normalizedMin = valueToNormalized(selectedMinValue);
        normalizedMax = valueToNormalized(selectedMaxValue);

        invalidate();
    }

    /**
     * Sets the absolute bounds and styles both label paints alike except for colour: grey for idle
     * labels and selectedColor for a held thumb's label. Both are 12dp and centre-aligned, so
     * drawText's x is the middle of the label. It also reads the platform touch slop that
     * ACTION_MOVE compares against.
     */
    public final void setRange(Integer minValue, Integer maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        rangeMin = absoluteMinValue.doubleValue();
        rangeMax = absoluteMaxValue.doubleValue();
        setFocusable(true);
        setFocusableInTouchMode(true);
        textPaint.reset();
        textPaint.setColor(0xff666666);
        textPaint.setAntiAlias(true);
        final float fontSize = DisplayUtils.dpToPixelForApp(12);
        textPaint.setTextSize(fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        selectedTextPaint.reset();
        selectedTextPaint.setColor(selectedColor);
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTextSize(fontSize);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    public int getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public int getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public int getSelectedMaxValue() {
        // Converts back through normalizedToValue, so fractional results are truncated toward
        // zero.
        return normalizedToValue(normalizedMax);
    }

    public int getSelectedMinValue() {
        return normalizedToValue(normalizedMin);
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on certain events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled bar handles no touches at all.
        if (!isEnabled())
            return false;

        final int pointerIndex;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                // Tracks the pointer reported last and records its x for the later touch-slop
                // check.
                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(mActivePointerId);
                lastTouchX = event.getX(pointerIndex);

                // Remember where the motion event started
                pressedThumb = pickThumb(lastTouchX);

                // A press away from both thumbs is left to the ImageView's default handling, and
                // no thumb state changes.
                if (pressedThumb == null) {
                    return super.onTouchEvent(event);
                }

                // START is reported before updatePressedThumb runs, so the callback sees the
                // position the thumb had before the press.
                if (waveChangeCallback != null) {
                    waveChangeCallback.onWaveChanged(WaveSeekBar.this, ChangeEvent.START, Thumb.MIN == pressedThumb);
                }

                setPressed(true);
                invalidate();
                startDragging();

                // The thumb jumps to the finger's x at once, and the setters clamp it against the
                // other thumb.
                updatePressedThumb(event);
                // Stops an enclosing parent from taking over the gesture while a thumb is being
                // dragged.
                requestParentNoIntercept();
                break;

            case MotionEvent.ACTION_MOVE: {
                if (pressedThumb != null) {
                    if (dragging) {
                        updatePressedThumb(event);
                    } else {
                        // Reached only while a thumb is held but dragging is off, e.g. after
                        // ACTION_CANCEL, which clears dragging but keeps pressedThumb. The thumb
                        // then moves only once the finger has travelled more than touchSlop pixels
                        // from lastTouchX.
                        pointerIndex = event.findPointerIndex(mActivePointerId);
                        final float x = event.getX(pointerIndex);
                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDragging();
                            updatePressedThumb(event);
                            requestParentNoIntercept();
                        }
                    }
                    // MOVE is sent for every move event while a thumb is held, including those
                    // within the touch slop.
                    if (notifyWhileDragging && waveChangeCallback != null) {
                        waveChangeCallback.onWaveChanged(this, ChangeEvent.MOVE, Thumb.MIN == pressedThumb);
                    }
                }
            }

            break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updatePressedThumb(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    // Without an active drag, the final position is still applied by turning
                    // dragging on briefly around updatePressedThumb.
                    startDragging();
                    updatePressedThumb(event);
                    stopDragging();
                }
                // END is reported even when UP arrives with no thumb held, and isMinThumb is then
                // false.
                if (waveChangeCallback != null) {
                    waveChangeCallback.onWaveChanged(this, ChangeEvent.END, Thumb.MIN == pressedThumb);
                }
                // Clearing the held thumb makes onDraw use the normal bitmaps and grey labels
                // again.
                pressedThumb = null;

                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Hands control to a remaining pointer if the lifted one was the active one.
                onSecondaryPointerUp(event);
                invalidate();
                break;

            // Cancel stops dragging but keeps pressedThumb, so the thumb stays drawn as pressed
            // until the next UP or DOWN.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest finger becomes the active pointer, so the held thumb follows it from
                // now on.
                final int index = event.getPointerCount() - 1;
                lastTouchX = event.getX(index);
                mActivePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
        }
        return true;
    }

    private int mActivePointerId = 255;
    private float lastTouchX;
    private int touchSlop;
    private boolean dragging;

    /**
     * Ensures correct size of the widget.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        synchronized (this) {
            // Width falls back to twice the 78dp default only when unspecified, and height is
            // capped at 78dp; e.g. a 500px height spec at density 2 yields min(156, 500) = 156px.
            final int defaultHeight = DisplayUtils.dpToPixelRounded(getContext(), 78);
            setMeasuredDimension(
                    MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : defaultHeight * 2,
                    MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED ? Math.min(defaultHeight, MeasureSpec.getSize(heightMeasureSpec)) : defaultHeight
            );
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
            super.onDraw(canvas);
            // Two thumb widths as a fraction of the view width, e.g. 2 * 26 / 600 ≈ 0.087.
            minGap = 2f * thumbWidth / getWidth();

            lineRect.left = horizontalPadding;
            lineRect.top = (getHeight() - lineHeight) * 0.5f;
            lineRect.right = getWidth() - horizontalPadding;
            lineRect.bottom = (getHeight() + lineHeight) * 0.5f;

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF313131);
            paint.setAntiAlias(true);

            // The cursor shows only while the bar is pressed and progressValue is above zero; it
            // is drawn first, so the bars and thumbs paint over it.
            if (progressValue != null && progressValue > 0 && isPressed()) {
                float pressedX = normalizedToX(valueToNormalized(progressValue));
                canvas.drawBitmap(seekCursor, pressedX - seekCursor.getWidth() * 0.5f, getHeight() * 0.5f - seekCursor.getHeight() * 0.5f, paint);
            }

            if (waveData != null && waveData.length > 0) {
                // Bars may reach 48% of the view height and are centred vertically.
                float maxWaveHeight = getHeight() * 0.48f;
                float start = (getHeight() - maxWaveHeight) / 2;
                // Walks the track one pixel at a time and draws a 2px bar at every x divisible by
                // 6, consuming one waveData entry per bar through count. The test uses the
                // absolute x, so the first bar can start up to 5px after the padding.
                for (int i = (int) horizontalPadding, count = 0; i < (getWidth() - horizontalPadding); i++) {
                    if (i % 6 == 0) {
                        // Bars outside the two thumb centres are grey, and those between them use
                        // selectedColor.
                        if (i < normalizedToX(normalizedMin) || i > normalizedToX(normalizedMax)) {
                            paint.setColor(0xFF313131);
                        } else {
                            paint.setColor(selectedColor);
                        }
                        // Once waveData runs out, and for a zero sample or one whose half height
                        // is below 1px, a flat 10px bar centred on the midline is drawn instead.
                        if (count > waveData.length - 1) {
                            float top = (float) ((double) getHeight() * 0.5 - 5);
                            canvas.drawRect(i, top, i + 2, top + 10, paint);
                            count++;
                        } else if (waveData[count] != 0) {
                            if ((waveData[count] / 2 * maxWaveHeight) < 1) {
                                float top = (float) ((double) getHeight() * 0.5 - 5);
                                canvas.drawRect(i, top, i + 2, top + 10, paint);
                                count++;
                            } else {
                                // A real sample is centred on the view: with height 156,
                                // maxWaveHeight is 74.88 and start is 40.56, so a sample of 0.5
                                // gives top 40.56 + 0.25 * 74.88 = 59.28 and bottom 59.28 + 37.44
                                // = 96.72, centred on 78.
                                float top = start + (float) ((0.5 - (waveData[count] / 2)) * maxWaveHeight);
                                canvas.drawRect(i, top, i + 2, top + (float) waveData[count] * maxWaveHeight, paint);
                                count++;
                            }
                        } else {
                            float top = (float) ((double) getHeight() * 0.5 - 5);
                            canvas.drawRect(i, top, i + 2, top + 10, paint);
                            count++;
                        }
                    }
                }
            }

            // draw the thumbs on top
            drawMinThumb(normalizedToX(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
            // Drawing the thumbs also stores minThumbX and maxThumbX, which the labels below read,
            // so the labels must come after the thumbs.
            drawMaxThumb(normalizedToX(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);

            // Each label's baseline sits one text height above the thumb top, centred on the
            // thumb's x plus 1px, and the label turns selectedColor while its thumb is held.
            float textTopMin = getHeight() * 0.5f - halfThumbHeight;
            String minTitle = DurationFormatter.formatDuration(getSelectedMinValue());
            if (!TextUtils.isEmpty(minTitle)) {
                textPaint.getTextBounds(minTitle, 0, minTitle.length(), textBounds);
                int offsetY = textBounds.height();
                canvas.drawText(minTitle, minThumbX + 1, textTopMin - offsetY, Thumb.MIN.equals(pressedThumb) ? selectedTextPaint : textPaint);
            }

            float textTopMax = getHeight() * 0.5f - halfThumbHeight;
            String maxTitle = DurationFormatter.formatDuration(getSelectedMaxValue());
            if (!TextUtils.isEmpty(maxTitle)) {
                textPaint.getTextBounds(maxTitle, 0, maxTitle.length(), textBounds);
                int offsetY = textBounds.height();
                canvas.drawText(maxTitle, maxThumbX + 1, textTopMax - offsetY, Thumb.MAX.equals(pressedThumb) ? selectedTextPaint : textPaint);
            }
        }
    }


    /**
     * Scales the whole drag-bar bitmap into a thumbWidth by 2 * halfThumbHeight box centred on x
     * and on the view's vertical middle, and records x as minThumbX for the label.
     */
    private void drawMinThumb(float x, boolean pressed, Canvas canvas) {
        Bitmap buttonToDraw = pressed ? dragBarPressed : dragBarNormal;
        float left = x - halfThumbWidth;
        float top = 0.5f * getHeight() - halfThumbHeight;

        bitmapSrcRect.left = 0;
        bitmapSrcRect.top = 0;
        // A missing bitmap yields an empty source rectangle here.
        bitmapSrcRect.right = dragBarNormal == null ? 0 : dragBarNormal.getWidth();
        bitmapSrcRect.bottom = dragBarNormal == null ? 0 : dragBarNormal.getHeight();
        thumbDestRect.left = left;
        thumbDestRect.top = top;
        thumbDestRect.right = left + thumbWidth;
        thumbDestRect.bottom = top + 2 * halfThumbHeight;
        minThumbX = thumbDestRect.right - halfThumbWidth;
        canvas.drawBitmap(buttonToDraw, bitmapSrcRect, thumbDestRect, paint);
    }

    /**
     * Moves whichever thumb is held to the active pointer's x, and does nothing when pressedThumb
     * is null.
     */
    private void updatePressedThumb(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(mActivePointerId);
        final float x = event.getX(pointerIndex);
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(xToNormalized(x));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(xToNormalized(x));
        }
    }

    /**
     * Same geometry as drawMinThumb, but for the max thumb, recording its centre in maxThumbX.
     */
    private void drawMaxThumb(float x, boolean pressed, Canvas canvas) {
        Bitmap buttonToDraw = pressed ? dragBarPressedAlt : dragBarNormalAlt;
        float left = x - halfThumbWidth;
        float top = 0.5f * getHeight() - halfThumbHeight;

        bitmapSrcRect.left = 0;
        bitmapSrcRect.top = 0;
        bitmapSrcRect.right = dragBarNormalAlt.getWidth();
        bitmapSrcRect.bottom = dragBarNormalAlt.getHeight();
        thumbDestRect.left = left;
        thumbDestRect.top = top;
        thumbDestRect.right = left + thumbWidth;
        thumbDestRect.bottom = top + 2 * halfThumbHeight;
        maxThumbX = thumbDestRect.left + halfThumbWidth;
        canvas.drawBitmap(buttonToDraw, bitmapSrcRect, thumbDestRect, paint);
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event
     * @return The pressed thumb or null if none has been touched
     */
    private Thumb pickThumb(float touchX) {

        boolean minThumbPressed = isNearThumb(touchX, normalizedMin);
        boolean maxThumbPressed = isNearThumb(touchX, normalizedMax);

        // When both thumbs are within reach, a touch on the right half of the view picks MIN and
        // one on the left half picks MAX.
        if (minThumbPressed && maxThumbPressed) {
            return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MIN;
        } else if (maxThumbPressed) {
            return Thumb.MAX;
        }
        return null;
    }

    private boolean isNearThumb(float touchX, double nMin) {
        float thumbPos = normalizedToX(nMin);
        // The hit zone reaches two full thumb widths on each side of the thumb centre.
        float pad = halfThumbWidth * 4;
        return Math.abs(touchX - thumbPos) <= pad;
    }


    /**
     * Converts a value in the absolute range into the normalized 0..1 range.
     */
    private double valueToNormalized(Integer value) {
        // A zero-width range maps every value to 0 instead of dividing by zero.
        if (0d == (rangeMax - rangeMin)) {
            return 0;
        }
        // E.g. range 0..100 and value 25 gives 0.25; values outside the range give results below 0
        // or above 1.
        return (value.doubleValue() - rangeMin) / (rangeMax - rangeMin);
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Sets normalizedMax value to a new value.
     *
     * @param value The new normalizedMax value
     */
    public void setNormalizedMaxValue(double value) {
        // Keeps max at least minGap above min and inside 0..1; e.g. with normalizedMin 0.4 and
        // minGap 0.1, a request of 0.45 becomes 0.5.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin + minGap)));
        invalidate();
    }

    /**
     * Sets normalizedMin value to a new value.
     *
     * @param value The new normalizedMin value
     */
    public void setNormalizedMinValue(double value) {
        // Mirror of the max setter: with normalizedMax 0.5 and minGap 0.1, a request of 0.45
        // becomes 0.4, and values below 0 become 0.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax - minGap)));
        invalidate();
    }

    /**
     * Stored in absolute units; onDraw shows the cursor only while pressed and when the value is
     * above zero.
     */
    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    /**
     * Sets value of normalizedMax thumb.
     *
     * @param value The new normalizedMax value
     */
    public void setSelectedMaxValue(int value) {
        // With an empty range the max thumb is pinned to the right end, since valueToNormalized
        // would give 0.
        if (0 == (rangeMax - rangeMin)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    /**
     * Sets value of normalizedMin thumb.
     *
     * @param value The new normalizedMin value
     */
    public void setSelectedMinValue(int value) {
        // With an empty range the min thumb is pinned to the left end.
        if (0 == (rangeMax - rangeMin)) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Converts a normalized value to a Number object in the value space of absolute maximum and
     * minimum.
     */
    private int normalizedToValue(double normalized) {
        // E.g. range 1000..5000 and 0.3333 gives 1000 + 1333.2, which is truncated to 2333.
        return (int) (rangeMin + normalized * (rangeMax - rangeMin));
    }

    /**
     * Converts the given normalized value into a drawn progressValue bar pixels. This method also takes into account that the progressValue bar image
     * is inset by some padding.
     */
    private float normalizedToX(double value) {
        // E.g. with width 600 and padding 52, 0.5 maps to 52 + 0.5 * 496 = 300.
        return (float) (horizontalPadding + value * (getWidth() - 2 * horizontalPadding));
    }

    /**
     * Converts a drawn value on the progressValue bar into the normalized value.
     */
    private double xToNormalized(float xPos) {
        final float width = getWidth();
        // A view no wider than both paddings has no track, so every touch maps to 0.
        if (width <= 2 * horizontalPadding) {
            return 0;
        }
        // E.g. x 176 on a 600px view with 52px padding gives (176 - 52) / 496 = 0.25; touches in
        // the padding clamp to 0 or 1.
        return Math.min(1, Math.max(0, (xPos - horizontalPadding) / (width - 2 * horizontalPadding)));
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        // The index of the lifted pointer is packed into the action bits.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // The other of the first two pointers takes over; e.g. lifting index 0 hands the drag
            // to index 1.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = event.getX(newPointerIndex);
            mActivePointerId = event.getPointerId(newPointerIndex);
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves only the two normalized positions, next to the superclass state under SUPER.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Expects the Bundle built by onSaveInstanceState; the range, wave data and progress are
        // not restored, and no redraw is requested here.
        final Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    /**
     * Sets whether the callback is also notified while a thumb is being dragged.
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    private enum Thumb {
        MIN, MAX
    }

    /**
     * Callback listener interface to notify about changed range values.
     */
    public interface WaveChangeCallback {

        /**
         * isMinThumb tells which thumb the event concerns.
         */
        public void onWaveChanged(WaveSeekBar waveSeekBar, ChangeEvent changeEvent, boolean isMinThumb);
    }

    public void setWaveChangeCallback(WaveChangeCallback waveChangeCallback) {
        this.waveChangeCallback = waveChangeCallback;
    }

    /**
     * START comes on ACTION_DOWN over a thumb, MOVE on each move while a thumb is held, and END on
     * ACTION_UP.
     */
    public enum ChangeEvent {START, MOVE, END}
}
