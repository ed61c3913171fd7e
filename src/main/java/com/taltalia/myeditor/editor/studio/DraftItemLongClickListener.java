/*
 * Routes a long press on a draft cell to the adapter's onItemLongClick with the draft captured at
 * bind time. The result decides whether the press is consumed.
 */
package com.taltalia.myeditor.editor.studio;

import android.view.View;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

class DraftItemLongClickListener implements View.OnLongClickListener {
    private final DraftAdapter2 adapter;
    private final ProjectEntity item;

    public DraftItemLongClickListener(DraftAdapter2 adapter, ProjectEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.onItemLongClick(item, v);
    }
}
