package com.weldelix.widgetlib.magicindicator;

/**
 * A tab title of a {@link CommonNavigator}; told when its tab becomes selected or not.
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
