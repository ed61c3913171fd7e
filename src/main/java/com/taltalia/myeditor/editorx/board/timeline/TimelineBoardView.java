package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.supertimeline.listener.ToolbarListener;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;

/**
 * Abstraction of the timeline board and its sub-boards.
 */
public interface TimelineBoardView {
    TrackBoardView getTrackView();

    ClipPresenter getClipPresenter();

    ElementBoard getElementBoard();

    void updateClip(int first, int second, String key, TimelineItem item);

    void setScrollListener(ToolbarListener.ToolbarButton listener);

    void cancelScroll();

    int getCurProgress();

    /**
     * Position is an int count of milliseconds, passed together with the player's play source.
     */
    void applyProjectState(int currentMillis, PlayerApi.PlayerCore.PlaySource state);

    TimelineItem getSelectBean();

    void selectClip(TimelineItem clip, boolean scroll);

    void highlightClip(TimelineItem clip, boolean jump);

    void setTimelineEnable(boolean enabled);

    void setPlayerIsPlay(boolean playing);

    void setState(BaseSuperTimeLine.TimelineState state);

    SuperTimeLine getSuperTimeLine();

    void setSelectBoardEnable(boolean enable);

    void setDisableClipLongPress(boolean disable);

    TrackItemsProvider getItemsProvider();

    ThumbnailManager getThumbnailManager();
}
