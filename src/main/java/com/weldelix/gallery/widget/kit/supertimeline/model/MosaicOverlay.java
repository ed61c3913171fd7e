/*
 * Overlay subtype whose constructor fixes its type to Mosaic.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class MosaicOverlay extends Overlay{

	public MosaicOverlay() {
		super(OverlayType.Mosaic);
	}

}
