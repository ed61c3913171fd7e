/*
 * Routes a tap on one animation item to SubtitleAnimItemPagerAdapter, passing the item and index
 * stored at construction plus the tapped view.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

class SubtitleAnimItemClickListener implements View.OnClickListener {

    private final SubtitleAnimItemPagerAdapter adapter;
    private final EffectItem effectItem;
    private final int pos;

    public SubtitleAnimItemClickListener(SubtitleAnimItemPagerAdapter adapter, EffectItem effectItem, int pos) {
        this.adapter = adapter;
        this.effectItem = effectItem;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        // Unlike the font adapters' onItemClick, this adapter's method takes the item before the
        // position.
        adapter.onItemClick(effectItem, pos, v);
    }
}
