package com.taltalia.myeditor.editorx.board.kit;

import android.animation.ValueAnimator;

// Listener for updating panel state via animated ValueAnimator.
class PanelAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	private final KitBoard panelRef;

	public PanelAnimatorListener(KitBoard panel) {
		panelRef = panel;
	}

	// Invoked whenever the animator updates its frame.
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Passes the animator itself, so the board can read the current animated value on each
		// frame.
		panelRef.updateIndicatorAnimation(animation);
	}
}
