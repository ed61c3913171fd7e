/*
 * Dismisses the owning XYBottomDialog on tap; onCreateView attaches it to the dialog root when
 * clickRootDismiss is set.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final XYBottomDialog dialog;

    public DismissClickListener(XYBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissOnClick(view);
    }
}
