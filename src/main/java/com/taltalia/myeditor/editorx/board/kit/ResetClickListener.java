package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

// Click listener for the reset buttons in kit board.
class ResetClickListener implements View.OnClickListener {
	// Reference to the board to delegate reset logic.
	private final TrimKitBoard board;

	public ResetClickListener(TrimKitBoard board) {
		this.board = board;
	}

	// Triggered when reset button is clicked.
	@Override
	public void onClick(View view) {
		// Both reset buttons share this; orientation decides which one is shown.
		board.onResetClick(view);
	}
}
