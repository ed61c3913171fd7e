/*
 * Callbacks that the music track of the timeline sends to its board. They report a clip selected
 * or removed, each move during a drag with its alignment, and the drop with the new start time,
 * duration and index. They also report the drag's start, end and cancel, and switch touch on or
 * off.
 */
package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.AlignListener;

public interface ClipEventListener {
    void onClipSelected(VideoClip clip);

    void onClipRemoved(MusicBean clip);

    void onClipMove(MusicBean clip, AlignListener.Alignment alignment, float months, float clipAlignment);

    void onClipDrop(MusicBean clip, long startTime, long duration, int effectiveDuration, int index, DragPhase state, AlignListener.Alignment alignment);

    void onDragEnd();

    void onDragStart();

    void onDragCancel();

    void setTouchEnable(boolean flag);
}
