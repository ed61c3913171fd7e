/*
 * Draws an ImageView's drawable rotated by an angle that turns smoothly toward a target and
 * cross-fades newly set bitmaps. setDegree normalises the target, picks the shorter direction and
 * computes the end time. onDraw derives the current angle from elapsed time at 180 degrees per
 * mDuration milliseconds and invalidates until the target is reached. setBitmap scales the image
 * to the laid-out size and fades from the previous image.
 */
package com.taltalia.myeditor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.taltalia.myeditor.R;

public class RotateImageView extends ImageView {
    private Bitmap mThumb;
    private Drawable[] drawables;
    private TransitionDrawable transitionDrawable;

    private int currentDegree = 0;
    private int startDegree = 0;
    private int targetDegree = 0;
    private boolean forward = false;
    private boolean enableTransition = true;
    private long animStartTime = 0;
    private long animEndTime = 0;
    private boolean roundCorner = false;

    private float roundCornerRadius = 3.0f;
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    /**
     * Milliseconds per 180 degrees of turn; 0 makes changes instant.
     */
    private int mDuration = 0;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateView);

        int rotation = a.getInt(R.styleable.RotateView_rotation, 0);
        a.recycle();

        // mDuration is still 0 here, so the XML rotation applies without animation.
        setDegree(rotation);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateView);
        int rotation = a.getInt(R.styleable.RotateView_rotation, 0);
        a.recycle();

        setDegree(rotation);
    }

    protected int getDegree() {
        return targetDegree;
    }


    /**
     * Replaces ImageView drawing entirely, since super.onDraw is not called.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        try {
            Drawable b = getDrawable();
            if (b == null) return;

            Rect bounds = b.getBounds();
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;

            if (w == 0 || h == 0) {
                return;
            }

            if (currentDegree != targetDegree) {
                long time = AnimationUtils.currentAnimationTimeMillis();
                // With 300 ms per half turn, starting at 0 and turning forward, 150 ms in gives 0
                // + 150 * 180 / 300 = 90. Turning backward gives -90, which the next line
                // normalises to 270.
                if (time >= animEndTime || mDuration <= 0) {
                    currentDegree = targetDegree;
                } else {
                    int time2 = (int) (time - animStartTime);
                    int degrees = startDegree + (forward ? time2 : -time2) * 180 / mDuration;
                    degrees = (degrees >= 0) ? (degrees % 360) : (degrees % 360 + 360);
                    currentDegree = degrees;
                    invalidate();
                }
            }

            final int left = getPaddingLeft();
            final int top = getPaddingTop();
            final int right = getPaddingRight();
            final int bottom = getPaddingBottom();

            int mCanvasSaveCount = canvas.save();

            int width = getWidth();
            int height = getHeight();
            int contentWidth = width - left - right;
            int contentHeight = height - top - bottom;


            // Shrinks only when the content area is smaller than the drawable, keeping the aspect
            // ratio through the smaller of the two ratios.
            if (getScaleType() == ScaleType.FIT_CENTER && ((contentWidth < w) || (contentHeight < h))) {
                float ratio = Math.min((float) contentWidth / w, (float) contentHeight / h);
                canvas.scale(ratio, ratio, contentWidth / 2f, contentHeight / 2f);
            }


            // Moves the origin to the content centre, rotates counterclockwise by currentDegree,
            // then shifts back half the drawable so it is centred there.
            canvas.translate(left + contentWidth / 2, top + contentHeight / 2);

            canvas.rotate(-currentDegree);

            canvas.translate(-w / 2, -h / 2);

            b.draw(canvas);
            canvas.restoreToCount(mCanvasSaveCount);
        } catch (Throwable e) {
        }
    }

    public void setBitmap(Bitmap image) {
        if (image == null) {
            mThumb = null;
            drawables = null;
            setImageDrawable(null);
            setVisibility(View.GONE);

            return;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        // getLayoutParams must not be null here, and its width and height set the thumbnail size
        // after padding.
        int width = params.width - getPaddingLeft() - getPaddingRight();
        int height = params.height - getPaddingTop() - getPaddingBottom();

        try {
            mThumb = ThumbnailUtils.extractThumbnail(image, width, height);
        } catch (Throwable e) {
        }

        // With a previous image present, the old one moves to slot 0 and fades into the new one
        // over 500 ms. Otherwise a fresh array shows slot 1 directly, ready to be the fade source
        // next time.
        if (drawables != null && enableTransition) {
            drawables[0] = drawables[1];
            drawables[1] = new BitmapDrawable(this.getContext().getResources(), mThumb);
            transitionDrawable = new TransitionDrawable(drawables);
            setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else {
            drawables = new Drawable[2];
            drawables[1] = new BitmapDrawable(this.getContext().getResources(), mThumb);
            setImageDrawable(drawables[1]);
        }

        setVisibility(View.VISIBLE);
    }

    public final void setDegree(int degree) {
        // For example, 450 becomes 90 and -90 becomes 270.
        degree = degree >= 0 ? (degree % 360) : (degree % 360 + 360);

        if (degree == this.targetDegree) {
            return;
        }
        this.targetDegree = degree;
        // Starting from currentDegree lets a change mid-turn continue from the angle on screen.
        this.startDegree = currentDegree;
        long time = AnimationUtils.currentAnimationTimeMillis();

        this.animStartTime = time;
        // Picks the shorter way round: from 350 to 10, delta -340 becomes 20 and turns forward;
        // from 10 to 350, delta 340 becomes -20 and turns backward.
        int delta = targetDegree - currentDegree;
        if (delta < 0) {
            delta += 360;
        }
        if (delta > 180) {
            delta -= 360;
        }
        forward = (delta >= 0);
        // At 300 ms per 180 degrees, a 20 degree turn ends 20 * 300 / 180 = 33 ms later.
        this.animEndTime = time + Math.abs(delta) * mDuration / 180;
        invalidate();
    }

    public void setDegree(int degree, int duration) {
        // The duration is kept for later one-argument calls too.
        this.mDuration = duration;

        setDegree(degree);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // ImageView's int setAlpha takes 0 to 255, so a disabled view draws at 100/255.
        setAlpha(enabled ? 0xFF : 100);
    }

    public void setRoundCorner(boolean flag, float radius) {
        this.roundCorner = flag;
        this.roundCornerRadius = radius;
    }
}
