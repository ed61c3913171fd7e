/*
 * Click handler that binds one sticker item and its group position at bind time and passes them,
 * with the tapped view, to StickerRlvAdapter.handleItemClick.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

class StickerItemClickListener implements View.OnClickListener {
    private final StickerRlvAdapter adapter;
    private final EffectItem item;
    private final int groupPosition;

    public StickerItemClickListener(StickerRlvAdapter adapter, EffectItem item, int groupPosition) {
        this.adapter = adapter;
        this.item = item;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View view) {
        adapter.handleItemClick(item, groupPosition, view);
    }
}
