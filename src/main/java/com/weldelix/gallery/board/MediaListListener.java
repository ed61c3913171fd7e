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

    void onMediaListChanged(ArrayList<MediaModel> arrayList);

    void onMediaViewMapUpdated(Map<MediaModel, SparseIntArray> map);
}
