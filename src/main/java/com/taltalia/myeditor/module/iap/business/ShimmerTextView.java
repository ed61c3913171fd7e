/*
 * Draws a light band sweeping left to right over a text view, painted from a bitmap drawable
 * through a clamped BitmapShader. A ValueAnimator moves progress from 0 to 1 over 666 ms and
 * invalidates on each frame, and onDraw shifts the band by that progress. When a sweep ends, the
 * same animator restarts after a 3000 ms delay, so the sweep repeats until the view is detached.
 * startShimmer and stopShimmer set the shimmerRunning flag that onDraw checks, and start, resume
 * or pause the animator.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.appcompat.widget.AppCompatTextView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.taltalia.myeditor.R;

public class ShimmerTextView extends AppCompatTextView {

    private Drawable shimmerDrawable;
    private ValueAnimator animator;
    private float progress = 0.0f;
    private boolean shimmerRunning;
    private BitmapShader shimmerShader;
    private Paint paint;

    public ShimmerTextView(Context context) {
        this(context, null);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
        initDrawable();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(666);
        animator.setFloatValues(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from the end listener is what makes the shimmer loop. The 3000 ms
                // delay applies only from the second sweep on, since the first start has no delay
                // set.
                if (animation != null) {
                    animation.setStartDelay(3000);
                    animation.start();
                }
            }
        });
    }

    private void initDrawable() {
        shimmerDrawable = getResources().getDrawable(R.drawable.iap_text_shimmer);
        shimmerDrawable.setBounds(0, 0, shimmerDrawable.getIntrinsicWidth(),
                shimmerDrawable.getIntrinsicHeight());
        // The cast requires the iap_text_shimmer resource to be a bitmap drawable; any other
        // drawable type throws ClassCastException here, during construction.
        Bitmap shimmerBitmap = ((BitmapDrawable) shimmerDrawable).getBitmap();
        shimmerShader = new BitmapShader(shimmerBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    }

    public void startShimmer() {
        shimmerRunning = true;
        if (animator == null) {
            return;
        }
        // A second call while the animator is running does nothing, and after a pause the sweep
        // resumes from where it stopped instead of restarting.
        if (!animator.isStarted()) {
            animator.start();
        } else if (animator.isPaused()) {
            animator.resume();
        }
    }

    public void stopShimmer() {
        shimmerRunning = false;
        if (animator == null) {
            return;
        }
        if (animator.isRunning()) {
            animator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Listeners are removed first because cancel would otherwise fire onAnimationEnd,
            // whose listener restarts the animator. Nulling the animator makes later start and
            // stop calls return early.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shimmerRunning) {
            canvas.save();
            // The offset is progress × (view width + band width) − band width. For a 300 px view
            // and a 100 px band, progress 0 puts the band at −100 (fully left of the view), 0.5
            // puts it at 100, and 1 puts it at 300 (fully right).
            canvas.translate(progress * (getMeasuredWidth() + shimmerDrawable.getIntrinsicWidth())
                    - shimmerDrawable.getIntrinsicWidth(), 0);
            paint.setColor(Color.RED);
            paint.setShader(shimmerShader);

            // A band shorter than the view is scaled up uniformly by viewHeight / bandHeight so it
            // covers the full height; taller bands are drawn unscaled.
            if (shimmerDrawable.getIntrinsicHeight() < getMeasuredHeight()) {
                canvas.scale((float) getMeasuredHeight() / shimmerDrawable.getIntrinsicHeight(),
                        (float) getMeasuredHeight() / shimmerDrawable.getIntrinsicHeight());
            }
            canvas.drawRect(0, 0, shimmerDrawable.getIntrinsicWidth(), getMeasuredHeight(), paint);
            canvas.scale(1, 1);
            canvas.translate(-progress * (getMeasuredWidth() + shimmerDrawable.getIntrinsicWidth())
                    + shimmerDrawable.getIntrinsicWidth(), 0);
            // restore undoes the translate and scale, so later drawing uses the original matrix.
            canvas.restore();
        }
    }
}
