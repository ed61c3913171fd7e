/*
 * Overlap a transition takes from its clips; Clip subtracts a previous transition's duration and a
 * next one's leftTime.
 */
package com.weldelix.gallery.widget.kit.supertimeline.model;

public class Transition implements TrackItem {
	//左边转场占用的时间重合量
	public long leftTime;
	//右边转场占用的时间重合量
	public long duration;
	public static final TrackType trackType = TrackType.Cross;
}
