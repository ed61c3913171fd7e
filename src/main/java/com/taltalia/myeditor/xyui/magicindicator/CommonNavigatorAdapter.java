/*
 * Holds the data a CommonNavigator builds its tabs from and relays change notifications to
 * registered observers through a DataSetObservable. Calling notifyDataSetChanged makes an attached
 * navigator rebuild all its titles and its indicator.
 */
package com.taltalia.myeditor.xyui.magicindicator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Supplies the count, the title views and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Read only in adjust mode, where titles share the row by weight; the default of 1 gives every
     * title the same width.
     */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    /**
     * CommonNavigator's observer ignores invalidation, so this call does not rebuild it.
     */
    public final void notifyDataSetInvalidated() {
        dataSetObservable.notifyInvalidated();
    }
}
