/*
 * Two VideoClip callbacks: a void notification and a boolean query over two clips.
 */
package com.taltalia.myeditor.supertimeline.c;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;

public interface ItemMoveListener {
    void onItemMoved(VideoClip item);

    boolean canSwapItems(VideoClip from, VideoClip targetState);
}
