/*
 * Supplies the clip track's VideoClip list; getClipBeans simply returns getItems.
 */
package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.List;

public interface TrackItemsProvider {
    List<VideoClip> getItems();

    default List<VideoClip> getClipBeans() {
        return getItems();
    }
}
