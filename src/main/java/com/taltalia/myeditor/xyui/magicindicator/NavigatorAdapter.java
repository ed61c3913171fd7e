package com.taltalia.myeditor.xyui.magicindicator;

import android.content.Context;

/**
 * CommonNavigatorAdapter whose title views and indicator are PagerTitleView and PagerIndicator.
 */
public abstract class NavigatorAdapter extends CommonNavigatorAdapter {
    @Override
    public abstract PagerTitleView getTitleView(Context context, int index);

    @Override
    public abstract PagerIndicator getIndicator(Context context);
}
