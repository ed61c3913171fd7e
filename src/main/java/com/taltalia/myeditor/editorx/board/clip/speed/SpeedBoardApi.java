/*
 * Calls the speed panel makes into its board to preview, seek, pause and exit.
 */
package com.taltalia.myeditor.editorx.board.clip.speed;

import com.taltalia.myeditor.editorx.board.clip.ClipChangeListener;

interface SpeedBoardApi extends ClipChangeListener {
    void applySpeed(float speed, boolean applyAll, boolean keepTone);

    boolean checkReadyForExit();

    void pausePlayback();

    void confirmExit();

    void seekBy(int position);
}
