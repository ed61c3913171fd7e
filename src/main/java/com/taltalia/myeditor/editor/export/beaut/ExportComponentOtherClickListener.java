/*
 * Click handler bound to one BeautExportComponent; a click passes the clicked view on to that
 * component's onStopClick.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class ExportComponentOtherClickListener implements View.OnClickListener {
    private final BeautExportComponent exportComponent;

    public ExportComponentOtherClickListener(BeautExportComponent exportComponent) {
        this.exportComponent = exportComponent;
    }

    @Override
    public void onClick(View view) {
        exportComponent.onStopClick(view);
    }
}
