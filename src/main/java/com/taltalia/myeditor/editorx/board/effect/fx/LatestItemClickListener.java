/*
 * Sends a click on a recent grid cell to FxLatestAdapter.selectTemplate with the entry and
 * position it was bound with, along with the tapped view.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import android.view.View;

import com.taltalia.myeditor.templatex.latest.LatestData;

class LatestItemClickListener implements View.OnClickListener {
    private final FxLatestAdapter adapter;
    private final LatestData latestData;
    private final int position;

    public LatestItemClickListener(FxLatestAdapter adapter, LatestData latestData, int position) {
        this.adapter = adapter;
        this.latestData = latestData;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectTemplate(latestData, position, view);
    }
}
