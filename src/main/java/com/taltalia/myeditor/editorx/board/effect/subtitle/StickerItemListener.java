/*
 * Receives a selection as a file path plus its LatestData and passes both unchanged to
 * SubtitleStyleEditView.applyFont; it implements StickerSelectListener, the type
 * SubtitlePagerAdapter accepts in setStickerCallback.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import com.taltalia.myeditor.editorx.board.effect.sticker.StickerSelectListener;
import com.taltalia.myeditor.templatex.latest.LatestData;

class StickerItemListener implements StickerSelectListener {
    private final SubtitleStyleEditView editView;

    public StickerItemListener(SubtitleStyleEditView styleEditView) {
        this.editView = styleEditView;
    }

    @Override
    public void onStickerSelected(String path, LatestData latestData) {
        editView.applyFont(path, latestData);
    }
}
