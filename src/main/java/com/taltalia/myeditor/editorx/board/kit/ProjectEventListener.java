package com.taltalia.myeditor.editorx.board.kit;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

// Listener for engine project change events.
class ProjectEventListener implements ChangeListener {
	// Reference to parent board for callbacks.
	private final TrimKitBoard board;

	/**
	 * The board keeps this instance in a field so the same one can be removed from the project in
	 * onDestroy.
	 */
	public ProjectEventListener(TrimKitBoard board) {
		this.board = board;
	}

	// Callback for each engine modify operation reported by the project.
	@Override
	public void onChanged(ModifyOperation operation) {
		// Delegate event handling to the parent board.
		board.onEngineResult(operation);
	}
}
