/*
 * Adapts EffectPreSetAdapter clicks to the panel by pairing each click with its source adapter and
 * calling StickerEffectPanel.onPresetItemClick, which selects that position and reports the preset
 * file.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import android.view.View;

import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.editorx.board.effect.preset.EffectPreSetAdapter;

class StickerPresetClickListener implements EffectPreSetAdapter.ItemListener {
    private final StickerEffectPanel panel;
    private final EffectPreSetAdapter adapter;

    public StickerPresetClickListener(StickerEffectPanel panel, EffectPreSetAdapter adapter) {
        this.panel = panel;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, XytInfo xytInfo, int groupPosition, int position) {
        panel.onPresetItemClick(adapter, view, xytInfo, groupPosition, position);
    }
}
