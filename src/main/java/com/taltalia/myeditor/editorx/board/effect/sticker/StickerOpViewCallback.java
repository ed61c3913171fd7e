/*
 * Adapts StickerSelectListener to the view: each selected sticker path and its latest-list data go
 * unchanged to StickerOpView.handleStickerSelected.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import com.taltalia.myeditor.templatex.latest.LatestData;

/**
 * Forwards sticker selections from the sticker panel to {@link StickerOpView}.
 */
class StickerOpViewCallback implements StickerSelectListener {

  private final StickerOpView stickerOpView;

  public StickerOpViewCallback(StickerOpView stickerOpView) {
    this.stickerOpView = stickerOpView;
  }

  @Override
  public void onStickerSelected(String assetPath, LatestData lastTemplate) {
    stickerOpView.handleStickerSelected(assetPath, lastTemplate);
  }
}
