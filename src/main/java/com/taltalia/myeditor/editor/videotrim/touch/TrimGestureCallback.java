/*
 * Trim touch callback that also receives raw motion events.
 */
package com.taltalia.myeditor.editor.videotrim.touch;

import android.view.MotionEvent;

public interface TrimGestureCallback extends TrimTouchCallback {

    boolean onTouchEvent(MotionEvent event);
}
