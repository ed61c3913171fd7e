/*
 * Shared click listener that does nothing, used to swallow taps on the bottom dialog's content
 * card.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(View v) {
        XYBottomDialog.noOp(v);
    }
}
