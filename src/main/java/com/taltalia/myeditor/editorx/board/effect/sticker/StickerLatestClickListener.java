/*
 * Adapts StickerLatestAdapter selections to the panel by pairing each selection with the adapter
 * it came from and calling StickerEffectPanel.onLatestItemClick, which ignores null data.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import android.view.View;

import com.taltalia.myeditor.templatex.latest.LatestData;

class StickerLatestClickListener implements StickerLatestAdapter.OnItemSelectListener {

    private final StickerEffectPanel panel;
    private final StickerLatestAdapter adapter;

    public StickerLatestClickListener(StickerEffectPanel panel, StickerLatestAdapter adapter) {
        this.panel = panel;
        this.adapter = adapter;
    }

    public void onItemSelected(final View view, final LatestData latestData, int groupPosition, int position) {
        panel.onLatestItemClick(adapter, view, latestData, groupPosition, position);
    }
}
