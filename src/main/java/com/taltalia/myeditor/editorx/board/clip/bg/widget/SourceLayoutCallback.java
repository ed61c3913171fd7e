/*
 * Adapts a ClickBinder click to the background source layout: the clicked object is cast to a View
 * and passed to onStoreClick.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class SourceLayoutCallback implements ClickBinder.ClickCallback {
	private final MagicBGSourceLayout bgSourceLayout;

	public SourceLayoutCallback(MagicBGSourceLayout bgSourceLayout) {
		this.bgSourceLayout = bgSourceLayout;
	}

	@Override
	public void onClick(Object object) {
		bgSourceLayout.onStoreClick((View) object);
	}
}
