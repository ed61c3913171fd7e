/*
 * Callback pair fired when dragging a clip begins and when it ends.
 */
package com.taltalia.myeditor.supertimeline.listener;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;

public interface ClipListener {
    void onClipDragStart(VideoClip clip);
    void onClipDragEnd(VideoClip clip);
}
