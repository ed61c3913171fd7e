/*
 * Click listener bound to one ExportProgressLayout; each click calls that layout's onDontShowClick
 * with the clicked view.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class PrimaryProgressClickListener implements View.OnClickListener {
    private final ExportProgressLayout progressLayout;

    public PrimaryProgressClickListener(ExportProgressLayout exportProgressLayout) {
        this.progressLayout = exportProgressLayout;
    }

    @Override
    public void onClick(View view) {
        this.progressLayout.onDontShowClick(view);
    }
}
