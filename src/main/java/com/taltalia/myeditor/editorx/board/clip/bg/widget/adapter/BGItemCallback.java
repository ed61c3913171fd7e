/*
 * Events passed up from the source adapter and its item views: a tapped position, a selection, or
 * a download request.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget.adapter;

import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;

public interface BGItemCallback {
	void onItemClick(int position, BGSourceModel model);
    void onSourceSelected(BGSourceModel sourceModel);
    void onSourceDownload(BGSourceModel sourceModel);
}
