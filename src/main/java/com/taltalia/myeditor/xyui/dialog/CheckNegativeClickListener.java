/*
 * Routes a tap on the negative button to CheckDialogBuilder.onCancelClick, along with the checkbox
 * captured when the dialog view was built.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.view.View;
import android.widget.CheckBox;

class CheckNegativeClickListener implements View.OnClickListener {
    private final CheckDialogBuilder owner;
    private final CheckBox checkBox;

    public CheckNegativeClickListener(CheckDialogBuilder owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        owner.onCancelClick(checkBox, v);
    }
}
