/*
 * Frame layout whose height follows its width through a ratio: when the rate is positive,
 * onMeasure forces an exact height, otherwise it measures as a plain FrameLayout.
 */
package com.weldelix.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CustomSizeFrameLayout extends FrameLayout {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion COMPANION;
    private static final float MAX_RATE;

    private float mRate;

    public final float getMRate() {
        return this.mRate;
    }

    public final void setMRate(float rate) {
        this.mRate = rate;
    }

    // Height is the measured width divided by the rate, with the rate capped at MAX_RATE
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width 1080 with rate 1.5 gives height 720, while rate 3 is first capped to 2
        // and gives 540. The cap is written back to mRate, so getMRate then returns 2. A zero or
        // negative rate leaves the height spec untouched.
        if (this.mRate > 0.0F) {
            if (this.mRate > MAX_RATE) {
                this.mRate = MAX_RATE;
            }

            float height = (float) MeasureSpec.getSize(widthMeasureSpec) / this.mRate;
            // The int cast truncates any fractional height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    static {
        COMPANION = new CustomSizeFrameLayout.Companion((DefaultConstructorMarker) null);
        MAX_RATE = (float) 2;
    }

    public CustomSizeFrameLayout(Context context) {
        super(context);
    }

    public CustomSizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
