package com.taltalia.myeditor.editor.share;

import android.view.View;

/**
 * Sends every click to the share view's handler that closes the one-key panel, so the full
 * share list is left.
 */
class ExportShareMoreClickHandler implements View.OnClickListener {
    private final ExportShareView shareView;

    public ExportShareMoreClickHandler(ExportShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View v) {
        shareView.onCloseOnekeyClick(v);
    }
}
