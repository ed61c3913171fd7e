/*
 * Keeps one number, the thumb position value in 0..1, and derives everything else from it. onDraw
 * places the thumb by value, and onTouchEvent sets value from the finger's x and reports
 * colorAt(value) to whichever listeners are set. setCurColor searches for the position whose
 * colour matches best. colorAt and the gradient built in onSizeChanged both spread the nine stops
 * of COLORS evenly along the bar, so the reported colour follows what is drawn under the thumb.
 * Touches are refused until the first layout has given the bar a size.
 */
package com.taltalia.myeditor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar (white, the hue circle, black) with a thumb. Dragging the thumb reports
 * each colour passed (onColorChanging / ColorChangeListener.onColorChanged) and the colour where
 * the finger is lifted (onColorChanged / onColorSelected). setCurColor moves the thumb to the
 * closest colour of the bar without reporting.
 */
public class MultiColorBar extends View {

    /** Listener of the subtitle style panel. */
    public interface OnColorChangeListener {
        void onColorChanging(int color, float value);

        void onColorChanged(int color);
    }

    /** Listener of the ratio panel's background colour. */
    public interface ColorChangeListener {
        void onColorChanged(int newColor, float currentValue);

        void onColorSelected(int color);
    }

    /**
     * Nine stops make eight equal segments of 1/8 each; red appears twice so the hues close the
     * circle before black.
     */
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED, Color.BLACK};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private OnColorChangeListener onColorChangeListener;
    private ColorChangeListener colorChangeListener;
    /** Thumb position on the bar, 0..1. */
    private float value;

    public MultiColorBar(Context context) {
        this(context, null);
    }

    public MultiColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The two overloads store separate listeners; both can be set at once, and each gets its own
     * callbacks.
     */
    public void setOnColorChangerListener(OnColorChangeListener listener) {
        this.onColorChangeListener = listener;
    }

    public void setOnColorChangerListener(ColorChangeListener listener) {
        this.colorChangeListener = listener;
    }

    /** Moves the thumb to the bar position whose colour is closest to this one. */
    public void setCurColor(int color) {
        float best = 0f;
        long bestDistance = Long.MAX_VALUE;
        // Samples 361 positions in steps of 1/360 and keeps the smallest squared RGB distance. The
        // strict < keeps the earliest position on ties, so pure red lands at 45/360 = 0.125 (stop
        // 1) rather than 315/360 = 0.875 (stop 7).
        for (int i = 0; i <= 360; i++) {
            float v = i / 360f;
            int c = colorAt(v);
            long dr = Color.red(c) - Color.red(color);
            long dg = Color.green(c) - Color.green(color);
            long db = Color.blue(c) - Color.blue(color);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = v;
            }
        }
        value = best;
        // Only redraws; no listener is told about the new position.
        invalidate();
    }

    /** The colour at a bar position 0..1 (linear between the stops of COLORS). */
    private static int colorAt(float v) {
        // v is clamped and then scaled to a stop index; e.g. v = 0.0625 gives pos 0.5, halfway
        // from white to red, which is rgb(255, 128, 128).
        float pos = Math.max(0f, Math.min(1f, v)) * (COLORS.length - 1);
        int i = (int) pos;
        // Only v = 1 reaches index 8, the last stop; returning it directly keeps COLORS[i + 1] in
        // range.
        if (i >= COLORS.length - 1) {
            return COLORS[COLORS.length - 1];
        }
        float f = pos - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * f),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * f),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar is the middle third of the view's height and spans the width inside the
        // horizontal padding.
        float barHeight = h / 3f;
        barRect.set(getPaddingLeft(), (h - barHeight) / 2f, w - getPaddingRight(), (h + barHeight) / 2f);
        // Null positions space the colours evenly, matching colorAt's stops; the shader is fixed
        // to pixel coordinates, so it is rebuilt on each size change.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(barRect, barRect.height() / 2f, barRect.height() / 2f, barPaint);
        // The thumb is a stroked circle centred at value along the bar; its radius is half the
        // view height less the stroke width, so the ring stays inside the view.
        float x = barRect.left + barRect.width() * value;
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 2f - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before onSizeChanged the rect is empty and the division below would be meaningless, so
        // the gesture is refused.
        if (!isEnabled() || barRect.width() <= 0) {
            return false;
        }
        // The position is updated for every action, including cancel, which moves and redraws the
        // thumb without reporting.
        value = Math.max(0f, Math.min(1f, (event.getX() - barRect.left) / barRect.width()));
        int color = colorAt(value);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the gesture while the thumb is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onColorChangeListener != null) {
                    onColorChangeListener.onColorChanging(color, value);
                }
                if (colorChangeListener != null) {
                    colorChangeListener.onColorChanged(color, value);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onColorChangeListener != null) {
                    onColorChangeListener.onColorChanged(color);
                }
                if (colorChangeListener != null) {
                    // On release the ColorChangeListener hears the final colour once more as a
                    // change, then as the selection.
                    colorChangeListener.onColorChanged(color, value);
                    colorChangeListener.onColorSelected(color);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
