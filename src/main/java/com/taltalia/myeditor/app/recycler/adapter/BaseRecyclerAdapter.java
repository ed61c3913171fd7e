package com.taltalia.myeditor.app.recycler.adapter;

/**
 * The same list adapter base as app.ui.adapter.BaseRecyclerAdapter (header, items, footer).
 */
public abstract class BaseRecyclerAdapter<T> extends com.taltalia.myeditor.app.ui.adapter.BaseRecyclerAdapter<T> {
}
