/*
 * Passes a template grid tap, with its adapter, view and position, to
 * WatermarkBoard.onTemplateClick. The board routes the tap by the item's type, not by its
 * position.
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class TemplateItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final WatermarkBoard board;

    public TemplateItemClickListener(WatermarkBoard board) {
        this.board = board;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        board.onTemplateClick(adapter, view, position);
    }
}
