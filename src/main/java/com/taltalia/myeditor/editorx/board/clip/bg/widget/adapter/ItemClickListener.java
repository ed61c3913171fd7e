/*
 * Binds one row's click to BGSourceAdapter.dispatchItemClick, using the position and model
 * captured when the row was bound; a rebound row gets a fresh listener with new values.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget.adapter;

import android.view.View;

import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;

class ItemClickListener implements View.OnClickListener {
	private final BGSourceAdapter adapter;
	private final int position;
	private final BGSourceModel model;

	public ItemClickListener(BGSourceAdapter adapter, int position, BGSourceModel model) {
		this.adapter = adapter;
		this.position = position;
		this.model = model;
	}

	@Override
	public void onClick(View view) {
		this.adapter.dispatchItemClick(position, model, view);
	}
}
