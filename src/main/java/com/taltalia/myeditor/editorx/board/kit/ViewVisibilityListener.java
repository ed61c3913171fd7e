package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;

// Forwards the pay check result for a view to the board.
class ViewVisibilityListener implements EyefulPurchaseCheck.PayCheckCallback {

	// Board that handles the result.
	private final KitBoard panel;
	
	// View being operated on.
	private final View view;
	
	/**
	 * Holds the board and view so the pay check result can be passed back together with the view
	 * it concerns.
	 */
	public ViewVisibilityListener(KitBoard panel, View view) {
		this.panel = panel;
		this.view = view;
	}

	// Called once the pay check result is available.
	@Override
	public void onPaymentChecked(boolean s) {
		// Delegate the actual work to parent panel.
		panel.saveAsTemplate(view, s);
	}
}
