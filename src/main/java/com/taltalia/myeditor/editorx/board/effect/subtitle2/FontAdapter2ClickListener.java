/*
 * Tying one row's position and effect item to a click listener means a tap on that row reaches
 * FontAdapter2.onItemClick with that data and the tapped view.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

class FontAdapter2ClickListener implements View.OnClickListener {
    private final FontAdapter2 adapter;
    /**
     * Set once in the constructor and never updated, so a click reports the position the row had
     * when this listener was built.
     */
    private final int position;
    private final EffectItem effectItem;

    public FontAdapter2ClickListener(FontAdapter2 adapter, int position, EffectItem effectItem) {
        this.adapter = adapter;
        this.position = position;
        this.effectItem = effectItem;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(position, effectItem, view);
    }
}
