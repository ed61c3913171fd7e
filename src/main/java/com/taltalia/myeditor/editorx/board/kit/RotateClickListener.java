package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

// Listener for clicking the rotate button in kit board.
class RotateClickListener implements View.OnClickListener {
	private final TrimKitBoard board;

	public RotateClickListener(TrimKitBoard board) {
		this.board = board;
	}

	// Callback triggered when rotate button clicked.
	@Override
	public void onClick(View view) {
		// Both rotate buttons share this; each click adds 90 degrees.
		board.onRotateClick(view);
	}
}
