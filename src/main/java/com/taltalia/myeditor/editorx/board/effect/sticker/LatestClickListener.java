/*
 * Holds one latest-list item's data, its row layout and its position. On a tap it passes these,
 * together with the clicked view, to the adapter's onItemClicked, so the adapter handles every
 * latest-item click in one place.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.templatex.latest.LatestData;

/**
 * Click listener for items in the latest adapter.
 */
class LatestClickListener implements View.OnClickListener {
  private final LatestData data;
  private final RelativeLayout itemLayout;
  private final int position;
  private final StickerLatestAdapter adapter;

  public LatestClickListener(StickerLatestAdapter adapter, LatestData data,
      RelativeLayout itemLayout, int position) {
    this.adapter = adapter;
    this.data = data;
    this.itemLayout = itemLayout;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.onItemClicked(data, itemLayout, position, v);
  }
}
