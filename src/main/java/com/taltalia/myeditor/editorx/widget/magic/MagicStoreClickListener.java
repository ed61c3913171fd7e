package com.taltalia.myeditor.editorx.widget.magic;

import android.view.View;

/**
 * Click of the store button in the top right corner of MagicTemplateLayout: hands on to
 * MagicTemplateLayout.onStoreClick.
 */
class MagicStoreClickListener implements View.OnClickListener {
    private final MagicTemplateLayout layout;

    MagicStoreClickListener(MagicTemplateLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.onStoreClick(view);
    }
}
