package com.taltalia.myeditor.camera.pip;

import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Plays a camera template's own media (the video or music file of a facial template) beside the
 * preview: a MediaPlayer that is prepared asynchronously from a file, optionally looping, and
 * tells a listener once it is prepared.
 */
public class LoopPlayer {

    public interface PreparedListener {
        void onPrepared();
    }

    private MediaPlayer player;
    private boolean looping;
    private boolean prepared;
    private PreparedListener preparedListener;

    public LoopPlayer(boolean looping) {
        this.looping = looping;
    }

    /**
     * Percent (0-100) of the way from start to stop that current is; 0 for an empty range.
     * For example current 5000 in 0..20000 gives 25.
     */
    public static int calcProgress(int current, int start, int stop) {
        int length = stop - start;
        if (length <= 0) {
            return 0;
        }
        int percent = (int) ((current - start) * 100L / length);
        return Math.max(0, Math.min(100, percent));
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    /** Loads a new file (the old one is dropped); the listener hears when it can play. */
    public void setSource(String path) {
        reset();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            player.setDataSource(path);
            player.setLooping(looping);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            prepared = false;
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void play() {
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && prepared) {
            player.pause();
        }
    }

    /** Back to the start of the file. */
    public void resetPosition() {
        if (player != null && prepared) {
            player.seekTo(0);
        }
    }

    /** Drops the loaded file; the player can take a new source. */
    public void reset() {
        prepared = false;
        if (player != null) {
            player.reset();
        }
    }

    public void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
