/*
 * Abstract base for items on the overlay track, holding a source path, type, trim range, length,
 * ordering value, key points and layer, and reporting the Pop track type.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

import java.util.ArrayList;
import java.util.List;

public abstract class Overlay implements TrackItem, Cloneable{
	public enum OverlayType {
		Pic_pip, Video_pip, Gif_pip, Subtitle, Sticker, Gif,Giltch,SpecialSticker,Mosaic
	}
	public String filePath;
	public OverlayType overlayType;
	public long inPoint;
	public long outPoint;
	public long length;
	public long order = 0;
    public List<TimePoint> keyPoints = new ArrayList<>();
    // 层级
    public int layer = 0;
    
    public Overlay(OverlayType overlayType) {
		this.overlayType = overlayType;
	}
	
	public static final TrackType trackType = TrackType.Pop;
	public String engineId;

	public TrackType getTrackType() {
		return trackType;
	}

	/**
	 * Shallow copy through Object.clone, so the copy shares the keyPoints list with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
