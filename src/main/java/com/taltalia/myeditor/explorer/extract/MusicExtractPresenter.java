/*
 * Plays one clip of a video on the fragment's surface with a MediaPlayer, and reads the video's
 * size up front from its metadata. The player is prepared asynchronously: on preparation it seeks
 * to the clip start and reports full load progress, and play, pause and seekTo do nothing before
 * then. Positions are relative to the clip start in both directions. While playing, a main-thread
 * ticker reports the position every 100 ms. The play button is set on play and cleared on pause or
 * completion. The surface can be attached before or after initialize, through the stored holder or
 * its callback.
 */
package com.taltalia.myeditor.explorer.extract;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.myeditor.common.MSize;

/**
 * Plays the source video of a music extraction (the part from start, length long) on the
 * fragment's surface with the platform MediaPlayer. Times given to the view and taken by seekTo
 * are relative to start; the play button follows the playback state, and the position is reported
 * every 100 ms while playing.
 */
public class MusicExtractPresenter {
    private static final int TICK_MS = 100;

    private ExtractView view;
    private MediaPlayer player;
    private boolean prepared;
    private boolean resumeOnActive;
    /**
     * The clip start in ms as an absolute position in the video, never negative.
     */
    private int start;
    /**
     * The clip length in ms. Zero or less means seekTo sets no upper limit.
     */
    private int length;
    private VeMSize videoSize;
    private SurfaceHolder surfaceHolder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reports time relative to the clip start, floored at 0; for example, start 5000 and player
     * position 7300 give 2300.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (view != null) {
                    view.setPlaybackTime(Math.max(0, player.getCurrentPosition() - start));
                }
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void attachView(ExtractView view) {
        this.view = view;
    }

    public void initialize(Context context, String videoPath, int startPosition, int clipLength) {
        start = Math.max(0, startPosition);
        length = clipLength;
        // The size is read synchronously, before the player exists, so getVideoSize has a value
        // whether or not preparation succeeds.
        videoSize = readVideoSize(videoPath);
        player = new MediaPlayer();
        try {
            player.setDataSource(videoPath);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // Seeking on preparation puts the first play at the clip start.
                    // onLoadProgress(100) is the only progress report the view receives.
                    mp.seekTo(start);
                    if (view != null) {
                        view.onLoadProgress(100);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Rewinds to the clip start and clears the play button, so the next play
                    // starts the clip again.
                    stopTicking();
                    mp.seekTo(start);
                    if (view != null) {
                        view.setPlayButtonSelected(false);
                    }
                }
            });
            // If the holder was given before initialize, the display is attached now. Otherwise
            // surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            prepared = false;
        }
    }

    private VeMSize readVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int w = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A rotation of 90 or 270 swaps the dimensions; for example, 1920x1080 with rotation
            // 90 becomes 1080x1920. Missing values parse to 0, which makes the method return null.
            if (rotation == 90 || rotation == 270) {
                int t = w;
                w = h;
                h = t;
            }
            return (w > 0 && h > 0) ? new VeMSize(w, h) : null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // The retriever is released in every case, including when reading fails.
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private static int parse(String value) {
        try {
            // A missing or non-numeric value counts as 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (holder == null) {
            return;
        }
        // A new callback is added on each call. The player draws on a surface only from its
        // creation to its destruction.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                if (player != null) {
                    player.setDisplay(h);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    /** The video size fitted into the view's player area; null when unknown. */
    public VeMSize getVideoSize() {
        if (videoSize == null || view == null) {
            return videoSize;
        }
        MSize area = view.getPlayerSize();
        if (area == null || area.width <= 0 || area.height <= 0) {
            return videoSize;
        }
        // Uses the smaller ratio so the video fits inside the area. For example, 1920x1080 in a
        // 1080x1080 area gives scale min(0.5625, 1.0) = 0.5625, so the result is 1080x608 (607.5
        // rounds up).
        float scale = Math.min(area.width / (float) videoSize.width, area.height / (float) videoSize.height);
        return new VeMSize(Math.round(videoSize.width * scale), Math.round(videoSize.height * scale));
    }

    public void play() {
        // Before preparation this returns without touching the play button.
        if (player == null || !prepared) {
            return;
        }
        player.start();
        if (view != null) {
            view.setPlayButtonSelected(true);
        }
        // Removing the pending tick before posting keeps a single ticker running.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        // The ticker and play button are reset even when nothing was playing.
        stopTicking();
        if (view != null) {
            view.setPlayButtonSelected(false);
        }
    }

    /** Seeks to time ms after the clip start (kept inside the clip). */
    public void seekTo(int time) {
        if (player == null || !prepared) {
            return;
        }
        // Example with start 5000 and length 3000: seekTo(-200) goes to 5000, and seekTo(4500) is
        // clamped to 3000 and goes to 8000.
        int t = Math.max(0, time);
        if (length > 0) {
            t = Math.min(t, length);
        }
        player.seekTo(start + t);
    }

    public void onActivityResume() {
        if (resumeOnActive) {
            resumeOnActive = false;
            play();
        }
    }

    public void onActivityPause() {
        // The playing state is captured before pause(), because pause() changes what isPlaying
        // reports.
        resumeOnActive = player != null && prepared && player.isPlaying();
        pause();
    }

    private void stopTicking() {
        handler.removeCallbacks(ticker);
    }

    public void release() {
        stopTicking();
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignore) {
            }
            player = null;
        }
        prepared = false;
        // The view is dropped as well, so attachView must be called again before any further
        // reports reach a view.
        view = null;
    }
}
