/*
 * Drives a VideoPlayer from a SurfaceView's holder callbacks and reports state to a PlayerView2.
 * When the surface is destroyed, the callbacks save the position and stop, and a new surface
 * resumes from that position. preparePlayback installs a listener whose onPlayerAttached marks the
 * player prepared, starts it and seeks. While playing, a one-second main-thread timer pushes
 * percent progress to the view. setVideoPath must come before the surface is created; otherwise
 * preparePlayback has to be called directly.
 */
package com.taltalia.myeditor.editor.export.preview;

import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.xyvideoplayer.library.PlayerFactory;
import com.taltalia.xyvideoplayer.library.VideoPlayer;
import com.taltalia.xyvideoplayer.library.VideoPlayerListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Plays a video on a SurfaceView. Playback is prepared once both a surface and a path exist.
 * stop() releases the player, and preparePlayback creates a fresh one when needed.
 */
public class VideoPlayerPresenter extends BaseController<PlayerView2> {

    /**
     * Null after stop until preparePlayback creates a new player.
     */
    private VideoPlayer player;
    /**
     * Set from the SurfaceHolder callbacks and cleared when the surface is destroyed;
     * preparePlayback does nothing while it is null.
     */
    private Surface surface;
    private String videoPath;

    /**
     * True from onPlayerAttached until stop; togglePlayback and getVideoDuration depend on it.
     */
    private boolean prepared;
    /**
     * Position read in surfaceDestroyed and passed to preparePlayback when the surface is
     * recreated, so playback resumes there.
     */
    private long savedPosition;

    /**
     * Handle of the latest progress timer; pausePlayback and stop dispose it, and each
     * startPlayback starts a new one.
     */
    private Disposable progressDisposable;

    /**
     * Ticks every second on the main thread, so updateProgress can use the player and the view
     * without switching threads.
     */
    private void startProgressTimer() {
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        updateProgress((Long)o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void updateProgress(Long tick){
                        if (getMvpView() == null || player == null) return;
                        try {
                            // Percent of the duration played: a position of 30000 in a duration of
                            // 120000 gives 3000000 / 120000 = 25. A zero duration throws
                            // ArithmeticException, which the catch prints.
                            int progress = (int) (player.getCurrentPosition() * 100L / player.getDuration());
                            getMvpView().onProgressChanged2(progress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Stopping the timer here freezes the progress the view shows until playback resumes.
     */
    private void pausePlayback() {
        if (player != null) {
            player.pause();
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
            if (getMvpView() != null) {
                getMvpView().showPauseIcon();
            }
        }
    }

    /**
     * Does nothing when no player exists; otherwise it also restarts the progress timer.
     */
    private void startPlayback() {
        if (player != null) {
            player.start();
            startProgressTimer();
            if (getMvpView() != null) {
                getMvpView().showPlayIcon();
            }
        }
    }

    /**
     * Each call creates a player and adds another holder callback, so call it once per
     * SurfaceView.
     */
    public void attachSurfaceView(SurfaceView mSurfaceView) {
        // preparePlayback recreates the player later with these same arguments.
        player = PlayerFactory.createPlayer(2, VivaBaseApplication.getInstance(), 2500, 5000);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback2() {
            @Override
            public void surfaceRedrawNeeded(SurfaceHolder holder) {
                LogUtilsV2.d("surfaceRedrawNeeded");
                surface = holder.getSurface();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtilsV2.d("surfaceCreated");
                surface = holder.getSurface();
                // Prepares only when a path was set and the player is not already prepared. It
                // resumes from savedPosition, which is 0 on the first creation.
                if (!TextUtils.isEmpty(videoPath) && !prepared) {
                    preparePlayback(savedPosition);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtilsV2.d("surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtilsV2.d("surfaceDestroyed");
                // Read before stop() releases the player.
                if (player != null) {
                    savedPosition = player.getCurrentPosition();
                }
                stop();
                // Cleared so that preparePlayback refuses to run until a new surface arrives.
                surface = null;
            }
        });
    }

    public int getVideoDuration() {
        // Returns 0 until onPlayerAttached has marked the player prepared, and again after stop.
        return player != null && prepared ? (int) player.getDuration() : 0;
    }

    public void togglePlayback() {
        // Ignored until the player is prepared; it switches between pause and play based on the
        // player's current state.
        if (prepared && player != null) {
            if (player.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Returns without effect when no surface exists. Otherwise it reuses or recreates the player,
     * prepares videoPath and binds the surface. The listener does the rest once the player
     * attaches; position is applied as a seek only when it is positive.
     */
    public void preparePlayback(final long position) {
        if (surface == null) {
            return;
        }
        if (player == null) {
            player = PlayerFactory.createPlayer(2, VivaBaseApplication.getInstance(), 2500, 5000);
        }
        player.prepare(videoPath);
        player.setSurface(surface);
        player.setListener(new VideoPlayerListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int pixWidthHeightRatio, float pixelRatio) {
                if (getMvpView() != null) {
                    getMvpView().onVideoSizeChanged(width, height);
                }
            }

            @Override
            public void onBufferingChanged(boolean bufferFinished) {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onCompletion() {
                // Playback loops: the view is told it completed, then the player restarts from the
                // beginning.
                getMvpView().onPlaybackCompleted();
                player.start();
                player.seekTo(0);
            }

            @Override
            public void onPositionChanged(long millis) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onPlayerAttached(VideoPlayer player) {
                // Marks the player ready, starts it with its progress timer, then seeks to the
                // requested position before notifying the view.
                prepared = true;
                startPlayback();
                if (position > 0) {
                    VideoPlayerPresenter.this.player.seekTo(position);
                }
                getMvpView().onPrepared();
            }

            @Override
            public void onBeforeReset() {

            }

            @Override
            public void onAfterReset() {

            }

            @Override
            public void onFirstFrameRendered() {
                // The first rendered frame ends the view's buffering state.
                if (getMvpView() != null) {
                    getMvpView().onBufferingEnd();
                }
            }

            @Override
            public void onSeekCompleted() {

            }
        });
    }

    public void onPause() {
        // Mutes instead of pausing, so playback keeps advancing until stop is called or the
        // surface is destroyed.
        LogUtilsV2.d("onPause");
        if (player != null) {
            player.setMute(true);
        }
    }

    public void onResume() {
        LogUtilsV2.d("onResume");
        if (player != null) {
            player.setMute(false);
        }
    }

    /**
     * Only stored here; it takes effect at the next preparePlayback, either from surfaceCreated or
     * a direct call.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Afterwards the field holds no player until preparePlayback creates one. prepared is cleared
     * even if release throws.
     */
    public void stop() {
        LogUtilsV2.d("stop");
        if (player != null) {
            try {
                player.pause();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
            prepared = false;
            // The timer and the view update run only when a player existed, so a second stop
            // changes nothing.
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
            if (getMvpView() != null) {
                getMvpView().showStopped();
            }
        }
    }

    public void seekToPercent(int percent) {
        if (player == null) return;
        // Maps a percent to a position in the duration: 25 percent of 120000 gives 120000 * 25 /
        // 100 = 30000. Zero or a negative percent seeks to the start.
        player.seekTo(percent <= 0 ? 0 : (int)player.getDuration() * percent / 100);
    }
}
