/*
 * Click handler bound to one ExportTipsView; a click passes the clicked view on to that view's
 * onMoreClick.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class TipsClickListener implements View.OnClickListener {
    private final ExportTipsView tipsView;

    public TipsClickListener(ExportTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void onClick(View view) {
        tipsView.onMoreClick(view);
    }
}
