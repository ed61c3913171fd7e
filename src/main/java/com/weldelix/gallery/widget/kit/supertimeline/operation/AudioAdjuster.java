/*
 * Callbacks for audio track gestures: start, stop, left or right handle and centre drags, plus the
 * new trim points and offset together with the gesture phase and the side that moved.
 */
package com.weldelix.gallery.widget.kit.supertimeline.operation;

import com.weldelix.gallery.widget.kit.supertimeline.ActionPhase;
import com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip;

public interface AudioAdjuster {
	public void onAudioStart();
	public void onAudioStop();
	public void onAudioLeftHandle();
	public void onAudioRightHandle();
	public void onAudioCenterDrag();
	public void onAudioAdjusted(AudioClip clip, long inPoint, long outPoint, long offset, ActionPhase phase,AudioAlignment alignment);
	public static enum AudioAlignment{
	Left, Right, Center
}

}
