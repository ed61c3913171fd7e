/*
 * Click listener bound to one ExportProgressLayout; each click calls that layout's onCloseClick
 * with the clicked view.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class SecondaryProgressClickListener implements View.OnClickListener {
    private final ExportProgressLayout progressLayout;

    public SecondaryProgressClickListener(ExportProgressLayout exportProgressLayout) {
        this.progressLayout = exportProgressLayout;
    }

    @Override
    public void onClick(View view) {
        this.progressLayout.onCloseClick(view);
    }
}
