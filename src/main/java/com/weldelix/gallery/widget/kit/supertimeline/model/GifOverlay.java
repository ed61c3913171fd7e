/*
 * Overlay subtype whose constructor fixes its type to Gif.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class GifOverlay extends Overlay{

	public GifOverlay() {
		super(OverlayType.Gif);
	}

}
