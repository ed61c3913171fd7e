/*
 * Click listener bound to one EffectItem: on click it calls the roll adapter's onItemClick with
 * that fixed item and the clicked view, so each row needs its own instance.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

class RollItemClickListener implements View.OnClickListener {
    private final SubtitleRollAdapter adapter;
    private final EffectItem item;

    public RollItemClickListener(SubtitleRollAdapter rollAdapter, EffectItem effectItem) {
        this.adapter = rollAdapter;
        this.item = effectItem;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(item, view);
    }
}
