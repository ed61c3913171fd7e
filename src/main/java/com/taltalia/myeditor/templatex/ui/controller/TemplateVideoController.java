/*
 * Plays one preview video in an XYSimpleVideoView through the app-wide PlayerManager instance. It
 * tracks the view's surface, and a start requested while no valid surface exists is held until
 * onSurfaceCreate. Each call to createPlayer fetches the shared manager and registers a listener
 * that shows or hides the play button and resizes the view to the video's aspect. onPause saves
 * the position (unless the Activity is finishing), then resets and releases the player. onResume
 * reattaches the surface and restarts only when a position was saved.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import android.app.Activity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.ui.video.XYSimpleVideoView;
import com.taltalia.myeditor.common.utils.UtilsMSize;
import com.taltalia.xyvideoplayer.library.VideoPlayer;
import com.taltalia.xyvideoplayer.library.VideoPlayerListener;
import com.taltalia.xyvideoplayer.library.playback.PlayerManager;

public class TemplateVideoController {

    private ImageView playButton;
    private XYSimpleVideoView videoView;
    /**
     * Position read from the player on a non-finishing pause. Zero means start from the beginning,
     * and startPlayback clears it after seeking so it is used only once.
     */
    private long savedPosition;
    private String videoUrl;
    private Surface surface;
    /**
     * Set when playback is requested while the surface is missing or invalid; onSurfaceCreate
     * consumes it.
     */
    private boolean startWhenSurfaceReady;

    TemplateVideoController(XYSimpleVideoView videoView, String videoUrl) {
        this.videoView = videoView;
        this.playButton = videoView.findViewById(R.id.btnPlay);
        this.videoUrl = videoUrl;
        this.surface = this.videoView.getSurface();
        this.videoView.setOnSurfaceListener(new XYSimpleVideoView.OnSurfaceListener() {
            @Override
            public void onSurfaceCreate(Surface surface) {

                TemplateVideoController.this.surface = surface;
                if (TemplateVideoController.this.startWhenSurfaceReady) {
                    startPlayback();
                    startWhenSurfaceReady = false;
                }

            }

            @Override
            public void onSurfaceDestroyed() {
                // With no surface, the next startPlayback defers instead of starting.
                TemplateVideoController.this.surface = null;
            }
        });

        this.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible play button means no frame is showing or playback is paused, so the
                // tap goes through startPlayback, which loads the URL. Otherwise it only pauses or
                // resumes the current stream.
                if (playButton.getVisibility() == View.VISIBLE) {
                    startPlayback();
                } else {
                    togglePlayback();
                }
            }
        });

    }

    /**
     * Resumes without setting the data source again, unlike startPlayback.
     */
    private void togglePlayback() {
        PlayerManager playerManager = createPlayer();
        if (playerManager.isPlaying()) {
            playerManager.pause();
        } else {
            playerManager.start();
        }
    }


    /**
     * Returns the shared manager instance rather than a new player, and registers this
     * controller's listener on it each time it is called.
     */
    private PlayerManager createPlayer() {

        PlayerManager playerManager = PlayerManager.getInstance(VivaBaseApplication.getInstance());
        playerManager.setProgressListener(new VideoPlayerListener() {
            @Override
            public void onPlayerAttached(VideoPlayer player) {

            }

            @Override
            public void onCompletion() {
                // Rewinds to the start when the video ends.
                playerManager.seekTo(0);
            }

            @Override
            public void onSeekCompleted() {

            }

            @Override
            public void onFirstFrameRendered() {
                playButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBeforeReset() {
            }

            @Override
            public void onAfterReset() {
                playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPositionChanged(long newPosition) {

            }

            @Override
            public void onBufferingChanged(boolean isBuffering) {

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onPaused() {
                playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStarted() {
                playButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
                // Example for the layout: a 720x1280 portrait video on a 1080-pixel-wide screen
                // gets height 1080 and width 720/1280*1080 = 607 after truncation. A 1920x1080
                // landscape video gets width 1080 and height 607. A square video takes the else
                // branch, giving 1080 by 1080.
                videoView.setVideoSize(new MSize(videoWidth, videoHeight));
                MSize resultSize = UtilsMSize.getFitInSize(new MSize(videoWidth, videoHeight), new MSize(videoView.getWidth(), videoView.getHeight()));
                videoView.setTextureViewSize(resultSize, false);

                ViewGroup.LayoutParams lp = videoView.getLayoutParams();

                int width = Constants.getScreenSize().width;

                if (videoWidth < videoHeight) {
                    lp.height = width;
                    lp.width = (int) (videoWidth * 1.0f / videoHeight * Constants.getScreenSize().width);
                } else {
                    lp.width = width;
                    lp.height = (int) (videoHeight * 1.0f / videoWidth * Constants.getScreenSize().width);
                }

                videoView.setLayoutParams(lp);
            }
        });

        return playerManager;
    }


    /**
     * Restarts only if onPause saved a non-zero position, so a video that was never started stays
     * idle after resume.
     */
    private void restoreSurfaceAndPlay() {

        PlayerManager playerManager = createPlayer();
        if (videoView.getSurface() != null) {
            playerManager.setSurface(videoView.getSurface());
        }
        if (savedPosition > 0) {
            startPlayback();
        }

    }

    /**
     * When the Activity is finishing, the position is not saved, so a later resume does not
     * restart playback.
     */
    private void releasePlayer(boolean isFinishing) {
        PlayerManager playerManager = createPlayer();
        if (!isFinishing) {
            savedPosition = playerManager.getCurPosition();
        }
        playerManager.reset();
        playerManager.release();
    }


    void startPlayback() {
        PlayerManager playerManager = createPlayer();
        // Doubles as a pause when the player is already playing.
        if (playerManager.isPlaying()) {
            playerManager.pause();
        } else {
            // Without a valid surface the start is only recorded; onSurfaceCreate calls back into
            // this method later.
            if (surface == null || !surface.isValid()) {
                startWhenSurfaceReady = true;
            } else {
                playerManager.setSurface(surface);
                playerManager.setDataSource(videoUrl);
                if (savedPosition > 0) {
                    playerManager.seekTo(savedPosition);
                    savedPosition = 0;
                }
                playerManager.start();
            }
        }
    }

    public void onPause() {
        // Evaluates to false for a non-Activity context, so the position is saved in that case.
        boolean isFinishing = videoView.getContext() instanceof Activity && ((Activity) videoView.getContext()).isFinishing();
        releasePlayer(isFinishing);
    }

    public void onResume() {

        restoreSurfaceAndPlay();
    }


}
