/*
 * Callback contract a view holder implements to react when its drag starts and ends.
 */
package com.taltalia.myeditor.editorx.board.clip.order;

import android.view.View;

public interface DragStateListener {

    void onItemSelected(View v);

    void onItemCleared(View v);
}
