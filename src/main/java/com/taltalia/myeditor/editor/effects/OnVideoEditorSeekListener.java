package com.taltalia.myeditor.editor.effects;

/**
 * Told when the user starts and ends dragging the effect timeline (VideoEditorSeekLayout), so the
 * panel can pause the player during the drag and resume it afterwards.
 */
public interface OnVideoEditorSeekListener {
    void onSeekStart();

    void onSeekEnd();
}
