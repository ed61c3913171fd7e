/*
 * Draws the photo through one matrix, the fit-to-view base matrix followed by the user's
 * zoom-and-pan matrix, which applyMatrix combines and hands to the ImageView; that is why init
 * switches the scale type to MATRIX. The base matrix is rebuilt whenever the drawable or the frame
 * changes. The zoom-and-pan matrix changes only through pinch scaling, one-finger panning while
 * zoomed above 1x, and resets. currentScale tracks the zoom factor alongside that matrix, and a
 * tap reaches performClick only while the picture is at 1x.
 */
package com.weldelix.gallery.widget.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for previewing a photo: the picture is fitted to the view and can be zoomed with
 * two fingers (1x to 4x) and moved while zoomed. setCropViewEnable only records whether a crop
 * frame is wanted; uninit resets the zoom and drops the picture.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Upper bound of currentScale; the lower bound of 1 is written directly in onScale.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Fits the drawable into the padded area; the user's zoom and pan live in suppMatrix, applied
     * after this one, and drawMatrix is reused by applyMatrix on every change.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Cumulative pinch factor. Only onScale and resetZoom change it, so panning leaves it as it
     * is.
     */
    private float currentScale = 1f;
    /**
     * Only stored and returned; nothing in this class draws or checks a crop frame.
     */
    private boolean cropViewEnable = true;
    /**
     * Previous pointer position, used to turn successive move events into pan deltas.
     */
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Example: currentScale 3.5 and a detector factor of 1.5 give 5.25, which is
                // clamped to 4; factor becomes 4 / 3.5 ≈ 1.143, so the matrix grows only by what
                // reaches the cap.
                float target = Math.max(1f, Math.min(MAX_SCALE, currentScale * factor));
                factor = target / currentScale;
                currentScale = target;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1x, the accumulated pan is dropped as well, so the picture returns to
                // its fitted position.
                if (currentScale <= 1f) {
                    suppMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
    }

    public void setCropViewEnable(boolean enable) {
        this.cropViewEnable = enable;
    }

    public boolean isCropViewEnable() {
        return cropViewEnable;
    }

    public float getScale() {
        return currentScale;
    }

    /** Back to the fitted picture at 1x. */
    public void resetZoom() {
        currentScale = 1f;
        suppMatrix.reset();
        applyMatrix();
    }

    /** Releases the picture (pages of a pager call it before they are removed). */
    public void uninit() {
        resetZoom();
        setImageDrawable(null);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageDrawable can run inside the superclass constructor, before this class's fields
        // are assigned, when baseMatrix is still null.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A new frame size changes the area the picture is fitted into.
        updateBaseMatrix();
        return changed;
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, no size or no intrinsic size, the base stays identity, but applyMatrix
        // still runs so the user matrix is applied.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Example: a 1000x800 area and a 2000x1000 picture give min(0.5, 0.8) = 0.5, a
            // 1000x500 image, and an offset of (0, 150) to center it.
            float scale = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - d.getIntrinsicWidth() * scale) / 2f, (vh - d.getIntrinsicHeight() * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom and pan after the fit, so focus points and drag deltas are
        // in view pixels.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects the current gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only when zoomed, while no pinch is running, with one finger
                // down.
                if (currentScale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // Updated even when nothing is panned, so a pan that starts later measures from
                // the current point and does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking continues from pointer 1 if pointer 0 went up,
                // otherwise from pointer 0.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
                // A release counts as a tap only at 1x and outside a pinch.
                if (currentScale <= 1f && !scaleDetector.isInProgress()) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
