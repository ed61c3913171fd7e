/*
 * Export progress listener that answers a retry request by restarting the export on the bound
 * BeautExportComponent.
 */
package com.taltalia.myeditor.editor.export.beaut;

class ExportProgressCompleteListener implements ExportProgressLayout.ExportEventListener {
    private final BeautExportComponent exportComponent;

    public ExportProgressCompleteListener(BeautExportComponent exportComponent) {
        this.exportComponent = exportComponent;
    }

    @Override
    public void onRetryRequested() {
        exportComponent.restartExport();
    }
}
