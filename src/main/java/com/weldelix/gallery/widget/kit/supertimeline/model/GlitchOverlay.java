/*
 * Overlay subtype whose constructor fixes its type to Giltch.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class GlitchOverlay extends Overlay{

	public GlitchOverlay() {
		super(OverlayType.Giltch);
	}

}
