/*
 * Routes a click to the layout's onRecentClick with two views: the title view fixed at
 * construction and the view actually clicked, which need not be the same view.
 */
package com.taltalia.myeditor.editorx.widget.magic;

import android.view.View;
import android.widget.TextView;

/**
 * 标题的点击事件监听
 */
class MagicTitleClickListener implements View.OnClickListener {

    private final MagicTemplateLayout layout;
    private final TextView titleView;

    public MagicTitleClickListener(MagicTemplateLayout layout, TextView titleView) {
        this.layout = layout;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        layout.onRecentClick(titleView, v);
    }
}
