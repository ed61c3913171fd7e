package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.supertimeline.api.ClipApi;
import com.taltalia.myeditor.supertimeline.api.MusicApi;
import com.taltalia.myeditor.supertimeline.api.SelectApi;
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

    void setToolbarVisible(boolean visible);

    // The boards reach the same timeline under several names; these hand on to the methods above.

    /** The video clip track of the timeline. */
    default ClipApi getClipApi() {
        return getSuperTimeLine().getClipApi();
    }

    /** The music/record track of the timeline. */
    default MusicApi getMusicApi() {
        return getSuperTimeLine().getMusicApi();
    }

    default SelectApi getSelectApi() {
        return getSuperTimeLine().getSelectApi();
    }

    /** The overlay (sticker, subtitle, fx, collage, mosaic) track. */
    default ElementBoard getElementApi() {
        return getElementBoard();
    }

    default ElementBoard getOverlayApi() {
        return getElementBoard();
    }

    default ElementBoard getTimelineService() {
        return getElementBoard();
    }

    default ElementBoard getTimelineView() {
        return getElementBoard();
    }

    default ElementBoard getTimelineHost() {
        return getElementBoard();
    }

    default void selectPopBean(TimelineItem item, boolean scroll) {
        selectClip(item, scroll);
    }

    default void selectElement(TimelineItem item, boolean scroll) {
        selectClip(item, scroll);
    }

    default void setSelectedElement(TimelineItem item, boolean scroll) {
        selectClip(item, scroll);
    }

    default void selectBean(TimelineItem item, boolean scroll) {
        selectClip(item, scroll);
    }

    default void setSelectBean(TimelineItem item, boolean scroll) {
        selectClip(item, scroll);
    }

    default void selectMusic(TimelineItem item, boolean scroll) {
        selectClip(item, scroll);
    }

    /** Redraws a changed item by selecting it again without the select animation. */
    default void refreshBean(TimelineItem item, boolean jump) {
        highlightClip(item, jump);
    }

    default void refreshItem(TimelineItem item, boolean jump) {
        highlightClip(item, jump);
    }

    default void updateBeanState(TimelineItem item, boolean jump) {
        highlightClip(item, jump);
    }

    /** The toolbar level (height) of the timeline: L122 normal, L150/L198 raised. */
    default void setToolbarState(ToolbarListener.ToolbarButton button) {
        setScrollListener(button);
    }

    default void setToolbarButton(ToolbarListener.ToolbarButton button) {
        setScrollListener(button);
    }

    default void setTimelineLevel(ToolbarListener.ToolbarButton button) {
        setScrollListener(button);
    }

    /** Expanded shows the raised toolbar (L198), collapsed the normal one. */
    default void setExpandedState(boolean expanded) {
        setToolbarVisible(expanded);
    }

    /** Audio boards switch the timeline to its music state and back to the clip state. */
    default void setAudioMode(boolean audio) {
        setState(audio ? BaseSuperTimeLine.TimelineState.Music : BaseSuperTimeLine.TimelineState.Clip);
    }

    /** While an overlay is edited the timeline's select board is on (and the chooser's mini timeline off). */
    default void setTimelineLocked(boolean locked) {
        setSelectBoardEnable(locked);
    }

    default void setInteractive(boolean interactive) {
        setSelectBoardEnable(interactive);
    }

    /** Clip editing by long press on the clip track. */
    default void setClipEditEnabled(boolean enabled) {
        setDisableClipLongPress(!enabled);
    }

    /** A board that hid the timeline (e.g. the clip trim board) is gone: the timeline shows again. */
    default void release() {
        setVisible(true);
    }

    /** Full screen boards hide the whole timeline and show it again. */
    default void setVisible(boolean visible) {
        if (getSuperTimeLine() != null) {
            getSuperTimeLine().setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
