/*
 * Overlay subtype whose constructor fixes its type to Subtitle.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class SubtitleOverlay extends Overlay{

	public SubtitleOverlay() {
		super(OverlayType.Subtitle);
	}

}
