/*
 * Forwards clicks on the create-draft cell to the adapter's onCreateClick, passing the clicked
 * view along.
 */
package com.taltalia.myeditor.editor.studio;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    private final DraftAdapter2 adapter;

    public AddButtonClickListener(DraftAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.onCreateClick(v);
    }
}
