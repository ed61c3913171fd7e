package com.taltalia.myeditor.editor.export.beaut;

import android.content.DialogInterface;

class ExportTipsDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Holds no state, so one shared INSTANCE can serve every dialog.
     */
    public static final ExportTipsDismissListener INSTANCE = new ExportTipsDismissListener();

    public ExportTipsDismissListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss callback goes to onCourseDialogShow.
        ExportTipsView.onCourseDialogShow(dialog);
    }
}
