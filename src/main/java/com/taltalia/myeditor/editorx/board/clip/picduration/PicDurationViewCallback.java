/*
 * Lets PicDurationView drive its board: preview a duration, ask before drawer actions, pause, seek
 * and confirm, alongside the inherited clip-change hook.
 */
package com.taltalia.myeditor.editorx.board.clip.picduration;

import com.taltalia.myeditor.editorx.board.clip.ClipChangeListener;

public interface PicDurationViewCallback extends ClipChangeListener {

    void applyDuration(int newDurationMs, boolean applyToAllClips);

    boolean isTrimAllowed();

    void pausePlayback();

    void confirmEdit();

    void seekPlayer(int timeMs);
}
