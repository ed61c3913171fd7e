package com.taltalia.myeditor.common.recycleviewutil;

import android.content.Context;

/**
 * One row of a CustomRecyclerViewAdapter: its layout, its data, how many grid spans it takes and
 * how it binds.
 */
public abstract class BaseItem<T> {

    private final Context context;
    private T itemData;

    public BaseItem(Context context) {
        this(context, null);
    }

    public BaseItem(Context context, T itemData) {
        this.context = context;
        this.itemData = itemData;
    }

    public Context getContext() {
        return context;
    }

    public T getItemData() {
        return itemData;
    }

    public void setItemData(T itemData) {
        this.itemData = itemData;
    }

    /**
     * Spans in a grid (1 by default).
     */
    protected int getSpanSize() {
        return 1;
    }

    protected abstract int getLayoutId();

    protected abstract void onBindView(BaseHolder holder, int position);
}
