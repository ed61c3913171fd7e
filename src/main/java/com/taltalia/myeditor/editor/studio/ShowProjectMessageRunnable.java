/*
 * Runnable that, when run, passes the captured activity and zip path to
 * ProjectExportHelper.ExportResultHandler.shareExportedZip; both values are fixed at construction.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.fragment.app.FragmentActivity;

class ShowProjectMessageRunnable implements Runnable {

    private final FragmentActivity activity;
    private final String zipPath;

    public ShowProjectMessageRunnable(FragmentActivity activity, String zipPath) {
        this.activity = activity;
        this.zipPath = zipPath;
    }

    @Override
    public void run() {
        ProjectExportHelper.ExportResultHandler.shareExportedZip(activity, zipPath);
    }
}
