/*
 * Forwards a click on the cancel confirmation's positive button to the handler, which then
 * releases the export presenter.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    private final ExportDialogHandler owner;

    public CancelClickListener2(ExportDialogHandler owner){
        this.owner = owner;
    }

    public void onClick(View view){
        owner.onCancelClick(view);
    }
}
