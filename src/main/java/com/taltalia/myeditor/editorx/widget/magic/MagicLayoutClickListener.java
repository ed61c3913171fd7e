/*
 * Forwards every click on the view it is attached to into the layout's onStoreClick, passing the
 * clicked view along.
 */
package com.taltalia.myeditor.editorx.widget.magic;

import android.view.View;

class MagicLayoutClickListener implements View.OnClickListener {

    private final MagicTemplateLayout layout;

    public MagicLayoutClickListener(MagicTemplateLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.onStoreClick(v);
    }
}
