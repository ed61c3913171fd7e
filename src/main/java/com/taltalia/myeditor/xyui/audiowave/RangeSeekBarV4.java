/*
 * Draws a horizontal two-thumb range selector over a numeric span, either as a flat track with a
 * selected segment and an optional progress fill, or as a row of waveform bars coloured by whether
 * they fall inside the selection. Thumb positions are held as fractions from 0 to 1, and public
 * values are derived by mapping those fractions linearly onto the absolute bounds and converting
 * back to the caller's Number type. setRange must run before values are read, because it alone
 * sets numberType and the text paints; setValuesAndWaveform then loads bounds, selection and
 * samples. Touch events pick the nearest thumb, move it through xToNormalized and report start,
 * in-progress and final ranges to the listener.
 */
package com.taltalia.myeditor.xyui.audiowave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.DurationFormatter;
import com.taltalia.myeditor.xyui.screen.DisplayUtil;

import java.math.BigDecimal;

/**
 * The selection lives in normalizedMin and normalizedMax; every public getter and setter converts
 * through normalize or valueAt, so both bounds must be set before either is used.
 */
public class RangeSeekBarV4<T extends Number> extends ImageView {
    /**
     * Double copies of the bounds, used for all mapping arithmetic so no per-type math is needed.
     */
    private double absoluteMinNumeric;
    private double absoluteMaxNumeric;
    /**
     * Minimum gap between the thumbs as a fraction of the whole range; setValuesAndWaveform
     * divides the caller's span by the range, e.g. 1000 over bounds 0..10000 gives 0.1.
     */
    private double minSpan;
    private T absoluteMin;
    private T absoluteMax;
    /**
     * In the same units as the bounds; it is drawn only when greater than zero.
     */
    private T progressValue;
    private NumberType numberType;
    private OnRangeChangeListener<T> rangeListener;
    /**
     * While true, each move or up event moves the held thumb to the pointer.
     */
    private boolean dragging;
    private int touchSlop;
    /**
     * In dp; onMeasure converts it to pixels and uses it as the height ceiling.
     */
    private final int defaultHeight = 150;
    /**
     * Each sample is a height fraction: a value of 1.0 gives a bar spanning the whole view height,
     * centred vertically.
     */
    private double[] waveform;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap minThumbNormal = BitmapFactory.decodeResource(getResources(),
            R.drawable.xyui_music_trim_seek_bar_normal);
    private final Bitmap maxThumbNormal = BitmapFactory.decodeResource(getResources(),
            R.drawable.xyui_music_trim_seek_bar_normal);
    private final Bitmap minThumbPressed = BitmapFactory.decodeResource(getResources(),
            R.drawable.xyui_music_trim_seek_bar_pressed);
    private final Bitmap maxThumbPressed = BitmapFactory.decodeResource(getResources(),
            R.drawable.xyui_music_trim_seek_bar_pressed);
    private final Bitmap cursor = BitmapFactory.decodeResource(getResources(), R.drawable.xyui_music_trim_seek_cursor);
    public static final int DEFAULT_COLOR = Color.argb(0xFF, 0xFF, 0x67, 0x2B);
    private final int activeColor = getResources().getColor(R.color.color_ff5e13);
    private final int inactiveColor = 0xff313131;
    private final int progressColor = 0xffffb366;
    private final float thumbWidth = DisplayUtil.dpToPixelCached(18f);
    private final float halfThumbWidth = 0.5f * thumbWidth;
    private final float halfThumbHeight = 0.5f * DisplayUtil.dpToPixelCached(34f);
    /**
     * Track thickness is a tenth of half the thumb height.
     */
    private final float lineHeight = 0.1f * halfThumbHeight;
    /**
     * The track starts and ends one thumb width in from each edge, so thumbs at fraction 0 and 1
     * stay fully inside the view.
     */
    private final float thumbInset = thumbWidth;
    /**
     * Label x positions, rewritten by drawMinThumb and drawMaxThumb on each frame before onDraw
     * draws the labels.
     */
    private float minTextX = 0;
    private float maxTextX = 0;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /**
     * Null when no thumb is held; onDraw uses it to pick pressed bitmaps and the highlighted label
     * paint.
     */
    private Thumb pressedThumb = null;
    /**
     * Reused on each draw to avoid allocating rectangles per frame.
     */
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    private boolean notifyWhileDragging = true;
    /**
     * Shared scratch rectangle; onDraw rewrites its left and right several times per frame.
     */
    private final RectF lineRect = new RectF();
    private boolean waveformMode = false;

