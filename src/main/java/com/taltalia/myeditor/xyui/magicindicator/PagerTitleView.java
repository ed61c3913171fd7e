package com.taltalia.myeditor.xyui.magicindicator;

/**
 * Title view type returned by NavigatorAdapter.
 */
public interface PagerTitleView extends IPagerTitleView {
}
