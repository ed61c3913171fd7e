package com.taltalia.myeditor.editorx.board.effect.sticker;

import com.taltalia.myeditor.templatex.latest.LatestData;

/**
 * Listener for sticker selection events from the sticker effect panel.
 */
public interface StickerSelectListener {

  /**
   * Called when the user selects a sticker from the panel.
   *
   * @param assetPath  local file path of the sticker
   * @param lastTemplate the template metadata (may be null)
   */
  void onStickerSelected(String assetPath, LatestData lastTemplate);
}
