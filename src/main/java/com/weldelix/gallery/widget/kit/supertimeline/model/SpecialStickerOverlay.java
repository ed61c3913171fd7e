/*
 * Overlay subtype whose constructor fixes its type to SpecialSticker.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class SpecialStickerOverlay extends Overlay{

	public SpecialStickerOverlay() {
		super(OverlayType.SpecialSticker);
	}

}
