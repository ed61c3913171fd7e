package com.weldelix.gallery.board;

import android.util.SparseIntArray;

import com.weldelix.gallery.model.MediaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives board list updates, list changes and the per-media view map.
 */
public interface MediaListListener {
    void onMediaListUpdated(List<MediaModel> list);

    /** The board's list changed (the template boards report every change here). */
    default void onMediaListChanged(ArrayList<MediaModel> arrayList) {
    }

    /** The user confirmed the board's list with its next button. */
    void onMediaListConfirmed(ArrayList<MediaModel> arrayList);

    void onMediaViewMapUpdated(Map<MediaModel, SparseIntArray> map);
}
