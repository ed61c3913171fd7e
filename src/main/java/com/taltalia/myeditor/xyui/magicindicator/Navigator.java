package com.taltalia.myeditor.xyui.magicindicator;

/**
 * What a MagicIndicator shows: it is attached as the indicator's only child and gets the pager
 * events the indicator receives.
 */
public interface Navigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    PagerIndicator getPagerIndicator();
}
