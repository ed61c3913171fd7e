/*
 * Contract for the clip track: its VideoClip list and listeners, clearing it, adding clips and
 * finding them by id, disabling the side buttons, scrolling, and the track index.
 */
package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.List;

public interface TrackBoardView {
    List<VideoClip> getTrackItems();

    void addBoardListener(TrackBoardListener listener);

    void clearTracks();

    VideoClip findTrackById(String id);

    void addTrack(VideoClip track);

    void setLeftBtnDisable(boolean disabled);

    void setRightBtnDisable(boolean disabled);

    void setScrollEnable(boolean enabled);

    void setTrackIndex(int index);

    /**
     * Alias for findTrackById; it returns the same result.
     */
    default VideoClip findClipBean(String id) {
        return findTrackById(id);
    }
}
