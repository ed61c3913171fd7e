package com.weldelix.gallery.widget;

import com.taltalia.myeditor.CalbeRixId;
import com.weldelix.widgetlib.adapterhelper.loadmore.LoadMoreView;

/**
 * Load-more footer using the gallery layout; the three state view ids must exist inside that
 * layout.
 */
public final class DefaultLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return CalbeRixId.layout.gallery_layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return CalbeRixId.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return CalbeRixId.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return CalbeRixId.id.load_more_load_end_view;
    }
}
