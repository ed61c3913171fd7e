/*
 * Overlay subtype whose constructor fixes its type to Sticker.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class StickerOverlay extends Overlay{

	public StickerOverlay() {
		super(OverlayType.Sticker);
	}

}
