/*
 * Adds up the time actually played from pairs of positions. markPlayStart opens a segment,
 * markPlayEnd closes it and adds its positive length, and reset clears both.
 */
package com.taltalia.xyvideoplayer.library.playback;

import com.taltalia.myeditor.common.LogUtilsV2;

public class PlayDurationTracker {
	private long tempStartPosition;
	private long realPlayDuration;
	private boolean disabled;

	public PlayDurationTracker() {
		reset();
	}

	public long getRealPlayDuration() {
		return realPlayDuration;
	}

	public void markPlayStart(long curPosition) {
		// Ignored while a segment is already open, so repeated starts keep the first position.
		if (tempStartPosition < 0) {
			if (!disabled) {
				LogUtilsV2.d("setTempPlayStartPosition : " + curPosition);
				tempStartPosition = curPosition;
			}
		}
	}

	public void markPlayEnd(long curPosition) {
		if (tempStartPosition < 0) {
			return;
		}
		long recordPlayDuration = curPosition - tempStartPosition;
		LogUtilsV2.d("curPosition : " + curPosition);
		LogUtilsV2.d("mTempPlayStartPosition : " + tempStartPosition);
		LogUtilsV2.d("recordPlayDuration : " + recordPlayDuration);
		tempStartPosition = -1;
		// A backward jump, such as start 5000 and end 3000, gives -2000 and is dropped, while
		// start 2000 and end 5000 adds 3000.
		if (recordPlayDuration > 0)
			realPlayDuration += recordPlayDuration;
	}

	public void reset() {
		LogUtilsV2.d("reset");
		tempStartPosition = -1;
		realPlayDuration = 0;
	}
}
