package com.taltalia.myeditor.editor.share;

import android.view.View;

/**
 * Sends every click to the share view's close handler.
 */
class ExportShareClickHandler implements View.OnClickListener {
    private final ExportShareView shareView;

    public ExportShareClickHandler(ExportShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View v) {
        shareView.onCloseClick(v);
    }
}
