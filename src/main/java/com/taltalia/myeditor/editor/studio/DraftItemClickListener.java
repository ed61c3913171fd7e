/*
 * Binds a tap on a draft cell to the adapter's onItemClick. It passes the position and draft
 * captured when the cell was bound, plus the tapped view.
 */
package com.taltalia.myeditor.editor.studio;

import android.view.View;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

class DraftItemClickListener implements View.OnClickListener {
    private final DraftAdapter2 adapter;
    private final int position;
    private final ProjectEntity item;

    public DraftItemClickListener(DraftAdapter2 adapter, int position, ProjectEntity item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, item, v);
    }
}
