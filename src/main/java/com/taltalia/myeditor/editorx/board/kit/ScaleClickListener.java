package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

// Listener for scale button click in the kit board UI.
class ScaleClickListener implements View.OnClickListener {

	private final TrimKitBoard board;

	public ScaleClickListener(TrimKitBoard board) {
		this.board = board;
	}

	@Override
	public void onClick(View view) {
		// Each click switches the board between fill and ratio-matched scaling.
		board.onScaleClick(view);
	}
}
