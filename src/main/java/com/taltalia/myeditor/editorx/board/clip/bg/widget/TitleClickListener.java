/*
 * Forwards a click to the source layout's onRecentTabClick, together with the title TextView
 * captured at construction, so the layout knows which title was tapped.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget;

import android.view.View;
import android.widget.TextView;

class TitleClickListener implements View.OnClickListener {
	private final MagicBGSourceLayout bgSourceLayout;
	private final TextView titleView;

	public TitleClickListener(MagicBGSourceLayout bgSourceLayout, TextView titleView) {
		this.bgSourceLayout = bgSourceLayout;
		this.titleView = titleView;
	}

	@Override
	public void onClick(View view) {
		bgSourceLayout.onRecentTabClick(titleView, view);
	}
}
