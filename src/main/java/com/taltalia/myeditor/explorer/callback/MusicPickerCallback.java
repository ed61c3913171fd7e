package com.taltalia.myeditor.explorer.callback;

import com.taltalia.myeditor.router.explorer.MusicDataItem;

/**
 * Callbacks from a music picker for selection, check-state changes and dismissal.
 */
public interface MusicPickerCallback {
    void onMusicSelected(MusicDataItem musicDataItem);
    void onCheckedChanged(boolean isChecked);
    void onDismiss();
}
