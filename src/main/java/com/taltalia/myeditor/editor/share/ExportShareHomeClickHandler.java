/*
 * Passes every click, with the clicked view, to the share view's onHomeClick handler.
 */
package com.taltalia.myeditor.editor.share;

import android.view.View;

class ExportShareHomeClickHandler implements View.OnClickListener {
    private final ExportShareView shareView;

    public ExportShareHomeClickHandler(ExportShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View v) {
        shareView.onHomeClick(v);
    }
}