    private enum Thumb {
        MIN, MAX
    }

    /**
     * Records the concrete type of the bounds so values built from double fractions come back as
     * that type.
     */
    private enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * Checks run in order and return on the first match; a Number subclass outside this list
         * throws IllegalArgumentException, and a null value throws NullPointerException from
         * getClass.
         */
        public static <E extends Number> NumberType fromNumber(E value) throws
                IllegalArgumentException {
            Class<?> klass;
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            } else if (value instanceof Byte) {
                return BYTE;
            } else if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            klass = value.getClass();
            throw new IllegalArgumentException("Number class '" + klass.getName() + "' is not supported");
        }

        /**
         * Integer types use narrowing casts, which truncate toward zero, so 2.9 becomes 2 for
         * LONG; BIG_DECIMAL takes the exact binary value of the double.
         */
        public Number convert(double value) {
            switch (this) {
                case LONG:
                    return (long) value;
                case DOUBLE:
                    return value;
                case INTEGER:
                    return (int) value;
                case FLOAT:
                    return (float) value;
                case SHORT:
                    return (short) value;
                case BYTE:
                    return (byte) value;
                case BIG_DECIMAL:
                    return new BigDecimal(value);
            }

            // Reached only if a constant has no case above.
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }

    /**
     * None of the constructors set bounds or numberType, so setRange has to be called before
     * values are read.
     */
    public RangeSeekBarV4(final Context context) {

        super(context);

    }

    public RangeSeekBarV4(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    public RangeSeekBarV4(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Sets bounds, clears the minimum gap, takes the number type from the minimum value and
     * prepares the label paints and touch slop.
     */
    public final void setRange(final T absoluteMinValue, final T absoluteMaxValue) {
        absoluteMin = absoluteMinValue;
        absoluteMax = absoluteMaxValue;
        absoluteMinNumeric = absoluteMinValue.doubleValue();
        absoluteMaxNumeric = absoluteMaxValue.doubleValue();
        // This path enforces no minimum gap between the thumbs.
        minSpan = 0d;
        // Only the minimum value decides the type; the maximum is assumed to share it.
        numberType = NumberType.fromNumber(absoluteMinValue);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Resetting first drops any earlier settings, so repeated calls end in the same paint
        // state.
        textPaint.reset();
        textPaint.setColor(0xff666666);
        textPaint.setAntiAlias(true);
        float sp12 = getResources().getDimension(R.dimen.font_size_12sp);
        textPaint.setTextSize(sp12);
        textPaint.setTextAlign(Paint.Align.CENTER);

        selectedTextPaint.reset();
        selectedTextPaint.setColor(activeColor);
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTextSize(sp12);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);

        // Distance in pixels a held thumb's pointer must move before a non-dragging move starts a
        // drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Replaces bounds, gap, samples and selection in one call and resets progress to zero;
     * numberType is left as setRange set it.
     */
    public void setValuesAndWaveform(final T absoluteMinValue, final T absoluteMaxValue,
                                     double minSpan, final double[] waveform, final T selectedMinValue,
                                     final T selectedMaxValue, boolean waveformMode) {
        normalizedMin = 0d;
        normalizedMax = 1d;
        this.absoluteMin = absoluteMinValue;
        this.absoluteMax = absoluteMaxValue;
        absoluteMinNumeric = absoluteMinValue.doubleValue();
        absoluteMaxNumeric = absoluteMax.doubleValue();
        this.minSpan = minSpan / (absoluteMaxNumeric - absoluteMinNumeric);
        progressValue = (T) Integer.valueOf(0);
        this.waveform = waveform;
        // The selection is assigned directly rather than through the setters, so no clamping or
        // gap check is applied and values outside the bounds give fractions outside 0..1.
        normalizedMin = normalize(selectedMinValue);
        normalizedMax = normalize(selectedMaxValue);
        this.waveformMode = waveformMode;
        invalidate();
    }

    public T getAbsoluteMaxValue() {
        return absoluteMax;
    }

    public T getAbsoluteMinValue() {
        return absoluteMin;
    }

    public T getProgressValue() {
        return progressValue;
    }

    public T getSelectedMaxValue() {
        return valueAt(normalizedMax);
    }

    /**
     * Linear map from fraction to value, e.g. bounds 0..60000 and place 0.25 give 15000 before
     * conversion.
     */
    private T valueAt(double place) {
        return (T) numberType.convert(absoluteMinNumeric + place * (absoluteMaxNumeric - absoluteMinNumeric));
    }

    public T getSelectedMinValue() {
        return valueAt(normalizedMin);
    }

    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The track is centred vertically and inset by thumbInset on both sides.
        lineRect.left = thumbInset;
        lineRect.top = (getHeight() - lineHeight) * 0.5f;
        lineRect.right = getWidth() - thumbInset;
        lineRect.bottom = (getHeight() + lineHeight) * 0.5f;

        final float selectedValuesMinDividerLineLeft = lineRect.left;
        final float selectedValuesMinDividerLineRight = lineRect.right;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inactiveColor);
        paint.setAntiAlias(true);

        // Flat mode draws three layers: the full inactive track, then the selected segment between
        // the thumbs, then the progress fill over it.
        if (!waveformMode) {
            canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
            lineRect.left = normalizedToX(normalizedMin);
            lineRect.right = normalizedToX(normalizedMax);

            paint.setColor(activeColor);
            canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);

            // Progress is drawn only when positive and past the selected minimum (compared as
            // ints); lineRect.left still sits at the min thumb, so the fill runs from there to the
            // progress point.
            if (progressValue != null && progressValue.doubleValue() > 0 && getSelectedMinValue().intValue() < progressValue.intValue()) {
                final double normalizedProgress = normalize(progressValue);
                lineRect.right = normalizedToX(normalizedProgress);
                paint.setColor(progressColor);
                canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
            }
        }

        // The cursor bitmap is centred on the progress point, and only while the view is pressed.
        if (progressValue != null && progressValue.doubleValue() > 0 && this.isPressed()) {
            float progressX = normalizedToX(normalize(progressValue));
            canvas.drawBitmap(cursor, progressX - cursor.getWidth() * 0.5f, getHeight() * 0.5f - cursor.getHeight() * 0.5f, paint);
        }

        if (waveformMode && waveform != null && waveform.length > 0) {
            // one 2px bar every 4px, sampled from the waveform
            int from = (int) (getWidth() - 2 * thumbInset);
            for (int i = (int) thumbInset; i < getWidth() - thumbInset; i++) {
                // Only every fourth pixel gets a 2-pixel bar, leaving 2-pixel gaps.
                if (i % 4 != 0) {
                    continue;
                }

                // Scales the pixel offset into the sample array, e.g. a 400-pixel track with 800
                // samples maps offset 100 to index 200.
                int wi = (int) ((i - thumbInset) * (waveform.length / (float) from));
                // Bars outside the thumb positions take the inactive colour, bars between them the
                // active colour.
                if (i < normalizedToX(normalizedMin) || i > normalizedToX(normalizedMax)) {
                    paint.setColor(inactiveColor);
                } else {
                    paint.setColor(activeColor);
                }

                float top;
                float bottom;
                // Indices past the end, and samples shorter than one pixel, get a 2-pixel stub at
                // the centre line so silence stays visible.
                if (wi > waveform.length - 1) {
                    top = (float) (getHeight() * 0.5 - 1);
                    bottom = (float) (getHeight() * 0.5 + 1);
                } else {
                    double bh = waveform[wi] / 2.0;
                    if (getHeight() * bh < 1) {
                        top = (float) (getHeight() * 0.5 - 1);
                        bottom = (float) (getHeight() * 0.5 + 1);
                    } else {
                        // The bar extends bh of the height above and below centre, e.g. a sample
                        // of 0.6 in a 300-pixel view gives top 60 and bottom 240.
                        top = (float) ((0.5 - bh) * getHeight());
                        bottom = (float) ((0.5 + bh) * getHeight());
                    }
                }

                canvas.drawRect(i, top, i + 2, bottom, paint);
            }
        }

        // Thumbs are drawn after the track and bars so they sit on top, and these calls set the
        // label positions read below.
        drawMinThumb(normalizedToX(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
        drawMaxThumb(normalizedToX(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);

        // Waveform mode shows no time labels.
        if (waveformMode) {
            return;
        }

        // Labels are centred on each thumb at a quarter of the view height, highlighted while that
        // thumb is held.
        String startTime = DurationFormatter.formatDuration((Integer) getSelectedMinValue());
        if (!TextUtils.isEmpty(startTime)) {
            float minTextWidth = textPaint.measureText(startTime);
            canvas.drawText(startTime, minTextX + 1, getHeight() * 0.25f, Thumb.MIN.equals(pressedThumb) ? selectedTextPaint : textPaint);
        }

        String endTime = DurationFormatter.formatDuration((Integer) getSelectedMaxValue());
        if (!TextUtils.isEmpty(endTime)) {
            float maxTextWidth = textPaint.measureText(endTime);
            canvas.drawText(endTime, maxTextX + 1, getHeight() * 0.25f, Thumb.MAX.equals(pressedThumb) ? selectedTextPaint : textPaint);
        }
    }

    /**
     * Width is 200 pixels when unconstrained, otherwise the offered size; height is the default
     * converted to pixels, reduced to the offered size when that is smaller and never larger than
     * the default.
     */
    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = DisplayUtil.dpToPixelInt(getContext(), defaultHeight);
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Restores only the two thumb fractions; bounds, samples and progress must be set again by the
     * caller.
     */
    @Override
    protected void onRestoreInstanceState(final Parcelable parcel) {
        // The cast relies on the parcel being the Bundle built by onSaveInstanceState.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    /**
     * The pointer whose x position drives the held thumb; multi-touch events reassign it.
     */
    private int mActivePointerId = 255;
    private float lastTouchX;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // The last pointer in the event becomes the active one.
                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                lastTouchX = event.getX(pointerIndex);
                pressedThumb = getPressedThumb(lastTouchX);

                if (pressedThumb == null) {
                    return super.onTouchEvent(event);
                }

                if (rangeListener != null) {
                    // isLeft is true when the minimum thumb was grabbed.
                    rangeListener.onStartTracking(this, pressedThumb == Thumb.MIN);
                }

                setPressed(true);
                invalidate();
                // A down on a thumb starts dragging at once and moves the thumb to the touch
                // point.
                startDragging();
                updateFromEvent(event);
                // Stops scrolling parents from taking over the gesture once a thumb is held.
                requestParentNoIntercept();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest pointer takes over driving the thumb; the held thumb does not change.
                final int index = event.getPointerCount() - 1;
                lastTouchX = event.getX(index);
                mActivePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {

                    if (dragging) {
                        updateFromEvent(event);
                    } else {
                        final int pointerIndex2 = event.findPointerIndex(mActivePointerId);
                        float x = event.getX(pointerIndex2);
                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDragging();
                            updateFromEvent(event);
                            requestParentNoIntercept();
                        }
                    }

                    // Sent on every move while a thumb is held, whether or not the thumb moved.
                    if (notifyWhileDragging && rangeListener != null) {
                        rangeListener.onRangeChanging(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateFromEvent(event);
                    stopDragging();
                    setPressed(false);
                } else {

                    startDragging();
                    updateFromEvent(event);
                    stopDragging();
                }
                pressedThumb = null;
                invalidate();
                if (rangeListener != null) {
                    // Reports the final range after the held thumb is cleared.
                    rangeListener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
            // Cancel keeps the thumb where it last moved and sends no range callback.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }
                pressedThumb = null;
                invalidate();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Reads the lifted pointer's index from the action bits; if it was the active pointer, control
     * passes to index 0, or to index 1 when index 0 is the one lifting.
     */
    private final void onSecondaryPointerUp(final MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * A zero-width range gives 0; otherwise the value is mapped without clamping, e.g. bounds
     * 1000..5000 and value 2000 give 0.25.
     */
    private double normalize(final T value) {
        return 0 == absoluteMaxNumeric - absoluteMinNumeric ? 0 : (value.doubleValue() - absoluteMinNumeric)
                / (absoluteMaxNumeric - absoluteMinNumeric);
    }

    /**
     * When both thumbs are within reach of the touch, a touch in the right half of the view picks
     * the minimum thumb and one in the left half picks the maximum.
     */
    private Thumb getPressedThumb(float touchX) {
        final boolean minThumbPressed = isNearThumb(touchX, normalizedMin);
        final boolean maxThumbPressed = isNearThumb(touchX, normalizedMax);
        if (minThumbPressed && maxThumbPressed) {

            return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        }
        if (minThumbPressed) {
            return Thumb.MIN;
        }
        if (maxThumbPressed) {
            return Thumb.MAX;
        }

        return null;
    }

    /**
     * Reach is four half-widths, i.e. two thumb widths on each side of the thumb centre.
     */
    private boolean isNearThumb(final float touchX, final double normalizedThumbValue) {
        final float distance = touchX - normalizedToX(normalizedThumbValue);
        return Math.abs(distance) <= halfThumbWidth * 4;
    }

    void startDragging() {
        dragging = true;
    }

    void stopDragging() {
        dragging = false;
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Reads x from the active pointer and moves the held thumb through the clamping setters;
     * nothing moves when no thumb is held.
     */
    private void updateFromEvent(final MotionEvent event) {
        float touchX = event.getX(event.findPointerIndex(mActivePointerId));

        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(xToNormalized(touchX));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(xToNormalized(touchX));
        }
    }

    /**
     * Subtracts the inset, divides by the track width and clamps to 0..1, e.g. width 500 and inset
     * 50 give a 400-pixel track where x 250 maps to 0.5 and x 20 clamps to 0; a view no wider than
     * both insets gives 0.
     */
    private double xToNormalized(float screenCoord) {
        final float s = 2 * thumbInset;
        int width = getWidth();
        if (width <= s) {
            return 0;
        }
        return Math.min(1, Math.max(0, (screenCoord - thumbInset) / (width - s)));
    }

    /**
     * Inverse of xToNormalized, without clamping, so fractions outside 0..1 land beyond the track
     * ends.
     */
    private float normalizedToX(double value) {
        return (float) (thumbInset + value * (getWidth() - 2 * thumbInset));
    }

    /**
     * The bitmap is scaled into a thumbWidth by full-thumb-height box centred on x, with the
     * source rectangle taken from the normal bitmap for both states.
     */
    private void drawMinThumb(float x, boolean pressed, Canvas canvas) {
        Bitmap colorBitmap = pressed ? minThumbPressed : minThumbNormal;
        final float left = x - halfThumbWidth;
        final float top = getHeight() * 0.5f - halfThumbHeight;
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = minThumbNormal == null ? 0 : minThumbNormal.getWidth();
        srcRect.bottom = minThumbNormal == null ? 0 : minThumbNormal.getHeight();

        dstRect.left = left;
        dstRect.top = top;
        dstRect.right = left + thumbWidth;
        dstRect.bottom = top + halfThumbHeight * 2;
        // Stores the thumb's centre x for the minimum label.
        minTextX = dstRect.right - halfThumbWidth;
        canvas.drawBitmap(colorBitmap, srcRect, dstRect, paint);
    }

    private void drawMaxThumb(float x, boolean pressed, Canvas canvas) {
        Bitmap colorBitmap = pressed ? maxThumbPressed : maxThumbNormal;
        final float left = x - halfThumbWidth;
        final float top = getHeight() * 0.5f - halfThumbHeight;

        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = maxThumbNormal.getWidth();
        srcRect.bottom = maxThumbNormal.getHeight();

        dstRect.left = left;
        dstRect.top = top;
        dstRect.right = left + thumbWidth;
        dstRect.bottom = top + (halfThumbHeight * 2);
        // Stores the thumb's centre x for the maximum label.
        maxTextX = dstRect.left + halfThumbWidth;

        canvas.drawBitmap(colorBitmap, srcRect, dstRect, paint);
    }

    /**
     * Affects only onRangeChanging calls during moves; start and final callbacks are always sent.
     */
    public void setNotifyWhileDragging(final boolean flag) {
        notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(final OnRangeChangeListener<T> listener) {
        rangeListener = listener;
    }

    public void setProgressValue(T progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    /**
     * A zero-width range pins the maximum thumb to the right end.
     */
    public void setSelectedMaxValue(final T value) {
        if (0 == absoluteMaxNumeric - absoluteMinNumeric) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(normalize(value));
        }
    }

    /**
     * A zero-width range pins the minimum thumb to the left end.
     */
    public void setSelectedMinValue(final T value) {
        if (0 == absoluteMaxNumeric - absoluteMinNumeric) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(normalize(value));
        }
    }

    /**
     * The value is first raised to at least min plus minSpan, then clamped to 0..1, e.g. min 0.3,
     * gap 0.1 and request 0.35 give 0.4; the clamp to 1 wins over the gap.
     */
    public void setNormalizedMaxValue(double value) {
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin + minSpan)));
        invalidate();
    }

    /**
     * The value is first lowered to at most max minus minSpan, then clamped to 0..1, e.g. max 0.5,
     * gap 0.1 and request 0.45 give 0.4.
     */
    public void setNormalizedMinValue(double value) {
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax - minSpan)));
        invalidate();
    }

    /**
     * Receives onStartTracking on a down over a thumb, onRangeChanging on moves while a thumb is
     * held, and onRangeChanged when the pointer lifts.
     */
    public interface OnRangeChangeListener<T> {
        void onRangeChanging(RangeSeekBarV4<?> sender, T minValue, T maxValue);

        void onRangeChanged(RangeSeekBarV4<?> sender, T minValue, T maxValue);

        void onStartTracking(RangeSeekBarV4<?> sender, boolean isLeft);
    }
}
