/*
 * Holds the player's latest state code, set through setState, and answers whether playback is
 * prepared or the state is unset.
 */
package com.taltalia.xyvideoplayer.library.playback;

public class PlaybackState {

	public static int STATE_UNSET = -1;

	public static int STATE_IDLE = 1;
	public static int STATE_BUFFERING = 2;
	public static int STATE_READY = 3;
	public static int STATE_ENDED = 4;


	/**
	 * Starts at 0, which matches no constant, so a fresh instance is neither unset nor prepared.
	 */
	private int state;

	public void setState(int state) {
		this.state = state;
	}

	boolean isPrepared() {
		return state == STATE_READY || state == STATE_BUFFERING || state == STATE_ENDED;
	}

	boolean isStateUnset() {
		return state == STATE_UNSET;
	}
}
