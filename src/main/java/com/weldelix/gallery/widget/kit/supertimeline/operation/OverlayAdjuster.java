/*
 * Callback for overlay resize or move gestures, reporting the new start and end, edge deltas,
 * gesture phase and which side, or the centre, moved.
 */
package com.weldelix.gallery.widget.kit.supertimeline.operation;

import com.weldelix.gallery.widget.kit.supertimeline.ActionPhase;
import com.weldelix.gallery.widget.kit.supertimeline.model.Overlay;

public interface OverlayAdjuster {
	public void onOverlayAdjusted(Overlay overlay,long start,long end,int deltaL, int deltaR,ActionPhase phase,OverlayAlignment alignment);

	public static enum OverlayAlignment{
		Left, Right, Center
	}
}
