package com.taltalia.myeditor.explorer.callback;

import com.taltalia.myeditor.router.explorer.MusicDataItem;

/**
 * Callbacks from a music picker for selection, check-state changes and dismissal.
 */
public interface MusicPickerCallback {
    void onMusicSelected(MusicDataItem musicDataItem);
    void onCheckedChanged(boolean isChecked);
    void onDismiss();

    /** The picker tells whether its preview is playing (it stops before handing a pick over). */
    default void setPlaying(boolean playing) {
    }
}
