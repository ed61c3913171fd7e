package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

// Listener for panel click events (delegates to panel).
class PanelClickListener implements View.OnClickListener {
	private final KitBoard panel;

	public PanelClickListener(KitBoard panel) {
		this.panel = panel;
	}

	/**
	 * Every click is routed to the board's help handler, whatever the view.
	 */
	@Override
	public void onClick(View view) {
		// Delegate to panel logic.
		panel.onEditorHostClick(view);
	}
}
