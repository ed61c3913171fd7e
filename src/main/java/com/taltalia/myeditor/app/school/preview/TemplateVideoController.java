/*
 * Drives playback for one preview card: it tracks the card's video surface, starts, pauses,
 * toggles and releases the player obtained from PlayerManager.getInstance, and swaps the cover and
 * play icon as player callbacks arrive. The surface listener and startPlaybackIfReady cooperate
 * through surface and pendingPlay, so a play request made before the surface exists is retried
 * when onSurfaceCreate fires. setVideoInfo must be called before any playback or reportEvent call,
 * because those calls dereference videoInfo.
 */
package com.taltalia.myeditor.app.school.preview;

import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.ui.video.XYSimpleVideoView;
import com.taltalia.myeditor.common.utils.UtilsMSize;
import com.taltalia.xyvideoplayer.library.VideoPlayer;
import com.taltalia.xyvideoplayer.library.VideoPlayerListener;
import com.taltalia.xyvideoplayer.library.playback.PlayerManager;

public class TemplateVideoController {

    private XYSimpleVideoView videoView;
    private ImageView playIcon;
    private DynamicLoadingImageView coverImage;
    /**
     * Current render surface, set and cleared by the video view's surface callbacks.
     */
    private Surface surface;
    // Set when playback was requested before the surface was ready.
    private boolean pendingPlay;
    /**
     * Supplies the video URL and receives the duration, progress resets and reported events; null
     * until setVideoInfo is called.
     */
    private VideoPlayInfo videoInfo;

    TemplateVideoController(XYSimpleVideoView videoView, ImageView playIcon, DynamicLoadingImageView coverImage) {
        this.videoView = videoView;
        this.playIcon = playIcon;
        this.coverImage = coverImage;
        videoView.setOnSurfaceListener(new XYSimpleVideoView.OnSurfaceListener() {
            @Override
            public void onSurfaceCreate(Surface surface) {
                TemplateVideoController.this.surface = surface;
                // pendingPlay is cleared after the retry even if that retry found no URL and set
                // it again.
                if (pendingPlay) {
                    startPlaybackIfReady();
                    pendingPlay = false;
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                // Dropping the surface makes startPlaybackIfReady defer playback until the next
                // onSurfaceCreate.
                TemplateVideoController.this.surface = null;
            }
        });
        this.videoView.setOnClickListener(new ToggleClickListener(this));
    }

    /**
     * Flips the player between pause and start and shows the play icon only while paused; nothing
     * happens if playIcon is null.
     */
    private void togglePlayback() {
        PlayerManager player = createPlayer();
        if (player == null || playIcon == null) {
            return;
        }

        if (player.isPlaying()) {
            player.pause();
            playIcon.setVisibility(View.VISIBLE);
        } else {
            player.start();
            playIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Constructs nothing itself: it fetches the instance from PlayerManager.getInstance and, on
     * every call, installs a new progress listener bound to this controller's views and videoInfo.
     */
    private PlayerManager createPlayer() {

        PlayerManager player = PlayerManager.getInstance(VivaBaseApplication.getInstance());
        player.setProgressListener(
                new VideoPlayerListener() {
                    @Override
                    public void onPlayerAttached(VideoPlayer videoPlayer) {
                        videoInfo.setDuration(videoPlayer.getDuration());
                    }

                    @Override
                    public void onPositionChanged(long position) {

                    }

                    @Override
                    public void onCompletion() {
                        // Rewinds to the start when playback completes.
                        player.seekTo(0L);
                    }

                    @Override
                    public void onSeekCompleted() {

                    }

                    @Override
                    public void onFirstFrameRendered() {
                        // Once the first frame is rendered, the cover and play icon are hidden so
                        // the video shows through.
                        coverImage.setVisibility(View.INVISIBLE);
                        playIcon.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onBufferingChanged(boolean isBuffering) {

                    }

                    @Override
                    public void onError(Exception error) {

                    }

                    @Override
                    public void onPaused() {
                        playIcon.setVisibility(View.VISIBLE);

                    }


                    @Override
                    public void onBeforeReset() {
                        // Before a reset, the cover and play icon come back and videoInfo's
                        // progress is cleared, so a released page looks unplayed again.
                        coverImage.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.VISIBLE);
                        videoInfo.resetProgress();
                    }

                    @Override
                    public void onVideoSizeChanged(int videoWidth, int videoHeight, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {

                        videoView.setVideoSize(new MSize(videoWidth, videoHeight));

                        // Computes the fit-in size of the video within the view's current size
                        // using UtilsMSize.getFitInSize, then applies it to the texture view.
                        MSize fitInSize = UtilsMSize.getFitInSize(new MSize(videoWidth, videoHeight), new MSize(videoView.getWidth(), videoView.getHeight()));


                        Log.i("TemplateVideoViewModel", "[onVideoSizeChanged] fitInSize: " + fitInSize + " width: " + videoView.getWidth() + " height: " + videoView.getHeight());
                        videoView.setTextureViewSize(fitInSize, false);


                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onAfterReset() {

                    }
                }
        );
        return player;
    }

    /**
     * Resets and then releases the player; used by resetAndPlay and onPause.
     */
    private void releasePlayer() {
        PlayerManager player = createPlayer();
        if (player != null) {
            player.reset();
            player.release();
        }
    }

    final void handleClick(View v) {
        togglePlayback();
    }


    void setVideoInfo(VideoPlayInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Releasing first means the following call sets the surface and data source afresh, instead of
     * pausing a player that is still playing.
     */
    void resetAndPlay() {
        releasePlayer();
        startPlaybackIfReady();
    }

    /**
     * Works as play/pause: a playing player is paused and false is returned; otherwise playback
     * starts only with a valid surface and a non-empty URL, returning true. In any other case it
     * records pendingPlay and returns false, so onSurfaceCreate can retry.
     */
    boolean startPlaybackIfReady() {
        PlayerManager player = createPlayer();


        if (player.isPlaying()) {
            player.pause();
            return false;
        }
        if (surface != null && surface.isValid() && !TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            player.setSurface(surface);
            player.setDataSource(videoInfo.getVideoUrl());
            player.start();
            return true;
        }

        pendingPlay = true;
        return false;
    }

    /**
     * Delegates to videoInfo, so setVideoInfo must have been called first.
     */
    void reportEvent(String event) {
        videoInfo.report(event);
    }

    public void onPause() {
        releasePlayer();
    }
}
