/*
 * Fixes an outer and an inner position when it is built, and on each click hands both, with the
 * clicked view, to the layout's onGroupClick.
 */
package com.taltalia.myeditor.editorx.widget.magic;

import android.view.View;

class MagicPositionClickListener implements View.OnClickListener {

    private final MagicTemplateLayout layout;

    /**
     * The outer position is kept as groupPosition and the inner one as childPosition, and they are
     * passed to onGroupClick in that order.
     */
    private final int groupPosition;
    private final int childPosition;

    public MagicPositionClickListener(MagicTemplateLayout layout, int outerPosition, int innerPosition) {
        this.layout = layout;
        this.groupPosition = outerPosition;
        this.childPosition = innerPosition;
    }

    @Override
    public void onClick(View v) {
        layout.onGroupClick(groupPosition, childPosition, v);
    }
}
