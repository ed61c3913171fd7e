package com.taltalia.myeditor.camera.listener;

import android.view.View;

/**
 * Interface used to handle long click events
 */
public interface ItemLongClickListener {
    /**
     * Receives the long-pressed view and its position in the list.
     */
    boolean onItemLongClick(View view, int position);
}
