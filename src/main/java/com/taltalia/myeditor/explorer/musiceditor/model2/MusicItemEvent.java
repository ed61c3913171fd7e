/*
 * Event carrying one MusicDataItem, set at construction and read through getMusicItem.
 */
package com.taltalia.myeditor.explorer.musiceditor.model2;

import com.taltalia.myeditor.router.explorer.MusicDataItem;

public class MusicItemEvent {

    private MusicDataItem musicItem;

    public MusicItemEvent(MusicDataItem item) {
        musicItem = item;
    }

    public MusicDataItem getMusicItem() {
        return musicItem;
    }
}
