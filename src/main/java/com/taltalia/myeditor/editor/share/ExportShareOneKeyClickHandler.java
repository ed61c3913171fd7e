package com.taltalia.myeditor.editor.share;

import android.view.View;

/**
 * Sends every click to the share view's one-key share handler.
 */
class ExportShareOneKeyClickHandler implements View.OnClickListener {
    private final ExportShareView shareView;

    public ExportShareOneKeyClickHandler(ExportShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View v) {
        shareView.onOneKeyShareClick(v);
    }
}
