/*
 * Callbacks from the clip track: a clip added, a transition changed, drag start, end and cancel,
 * and a touch switch.
 */
package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.myeditor.supertimeline.bean.TransitionBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

public interface TrackBoardListener {
    void onTrackItemAdded(VideoClip newTrack);

    void onTrackChanged(TransitionBean transition);

    void setTouchEnable(boolean enabled);

    void onDragStart();

    void onDragEnd();

    void onDragCancel();
}
