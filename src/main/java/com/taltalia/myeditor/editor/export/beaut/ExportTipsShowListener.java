package com.taltalia.myeditor.editor.export.beaut;

import android.content.DialogInterface;

class ExportTipsShowListener implements DialogInterface.OnShowListener {
    /**
     * Holds no state, so one shared INSTANCE can serve every dialog.
     */
    public static final ExportTipsShowListener INSTANCE = new ExportTipsShowListener();

    public ExportTipsShowListener() {
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The show callback goes to onCourseDialogDismiss.
        ExportTipsView.onCourseDialogDismiss(dialog);
    }
}
