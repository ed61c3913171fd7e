/*
 * Click listener that holds one LatestData item from construction and, on each click, passes it
 * with the clicked view to the given adapter's onItemClick.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import android.view.View;

import com.taltalia.myeditor.templatex.latest.LatestData;

class SubtitleLatestClickListener implements View.OnClickListener {
    private final SubtitleLatestAdapter adapter;
    private final LatestData latestData;

    public SubtitleLatestClickListener(SubtitleLatestAdapter adapter, LatestData latestData) {
        this.adapter = adapter;
        this.latestData = latestData;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(latestData, v);
    }
}
