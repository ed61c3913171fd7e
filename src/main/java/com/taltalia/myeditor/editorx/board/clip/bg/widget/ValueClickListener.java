/*
 * Forwards a click to the source layout's onGroupTabClick, passing the group and tab indexes fixed
 * when the listener was created plus the clicked view.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget;

import android.view.View;

class ValueClickListener implements View.OnClickListener {
	private final MagicBGSourceLayout bgSourceLayout;
	private final int group;
	private final int tab;

	public ValueClickListener(MagicBGSourceLayout bgSourceLayout, int group, int tab) {
		this.bgSourceLayout = bgSourceLayout;
		this.group = group;
		this.tab = tab;
	}

	@Override
	public void onClick(View view) {
		bgSourceLayout.onGroupTabClick(group, tab, view);
	}
}
