/*
 * Callbacks a background-source panel reports through: its dismissal, a download request, a
 * selected source, and a source added to or updated in a group.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget;

import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;

public interface BGSourceActionListener {
    void onDismiss();

    void onSourceDownload(BGSourceModel sourceModel);

    void onSourceSelected(BGSourceModel sourceModel);

    void onSourceUpdated(boolean isAdd, int groupIndex, BGSourceModel sourceModel);
}
