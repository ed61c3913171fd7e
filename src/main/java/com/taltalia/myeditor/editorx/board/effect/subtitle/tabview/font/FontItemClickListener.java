/*
 * Passes a click on a font cell to the adapter's item handler, using the position and item
 * captured when the cell was bound, so later changes to the list do not update them.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

class FontItemClickListener implements View.OnClickListener {

    private final FontAdapter adapter;
    private final EffectItem item;
    private final int position;


    public FontItemClickListener(FontAdapter adapter, int position, EffectItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, item, v);
    }
}
