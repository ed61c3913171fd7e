package com.weldelix.widgetlib.adapterhelper.loadmore;

/**
 * The load-more footer: its layout and the ids of its loading, failed and end views.
 */
public abstract class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
}
