/*
 * Contract for a preview host: it takes item updates from a start position, exposes its arguments,
 * container and activity, shows progress, registers a PreviewDataObserver, and clears or refreshes
 * content.
 */
package com.taltalia.myeditor.editor.preview.adapter2;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.List;

public interface PreviewView {
  void updateItems(int start, List<Integer> holders);

  Bundle getArgumentsBundle();

  ViewGroup getContainer();

  Activity getActivity();

  void setProgressVisible(boolean visible);

  void registerObserver(PreviewDataObserver dataObserver);
  void clearContent();

  void refresh();
}
