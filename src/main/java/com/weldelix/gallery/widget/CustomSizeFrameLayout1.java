/*
 * Frame layout that can pin its width, its height or both to exact pixel sizes; while a target is
 * null, that dimension keeps the parent's spec.
 */
package com.weldelix.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CustomSizeFrameLayout1 extends FrameLayout {
    private Integer targetWidth;
    private Integer targetHeight;

    public final Integer getTargetWidth() {
        return this.targetWidth;
    }

    public final void setTargetWidth(Integer targetWidth) {
        this.targetWidth = targetWidth;
    }

    public final Integer getTargetHeight() {
        return this.targetHeight;
    }

    public final void setTargetHeight(Integer targetHeight) {
        this.targetHeight = targetHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each non-null target replaces the incoming spec with an EXACTLY spec; for example, width
        // 300 with a null height measures exactly 300 wide at whatever height the parent allows.
        if (this.targetWidth != null) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.targetWidth, MeasureSpec.EXACTLY);
        }

        if (this.targetHeight != null) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.targetHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CustomSizeFrameLayout1(Context context) {
        // Mask 6 sets bits 2 and 4, so the mask constructor substitutes null attrs and style 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);

    }

    public CustomSizeFrameLayout1(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and substitutes only style 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public CustomSizeFrameLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Fills in the default arguments selected by the mask bits
    public CustomSizeFrameLayout1(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces attrs and bit 4 replaces defStyleAttr; other bits have no effect.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

}
