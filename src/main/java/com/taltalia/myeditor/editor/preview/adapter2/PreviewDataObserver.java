/*
 * Observer for adapter data changes. Its five RecyclerView callbacks only pass their arguments on
 * to the base class, and it adds three extra hooks, for a range update, a refresh and a selection,
 * whose bodies are empty.
 */
package com.taltalia.myeditor.editor.preview.adapter2;

import androidx.recyclerview.widget.RecyclerView;

public class PreviewDataObserver extends RecyclerView.AdapterDataObserver {

  @Override public void onChanged() {
    super.onChanged();
  }

  @Override public void onItemRangeChanged(int positionStart, int itemCount) {
    super.onItemRangeChanged(positionStart, itemCount);
  }

  @Override public void onItemRangeInserted(int positionStart, int itemCount) {
    super.onItemRangeInserted(positionStart, itemCount);
  }

  @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
  }

  @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
    super.onItemRangeRemoved(positionStart, itemCount);
  }

  /**
   * RecyclerView's own adapter notifications never reach this method, so it runs only when code
   * calls it directly, and here it does nothing.
   */
  public void onRangeUpdated(int position, int length) {

  }

  public void onRefreshed() {

  }

  public void onSelectionChanged(int position) {

  }
}
