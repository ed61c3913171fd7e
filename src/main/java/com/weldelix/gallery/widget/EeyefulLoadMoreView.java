/*
 * Uses the same child view ids as the default load-more footer but a different layout resource, so
 * the base LoadMoreView shows its loading, failed and ended states inside that layout.
 */
package com.weldelix.gallery.widget;

import com.taltalia.myeditor.R;
import com.weldelix.widgetlib.adapterhelper.loadmore.LoadMoreView;

public final class EeyefulLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.gallery_eeyeful_layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
