/*
 * Callbacks for VideoClip value changes, drag start and end, a drag toggle and text messages.
 */
package com.taltalia.myeditor.supertimeline.d;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;

public interface ItemEventListener {
    void onItemChanged(VideoClip item, int valueType, int newValue);

    void onDragStart();

    void onDragEnd();

    void setDragEnabled(boolean state);

    void onMessage(String message);
}
