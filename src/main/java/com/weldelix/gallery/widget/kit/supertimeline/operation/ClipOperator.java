package com.weldelix.gallery.widget.kit.supertimeline.operation;

import com.weldelix.gallery.widget.kit.supertimeline.model.Clip;

public interface ClipOperator {
	public boolean canMoveClip();
	public void onClipSelected(Clip clip);
	public void clearSelection();
	/**
	 * Takes an int progress, while PlaybackListener reports progress as long.
	 */
	public void seekTo(int progress);

	/** Whether the total time is shown in red (over the limit); not by default. */
	default boolean isTotalRed() {
		return false;
	}
}
