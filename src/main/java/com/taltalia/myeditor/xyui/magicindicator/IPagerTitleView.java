package com.taltalia.myeditor.xyui.magicindicator;

/**
 * One tab title of a CommonNavigator. The navigator tells it when it becomes selected or
 * deselected and how far a swipe has moved away from (leave) or towards (enter) it.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
