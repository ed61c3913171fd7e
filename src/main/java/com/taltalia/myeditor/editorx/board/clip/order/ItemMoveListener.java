/*
 * Adapter-side hooks for a finished position swap and an in-progress drag offset.
 */
package com.taltalia.myeditor.editorx.board.clip.order;

import android.view.View;

public interface ItemMoveListener {
    void onItemMove(int from, int to);
    void onItemDragging(View view,int traX,int traY);
}
