package com.taltalia.myeditor.editor.share;

import android.view.View;

/**
 * Sends every click to the share view's save handler.
 */
class ExportShareSaveClickHandler implements View.OnClickListener {
    private final ExportShareView shareView;

    public ExportShareSaveClickHandler(ExportShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View v) {
        shareView.onSaveClick(v);
    }
}
