/*
 * Wraps one MediaPlayer for an audio file and prepares it asynchronously. play, pause and seekTo
 * do nothing until preparation finishes. While the file plays, a main-thread ticker sends the
 * current position to the view through onTrimStart every 100 ms. On completion the ticker stops
 * and the duration goes to onTrimEnd. Activity pause records whether audio was playing, so resume
 * restarts it only in that case; destroy releases the player and drops the view.
 */
package com.taltalia.myeditor.explorer.extract;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays the extracted audio file on the result screen with the platform MediaPlayer; the view is
 * told where playback starts (onTrimStart, position in ms) and when it reaches the end (onTrimEnd).
 * Playback pauses with the activity and resumes with it.
 */
public class ExtractMusicPlayer {
    private static final int TICK_MS = 100;

    private ExtractPreviewView view;
    private MediaPlayer player;
    private boolean prepared;
    private boolean resumeOnActive;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reschedules itself only while the player is playing, so it stops by itself after a pause or
     * completion.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (view != null) {
                    view.onTrimStart(player.getCurrentPosition());
                }
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void attachView(ExtractPreviewView view) {
        this.view = view;
    }

    public void setAudioPath(String path) {
        // Releasing first tears down the previous player and ticker and resets prepared, which
        // stays false until the new onPrepared.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(ticker);
                    if (view != null) {
                        view.onTrimEnd(mp.getDuration());
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // A failure while setting up the source leaves prepared false, so later playback calls
            // do nothing.
            prepared = false;
        }
    }

    public void play() {
        if (player != null && prepared) {
            player.start();
            // The pending tick is removed before posting, so repeated play calls never run two
            // tickers at once.
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        // The ticker is stopped even when nothing was playing.
        handler.removeCallbacks(ticker);
    }

    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(Math.max(0, position));
        }
    }

    public void onActivityPause() {
        // The playing state is captured before pause(), because pause() changes what isPlaying
        // reports.
        resumeOnActive = player != null && prepared && player.isPlaying();
        pause();
    }

    public void onActivityResume() {
        if (resumeOnActive) {
            resumeOnActive = false;
            play();
        }
    }

    public void onActivityDestory() {
        release();
        view = null;
    }

    private void release() {
        // The ticker is stopped before the player is released, so no tick runs against a released
        // player.
        handler.removeCallbacks(ticker);
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignore) {
            }
            player = null;
        }
        prepared = false;
    }
}
