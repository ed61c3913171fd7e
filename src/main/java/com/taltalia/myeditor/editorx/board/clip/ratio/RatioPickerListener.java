/*
 * Callbacks from the ratio panel: a picked ratio, and a cancel request whose result the panel
 * returns from back and drawer checks.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import com.taltalia.myeditor.editorx.board.clip.ClipChangeListener;

public interface RatioPickerListener extends ClipChangeListener {

    void onRatioChanged(float ratio);

    boolean onCancelRequested();
}
