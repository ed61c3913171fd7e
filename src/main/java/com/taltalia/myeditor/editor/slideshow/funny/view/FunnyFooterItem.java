package com.taltalia.myeditor.editor.slideshow.funny.view;

import android.content.Context;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.recycleviewutil.BaseHolder;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;

/**
 * The last cell of the funny-template grid: a full-width "no more templates" line.
 */
public class FunnyFooterItem extends BaseItem {
    static final int FULL_SPAN = 2;

    public FunnyFooterItem(Context context) {
        super(context);
    }

    @Override
    protected int getSpanSize() {
        return FULL_SPAN;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_funny_template_footer_item;
    }

    @Override
    protected void onBindView(BaseHolder holder, int position) {
        // Static text; nothing to bind.
    }
}
