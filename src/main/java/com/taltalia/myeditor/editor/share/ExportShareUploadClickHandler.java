package com.taltalia.myeditor.editor.share;

import android.view.View;

/**
 * Sends every click to the share view's copy-link-or-upload handler (the bottom button once
 * community upload is supported).
 */
class ExportShareUploadClickHandler implements View.OnClickListener {
    private final ExportShareView shareView;

    public ExportShareUploadClickHandler(ExportShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View v) {
        shareView.onCopyOrUploadClick(v);
    }
}
