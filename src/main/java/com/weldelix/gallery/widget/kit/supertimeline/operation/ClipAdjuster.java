/*
 * Receives clip trims as left and right deltas, release of the gesture and changes to editability.
 */
package com.weldelix.gallery.widget.kit.supertimeline.operation;

import com.weldelix.gallery.widget.kit.supertimeline.model.Clip;

public interface ClipAdjuster {
	public void onClipAdjusted(Clip clip, int deltaL, int deltaR);
	public void onClipReleased();
	public void setEditable(boolean able);
}
