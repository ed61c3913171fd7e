/*
 * Hosts a FontSizeSeekBar as its first child and lays it out either upright or turned, choosing by
 * the child's isRuntimeMode(). onMeasure reports the child's bounding box and swaps the child's
 * measured width and height when it is turned. onSizeChanged sends each size change to the upright
 * or the rotated path. The upright path centers the child with a left margin. The rotated path
 * measures the child with swapped constraints, then applyRotation sets pivot, rotation and
 * translation from the layout direction and the child's getRotationAngle(). With no first child,
 * or one of another type, FrameLayout's own behavior applies.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import androidx.core.view.ViewCompat;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VerticalSeekBarWrapper extends FrameLayout {

    public VerticalSeekBarWrapper(Context context) {
        this(context, null);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Leaves the child at its natural orientation and centers it horizontally in the
     * available content space.
     */
    private void layoutUnrotatedChild(int width, int height, int oldwidth, int oldheight) {
        // Both measure passes run here during onSizeChanged, not in onMeasure, and only the
        // natural width they yield is used below.
        final FontSizeSeekBar child = getChildSeekBar();
        if (child != null) {
            // Compute available content space after padding
            final int pl = getPaddingLeft();
            final int pr = getPaddingRight();
            final int pt = getPaddingTop();
            final int pb = getPaddingBottom();
            final int contentWidth  = width  - (pl + pr);
            final int contentHeight = height - (pt + pb);

            // Reset
            LayoutParams lp = (LayoutParams)child.getLayoutParams();
            // The cast needs FrameLayout.LayoutParams, which a FrameLayout child normally has.
            // Height fills the content area, clamped at 0 when padding exceeds the size.
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = Math.max(0, contentHeight);
            child.setLayoutParams(lp);

            // Compute wrap dimensions
            child.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The UNSPECIFIED pass gives the child's natural width, and that width is used for
            // centering even when it is larger than contentWidth.
            final int childWidth = child.getMeasuredWidth();

            // Compute child width given available content space
            child.measure(
                MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(Math.max(0, contentHeight), MeasureSpec.EXACTLY));
            lp.gravity = Gravity.TOP|Gravity.LEFT;
            // Example: width 100 with padding 10 on each side gives contentWidth 80, and a natural
            // childWidth of 40 gives leftMargin 20. A child wider than the content area gets a
            // negative margin.
            lp.leftMargin = (Math.max(0, contentWidth) - childWidth) / 2;
            child.setLayoutParams(lp);
        }

        // super.onSizeChanged runs whether or not a child was found.
        super.onSizeChanged(width, height, oldwidth, oldheight);
    }

    /**
     * Rotates and positions the child with respect to the LTR/RTL layout direction and the
     * requested rotation direction.
     */
    private void layoutRotatedChild(int width, int height, int oldwidth, int oldheight) {
        final FontSizeSeekBar child = getChildSeekBar();
        // The measure below must come before applyRotation, which reads the child's measured width
        // and height. applyRotation is still called with no child, and then it does nothing.
        if (child != null) {
            // Compute available content space after padding
            final int pl = getPaddingLeft();
            final int pr = getPaddingRight();
            final int pt = getPaddingTop();
            final int pb = getPaddingBottom();
            final int contentWidth  = width  - (pl + pr);
            final int contentHeight = height - (pt + pb);

            // Measure the child using the opposite dimensions (arguments appear reversed intentionally)
            child.measure(
                MeasureSpec.makeMeasureSpec(Math.max(0, contentHeight), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth ), MeasureSpec.AT_MOST));
        }

        // Apply rotation and translation to the child.
        applyRotation(width, height);

        super.onSizeChanged(width, height, oldwidth, oldheight);
    }

    private boolean isChildRotated() {
        final FontSizeSeekBar child = getChildSeekBar();
        // Rotation is decided only by the child's isRuntimeMode(). With no FontSizeSeekBar child,
        // the wrapper is treated as unrotated.
        return child != null ? child.isRuntimeMode() : false;
    }

    private void applyRotation(int width, int height) {
        final FontSizeSeekBar child = getChildSeekBar();
        if (child != null) {
            // When this is false the layout is RTL, and the pivot and translations below are
            // mirrored.
            final boolean ltr = ViewCompat.getLayoutDirection(this) == LAYOUT_DIRECTION_LTR;
            final int angle = child.getRotationAngle();
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            final int pl = getPaddingLeft();
            final int pr = getPaddingRight();
            final int pt = getPaddingTop();
            final int pb = getPaddingBottom();
            final int contentWidth  = width  - (pl + pr);
            final int contentHeight = height - (pt + pb);
            // tx centers the turned child horizontally, because once turned its on-screen width is
            // its measured height. Example: contentWidth 200 and childHeight 48 give tx 76.
            final float tx = (Math.max(0, contentWidth) - childHeight) * 0.5f;
            final ViewGroup.LayoutParams lp = child.getLayoutParams();

            // Reset: the pivots and translations are set below
            lp.width = Math.max(0, contentHeight);
            lp.height = LayoutParams.WRAP_CONTENT;
            // Before turning, the child is laid out as wide as the content is tall, so after the
            // quarter turn it spans the full content height.
            child.setLayoutParams(lp);

            // The pivot is the child's top-left corner in LTR. In RTL it is the top-right corner,
            // at x = contentHeight, the laid-out width.
            child.setPivotX(ltr ? 0 : Math.max(0, contentHeight));
            child.setPivotY(0);
            // Worked for 90 in LTR: turning clockwise about the top-left corner puts the child at
            // x from -childHeight to 0. Adding childHeight and tx moves it to tx through tx +
            // childHeight, while y runs from 0 to childWidth.
            if (angle == 90) {
                child.setRotation(90);
                if (ltr) {
                    child.setTranslationX(tx + childHeight);
                    child.setTranslationY(0);
                } else {
                    child.setTranslationX(-tx);
                    child.setTranslationY(childWidth);
                }
            } else if (angle == 270) {
                // For 270 in LTR, turning about the top-left corner puts the child at y from
                // -childWidth to 0, so translating by childWidth brings its top back to 0. Any
                // other angle changes only the layout params and pivots, and rotation and
                // translation keep their previous values.
                child.setRotation(270);
                if (ltr) {
                    child.setTranslationX(tx);
                    child.setTranslationY(childWidth);
                } else {
                    child.setTranslationX(-(childHeight + tx));
                    child.setTranslationY(0);
                }
            }
        }
    }

    private FontSizeSeekBar getChildSeekBar() {
        final View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Only the first child is examined. Any other type, or no child at all, yields null.
        return child instanceof FontSizeSeekBar ? (FontSizeSeekBar)child : null;
    }

    /**
     * Manually refresh the rotation and translation of the child seek bar.
     */
    void refreshRotation() {
        // Uses the current view size and the child's last measured sizes without measuring again,
        // so it is only meaningful after a measure pass.
        applyRotation(getWidth(), getHeight());
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final FontSizeSeekBar child = getChildSeekBar();
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        final int wSize = MeasureSpec.getSize(widthMeasureSpec);
        final int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only a non-EXACTLY width triggers the custom measure. An exact width falls back to
        // FrameLayout measuring, which does not swap the child's dimensions.
        if ((child != null) && (wMode != MeasureSpec.EXACTLY)) {
            final int pl = getPaddingLeft();
            final int pr = getPaddingRight();
            final int pt = getPaddingTop();
            final int pb = getPaddingBottom();
            final int wPadding = pl + pr;
            final int hPadding = pt + pb;
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, wSize - wPadding), wMode);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, hSize - hPadding), hMode);

            // The natural measure is the bounding box of the (possibly rotated) child
            final int childWidth;
            final int childHeight;
            if (isChildRotated()) {
                // Example: AT_MOST 200 wide by AT_MOST 600 tall measures the child with 600 wide
                // and 200 tall. A 600 by 48 result then makes the wrapper want 48 wide and 600
                // tall, plus padding.
                child.measure(childHeightMeasureSpec, childWidthMeasureSpec);
                childWidth = child.getMeasuredHeight();
                childHeight = child.getMeasuredWidth();
            } else {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();
            }

            // resolveSizeAndState clamps each wanted size to its spec, such as an AT_MOST limit.
            setMeasuredDimension(
                resolveSizeAndState(childWidth + wPadding, widthMeasureSpec, 0),
                resolveSizeAndState(childHeight + hPadding, heightMeasureSpec, 0));
        } else {
            // No child or exact width: default measuring
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        // Child sizing happens only when the wrapper's size changes. refreshRotation re-applies
        // rotation alone, without re-measuring.
        if (isChildRotated()) {
            layoutRotatedChild(width, height, oldwidth, oldheight);
        } else {
            layoutUnrotatedChild(width, height, oldwidth, oldheight);
        }
    }

}
