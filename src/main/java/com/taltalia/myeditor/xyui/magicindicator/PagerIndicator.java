package com.taltalia.myeditor.xyui.magicindicator;

/**
 * Indicator type returned by NavigatorAdapter.
 */
public interface PagerIndicator extends IPagerIndicator {
}
