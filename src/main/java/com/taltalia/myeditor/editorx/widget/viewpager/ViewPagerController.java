package com.taltalia.myeditor.editorx.widget.viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip + pager of the effect select panels: an EditorViewPager (ViewPagerController.ViewPagerAdapter
 * is the inherited EditorViewPager.ViewPagerAdapter).
 */
public class ViewPagerController extends EditorViewPager {
    public ViewPagerController(RecyclerIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }
}
