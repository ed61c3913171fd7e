/*
 * Overlay with its own mute flag and start offset; its protected constructor leaves the overlay
 * type null.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class MuteOverlay extends Overlay{

	public boolean isMute;
	public long startOffset;
	
	protected MuteOverlay() {
		super(null);
	}
	
}
