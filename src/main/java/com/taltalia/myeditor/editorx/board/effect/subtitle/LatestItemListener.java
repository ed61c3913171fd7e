/*
 * Routes a pick in a SubtitleLatestAdapter list back to the owning SubtitlePagerAdapter by calling
 * applyLatestTemplate with the adapter it was built for, so that adapter's position and the other
 * adapters are updated together.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import com.taltalia.myeditor.templatex.latest.LatestData;

class LatestItemListener implements SubtitleLatestAdapter.OnLatestSelectListener {
    private final SubtitlePagerAdapter board;
    private final SubtitleLatestAdapter adapter;

    public LatestItemListener(SubtitlePagerAdapter baseEffectBoard, SubtitleLatestAdapter effectLatestAdapter) {
        this.board = baseEffectBoard;
        this.adapter = effectLatestAdapter;
    }

    @Override
    public void onLatestSelected(LatestData latestData, int position) {
        board.applyLatestTemplate(adapter, latestData, position);
    }
}
