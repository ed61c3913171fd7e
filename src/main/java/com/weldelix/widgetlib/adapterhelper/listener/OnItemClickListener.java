package com.weldelix.widgetlib.adapterhelper.listener;

import android.view.View;

import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter;

/**
 * Item touch listener that reports taps on rows ({@link #onSimpleItemClick}) and on child views
 * registered with addOnClickListener ({@link #onItemChildClick}) of a widget-library adapter.
 */
public abstract class OnItemClickListener extends com.chad.library.adapter.base.listener.OnItemClickListener {

    public abstract void onSimpleItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    @Override
    public final void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onSimpleItemClick((BaseQuickAdapter<?, ?>) adapter, view, position);
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemChildClick((BaseQuickAdapter<?, ?>) adapter, view, position);
    }
}
