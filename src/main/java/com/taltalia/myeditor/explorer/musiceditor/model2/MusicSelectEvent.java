/*
 * Records whether a MusicDataItem was selected; both values are set at construction and have no
 * accessors.
 */
package com.taltalia.myeditor.explorer.musiceditor.model2;

import com.taltalia.myeditor.router.explorer.MusicDataItem;

public class MusicSelectEvent {

    private boolean selected;
    private MusicDataItem musicItem;

    public MusicSelectEvent(boolean isSelected, MusicDataItem info) {
        selected = isSelected;
        musicItem = info;
    }
}
