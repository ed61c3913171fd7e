/*
 * Forwards the dialog show callback to AgeVerifyDialog.trackDialogShown; the shared SHOW_TRACKER
 * instance holds no state, so one instance serves every dialog.
 */
package com.taltalia.myeditor.app.youngermode;

import com.taltalia.myeditor.xyui.dialog.BaseDialog;

class AgeDialogShowListener implements BaseDialog.ShowListener {

    public static final AgeDialogShowListener SHOW_TRACKER = new AgeDialogShowListener();

    public AgeDialogShowListener(){

    }

    @Override
    public void show() {
        AgeVerifyDialog.trackDialogShown();
    }
}
