/*
 * Forwards every click on one font row to FontAdapter3.onItemClick, together with the row position
 * and effect item captured at construction and the tapped view.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

class FontAdapter3ClickListener implements View.OnClickListener {
    private final FontAdapter3 adapter;
    /**
     * Final, so a later change in row order is not reflected here.
     */
    private final int position;
    private final EffectItem effectItem;

    public FontAdapter3ClickListener(FontAdapter3 adapter, int position, EffectItem effectItem) {
        this.adapter = adapter;
        this.position = position;
        this.effectItem = effectItem;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(position, effectItem, view);
    }
}
