/*
 * Forwards a ClickBinder click on the publish button to KitBoard.onPublishClick, casting the
 * object to a View before the export payment check.
 */
package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class PublishClickListener implements ClickBinder.ClickCallback {

    private final KitBoard board;

    public PublishClickListener(KitBoard board) {
        this.board = board;
    }

    @Override
    public void onClicked(Object view) {
        this.board.onPublishClick((View) view);
    }
}
