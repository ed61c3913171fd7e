package com.taltalia.myeditor.editor.preview.fragment.effect;

import android.app.Activity;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.preview.adapter2.PreviewDataObserver;

import java.util.List;

/**
 * The clip edit page (ClipEditFragment) as ClipEditPresenter drives it: the clip list (positions
 * without the cover; engine indexes where named so) and the tool states.
 */
public interface ClipEditContract extends MvpView {
    /** Rebuilds the clip list, focusing position (negative = keep the focus). */
    void refreshClips(int position);

    /** A clip was put in the engine right after the one at position. */
    void insertClipAfter(int position);

    void refreshItem(int position);

    void onClipItemUpdated(PreviewDataObserver observer);

    void refreshTools();

    void refreshFocusedItem();

    void updateClipToolStates();

    Activity getHostActivity();

    boolean isMultiMode();

    boolean handleMultiModeBack();

    void enterMultiMode();

    boolean canMultiSelect();

    int getFocusedEngineIndex();

    void onClipMoved(int fromIndex, int toIndex);

    void onClipsSelected(List<Integer> selectedIndices);

    void onClipsRemoved(List<Integer> indices);

    /** These engine clips changed. */
    void onClipsUpdated(List<Integer> indices);

    /** Hands a tool the page does not do itself to the screen (its panel). */
    void dispatchToolAction(int toolId, List<Integer> indices);

    void setAudioEnabled(boolean enabled);

    void setAnimEnabled(boolean enabled);
}
