/*
 * Derives one measure spec from the other using a width-to-height ratio, for views whose layout
 * leaves one side to wrap content. The caller fills an AspectMeasureSize with its incoming specs,
 * calls applyAspectRatio, then passes the possibly rewritten specs to its superclass measure.
 */
package com.taltalia.mobile.component.imageview;

import android.view.View;
import android.view.ViewGroup;

class AspectRatioMeasurer {

    static void applyAspectRatio(AspectMeasureSize aspectSize,
                                 final float aspectRatio,
                                 final ViewGroup.LayoutParams layout,
                                 final int horizontalPadding,
                                 final int verticalPadding) {

        // Without a positive ratio or layout params the specs pass through unchanged.
        if (aspectRatio <= 0 || layout == null) {
            return;
        }

        // Height is checked first, so when both sides wrap only the height is derived. Example:
        // width size 400, horizontal padding 20, ratio 2, vertical padding 10 gives 380 / 2 + 10 =
        // 200, which resolveSize then fits to the parent's spec.
        if (isWrapContent(layout.height)) {
            int dw = View.MeasureSpec.getSize(aspectSize.width) - horizontalPadding;
            int dh = (int) ((float) dw / aspectRatio + verticalPadding);
            int parentH = aspectSize.height;
            aspectSize.height = View.MeasureSpec.makeMeasureSpec(View.resolveSize(dh, parentH), View.MeasureSpec.EXACTLY);
        } else if (isWrapContent(layout.width)) {
            int dh = View.MeasureSpec.getSize(aspectSize.height) - verticalPadding;
            int dw = (int) ((float) dh * aspectRatio + horizontalPadding);
            int parentW = aspectSize.width;
            aspectSize.width = View.MeasureSpec.makeMeasureSpec(View.resolveSize(dw, parentW), View.MeasureSpec.EXACTLY);
        }

    }

    /**
     * A size of 0 also counts as wrapping, so it too is filled from the ratio.
     */
    private static boolean isWrapContent(int size) {
        return size == ViewGroup.LayoutParams.WRAP_CONTENT || size == 0;
    }

    static class AspectMeasureSize {
        public int width;
        public int height;
    }
}
