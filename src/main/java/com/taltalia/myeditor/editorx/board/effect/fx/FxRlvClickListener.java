/*
 * Sends a click on a group grid cell to FxRlvAdapter.onItemClick with the item and position it was
 * bound with.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

class FxRlvClickListener implements View.OnClickListener {
    private final FxRlvAdapter adapter;
    private final EffectItem item;
    private final int position;

    public FxRlvClickListener(FxRlvAdapter adapter, EffectItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(item, position, view);
    }
}
