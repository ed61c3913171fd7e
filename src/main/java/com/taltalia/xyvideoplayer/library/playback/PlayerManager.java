/*
 * Keeps one process-wide video player and a ProgressTimer that reports the play position to the
 * listener while playing. The player comes from PlayerFactory, with a type chosen by comparing the
 * device SDK level to a minimum read from app meta-data. getInstance builds the singleton once,
 * then recreates the player whenever release or reset dropped it. Control methods such as start,
 * pause, seekTo and setSurface therefore expect getInstance to have run since the last release.
 * The shared PlaybackState decides whether setDataSource can skip preparing and whether reset
 * fully releases the player.
 */
package com.taltalia.xyvideoplayer.library.playback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.xyvideoplayer.library.BufferConfig;
import com.taltalia.xyvideoplayer.library.ExoVideoSize;
import com.taltalia.xyvideoplayer.library.PlayerFactory;
import com.taltalia.xyvideoplayer.library.ProgressTimer;
import com.taltalia.xyvideoplayer.library.VideoPlayer;
import com.taltalia.xyvideoplayer.library.VideoPlayerListener;

public class PlayerManager {


	private int minSdkVersion = 19;
	private static volatile PlayerManager instance;
	private ProgressTimer progressTimer;
	private VideoPlayer player;
	private String url;

	private PlaybackState playbackState;

	private BufferConfig bufferConfig;

	private VideoPlayerListener progressListener;
	private boolean released;

	public static PlayerManager getInstance(Context context) {
		if (instance == null) {
			synchronized (PlayerManager.class) {
				if (instance == null) {
					instance = new PlayerManager(context);
				}
			}
		}
		// Runs on every call: initPlayer returns at once while a player exists, and otherwise
		// rebuilds what release or reset discarded.
		instance.initPlayer(context);
		return instance;
	}

	private PlayerManager(Context context) {
		// The meta-data value replaces the default 19 only when it is all digits.
		String minSdkVersionStr = ScreenKeeper.getMetaDataValue(context, "exo_support_min_version", "19");
		if (TextUtils.isDigitsOnly(minSdkVersionStr)) {
			minSdkVersion = Integer.valueOf(minSdkVersionStr);
		}

	}

	private void initPlayer(Context context) {
		if (player != null) {
			return;
		}
		released = false;

		// Type 2 is used from the minimum SDK level upward, with the four buffer values from
		// bufferConfig when one is present, and devices below that level get type 1.
		if (Build.VERSION.SDK_INT >= minSdkVersion) {
			if (bufferConfig != null) {
				LogUtilsV2.d("set Config : " + bufferConfig.toString());
				player = PlayerFactory.createPlayer(2, context, bufferConfig.minBufferMs,
						bufferConfig.maxBufferMs,
						bufferConfig.bufferForPlaybackMs,
						bufferConfig.bufferForPlaybackAfterRebufferMs);

			} else {
				LogUtilsV2.d("use default config.");
				player = PlayerFactory.createPlayer(2, context, 500, 5000);
			}


		} else {
			player = PlayerFactory.createPlayer(1, context, 500, 5000);
		}

		if (playbackState == null) {
			playbackState = new PlaybackState();
		}

		if (progressTimer == null) {
			progressTimer = new ProgressTimer(new ProgressTimer.TickListener() {
				@Override
				public void onTick() {
					// Ticks report a position only while the player is playing.
					if (progressListener != null && isPlaying()) {
						progressListener.onPositionChanged(player.getCurrentPosition());
					}
				}
			});
		}
		// The player receives the same PlaybackState object that setDataSource and reset query.
		player.setPlayerStateListener(playbackState);

	}

	public void setDataSource(String url) {
		// When the same url is already prepared, the listener is told the player is attached again
		// and no new prepare is issued.
		if (url.equals(this.url) && playbackState.isPrepared()) {
			if (progressListener != null) {
				progressListener.onPlayerAttached(player);
			}
			return;
		}
		this.url = url;
		player.prepare(url);
	}


	public void setProgressListener(VideoPlayerListener progressListener) {
		this.progressListener = progressListener;
		// The listener is kept here for timer ticks and attach notices, and is also handed to the
		// player.
		player.setListener(progressListener);
	}

	public ExoVideoSize getVideoSize() {
		return player.getVideoSize();
	}

	public void stop() {
		// Only calls resetPlayTime; the progress timer is not stopped.
		if (player != null)
			player.resetPlayTime();
	}

	public long getBufferedPosition() {
		return player == null ? 0 : player.getBufferedPosition();
	}

	public long getCurPosition() {
		return player == null ? 0 : player.getCurrentPosition();
	}

	public long getDuration() {
		return player == null ? 0 : player.getDuration();
	}

	public long getRealPlayDuration() {
		return player == null ? 0 : player.getRealPlayDuration();
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void pause() {
		player.pause();
		progressTimer.stopTimer();
	}


	public void release() {
		if (progressTimer != null) {
			progressTimer.stopTimer();
			progressTimer = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		url = null;
	}

	public void reset() {
		player.reset();
		if (progressTimer != null) {
			progressTimer.stopTimer();
		}
		// The player itself is released only when the state is unset or released is set, so the
		// next getInstance builds a fresh one; otherwise the reset player is kept.
		if (released || playbackState.isStateUnset()) {
			player.release();
			player = null;
			progressTimer = null;

		}


	}


	public void seekTo(long time) {
		player.seekTo(time);
	}

	public void setMute(boolean mute) {
		player.setMute(mute);
	}

	public void setSurface(Surface surface) {
		player.setSurface(surface);
	}

	public void start() {
		player.start();
		progressTimer.startTimer();
	}
}
