package com.taltalia.myeditor.xyui.magicindicator;

import java.util.List;

/**
 * The moving mark under the tab titles. It gets the title positions once they are laid out and
 * follows the pager's scroll.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
