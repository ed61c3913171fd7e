package com.taltalia.myeditor.editorx.widget.viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip + pager of an effect board. Its ViewPagerAdapter is the effect panels' page
 * adapter (adapter.ViewPagerAdapter), so a board's pages go wherever a panel's adapter goes.
 */
public class BoardViewPager extends EditorViewPager {
    public BoardViewPager(RecyclerIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }

    public static abstract class ViewPagerAdapter
            extends com.taltalia.myeditor.editorx.widget.viewpager.adapter.ViewPagerAdapter {
    }
}
