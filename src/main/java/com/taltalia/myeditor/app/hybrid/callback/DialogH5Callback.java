package com.taltalia.myeditor.app.hybrid.callback;

import android.app.Dialog;

import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5Plugin;

/**
 * The plugin through which a page shown in a dialog closes that dialog: the page's own close
 * requests ("closeWebview", and the "h5PageClose" the page sends for its close button) dismiss the
 * dialog instead of ending a page screen (the dialog's page never exits by itself).
 */
public class DialogH5Callback implements H5Plugin {

    private final Dialog dialog;

    public DialogH5Callback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getFilter(ActionFilter filter) {
        filter.addAction("closeWebview");
        filter.addAction("h5PageClose");
    }

    @Override
    public boolean handleEvent(Event event) {
        return closeDialog(event);
    }

    @Override
    public boolean interceptEvent(Event event) {
        return closeDialog(event);
    }

    private boolean closeDialog(Event event) {
        String action = event.getAction();
        if ("closeWebview".equals(action) || "h5PageClose".equals(action)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {
    }
}
