/*
 * Sends taps on a draft cell's operate button to the adapter's onItemOperate, together with the
 * draft captured when the cell was bound.
 */
package com.taltalia.myeditor.editor.studio;

import android.view.View;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;

class DraftOperateClickListener implements View.OnClickListener {
    private final DraftAdapter2 adapter;
    private final ProjectEntity item;

    public DraftOperateClickListener(DraftAdapter2 adapter, ProjectEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemOperate(item, v);
    }
}
