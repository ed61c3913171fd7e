/*
 * Listener contract for clip loading and trimming. It covers a load start, per-clip add, remove
 * and change events, whole-list load and update events, errors carrying a code for the affected
 * clips, and integer progress.
 */
package com.taltalia.myeditor.editor.videotrim.helper;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;

import java.util.List;

public interface ClipListCallback {
    void onLoadStart();

    void onClipAdded(TrimedClipItemDataModel TrimedClipItemDataModel);

    void onClipsLoaded(List<TrimedClipItemDataModel> clipList);

    void onClipsUpdated(List<TrimedClipItemDataModel> clipList);

    void onClipRemoved(TrimedClipItemDataModel TrimedClipItemDataModel);

    void onClipsError(List<TrimedClipItemDataModel> clipItemDataModels, String errorCode);

    void onClipChanged(TrimedClipItemDataModel TrimedClipItemDataModel);

    void onProgress(int progress);
}
