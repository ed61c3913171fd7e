/*
 * Key point in time used by overlays, with a flag for whether it is selected.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class TimePoint {
	public long time;
	//是否选中状态
	public boolean isSelect;
}
