/*
 * Contract for a view used as a pager's slide indicator: it supplies its view and placement, sizes
 * itself from the parent's dimensions, and follows page scrolling.
 */
package com.taltalia.myeditor.editorx.widget.viewpager.slidebar;

import android.view.View;

public interface SlideIndicator {
    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }

    public View getSlideView();

    public Gravity getGravity();

    public int measureHeight(int containyParentHeight);

    public int measureWidth(int containyParentWidth);

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels);

}
