/*
 * Runnable that, when run, calls ProjectExportHelper.ExportResultHandler.showJsonErrorToast with
 * the FragmentActivity captured at construction.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.fragment.app.FragmentActivity;

class ShowLoadingRunnable implements Runnable {

    private final FragmentActivity activity;

    public ShowLoadingRunnable(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProjectExportHelper.ExportResultHandler.showJsonErrorToast(activity);
    }
}
