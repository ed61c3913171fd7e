/*
 * Shrinks ViewPager pages vertically in proportion to their distance from the centered page. Pages
 * between -1 and 1 are scaled linearly. Pages farther out are held at the minimum scale. The pivot
 * is the view's center, so pages shrink toward their middle.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import androidx.viewpager.widget.ViewPager;

import android.view.View;

/**
 * Page transformer that shrinks pages vertically as they move away from the center.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    /**
     * Minimum vertical scale, used for pages at or beyond one page away from center.
     */
    private float scale;
    /**
     * Last non-zero width and height seen, shared across every page this transformer handles. A
     * page not yet laid out falls back to them, or to 0 before any page has been measured.
     */
    private int cachedWidth;
    private int cachedHeight;

    public ScalePageTransformer(float min_scale) {
        this.scale = min_scale;
    }

    @Override
    public final void transformPage(View view, float position) {
        int viewWidth = 0;
        if (view.getWidth() != 0) {
            cachedWidth = view.getWidth();
            viewWidth = cachedWidth;
        } else {
            viewWidth = cachedWidth;
        }
        // Integer division, so an odd width such as 101 puts the pivot at 50.
        view.setPivotX(viewWidth / 2);

        int viewHeight = 0;
        if (view.getHeight() != 0) {
            cachedHeight = view.getHeight();
            viewHeight = cachedHeight;
        } else {
            viewHeight = cachedHeight;
        }
        view.setPivotY(viewHeight / 2);

        if (position == 0) {
            view.setScaleY(1);
            return;
        } else if (!(position >= -1) || !(position <= 1)) {
            view.setScaleY(scale);
            return;
        }

        // Linear interpolation between 1 and scale; with scale 0.8 and position 0.5 this gives 1 -
        // 0.5 * 0.2 = 0.9.
        float factor = 1.0f - Math.abs(position) * (1.0f - scale);
        view.setScaleY(factor);
    }
}
