/*
 * Declares a single no-argument callback, onClipChanged, for implementers to receive.
 */
package com.taltalia.myeditor.editorx.board.clip;

public interface ClipChangeListener {
  void onClipChanged();
}
