/*
 * Click handler bound to one BeautExportComponent; a click passes the clicked view on to that
 * component's hideSuccessView.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class ExportComponentClickListener implements View.OnClickListener {
    private final BeautExportComponent exportComponent;

    public ExportComponentClickListener(BeautExportComponent exportComponent) {
        this.exportComponent = exportComponent;
    }

    @Override
    public void onClick(View view) {
        exportComponent.hideSuccessView(view);
    }
}
