/*
 * Routes a tap on the positive button to CheckDialogBuilder.onConfirmClick, along with the
 * checkbox captured when the dialog view was built.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;
import android.widget.CheckBox;

class CheckPositiveClickListener implements View.OnClickListener {
    private final CheckDialogBuilder owner;
    private final CheckBox checkBox;

    public CheckPositiveClickListener(CheckDialogBuilder owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        owner.onConfirmClick(checkBox, v);
    }
}
