/*
 * Click handler that remembers an index, so one class can serve several error buttons; a click
 * passes that index and the view to onErrorButtonClick.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class ProgressClickListener implements View.OnClickListener {
    private final ExportProgressLayout progressLayout;
    private final int index;

    public ProgressClickListener(ExportProgressLayout progressLayout, int index) {
        this.progressLayout = progressLayout;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        progressLayout.onErrorButtonClick(index, view);
    }
}
