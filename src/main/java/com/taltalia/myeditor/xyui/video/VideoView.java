/*
 * Plays a video from a Uri on its own surface and keeps two state codes: currentState for what the
 * MediaPlayer has reached, and targetState for what callers asked for. setVideoURI stores the Uri,
 * but opening waits until surfaceCreated delivers a holder. openVideo then builds a MediaPlayer
 * and prepares it asynchronously. The prepared and surfaceChanged callbacks start playback once a
 * start was requested and the surface size matches the video size. start and seekTo act at once
 * after preparation and otherwise only record the request, which the prepared callback honors
 * later. Player events are also forwarded to an optional VideoPlayerCallback.
 */
package com.taltalia.myeditor.xyui.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoView extends SurfaceView {
    private int surfaceHeight;
    private int surfaceWidth;
    private int currentState = 0;
    private int mDuration;
    private int targetState = 0;
    private int videoHeight;
    private int videoWidth;
    /**
     * Fixes the surface buffer to the video's pixel size each time that size changes, reading it
     * from the player's getters rather than the callback arguments. A zero dimension leaves the
     * buffer size as it was.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            VideoView.this.videoWidth = player.getVideoWidth();
            VideoView.this.videoHeight = player.getVideoHeight();
            if(VideoView.this.videoWidth != 0 && VideoView.this.videoHeight != 0) {
                VideoView.this.getHolder().setFixedSize(VideoView.this.videoWidth, VideoView.this.videoHeight);
            }

        }
    };
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer player) {
            // 2 is the first state that isInPlaybackState accepts, so the seek and start below act
            // on the player immediately.
            VideoView.this.currentState = 2;
            if(VideoView.this.rippleListener != null) {
                VideoView.this.rippleListener.onPrepared(VideoView.this.mediaPlayer);
            }

            VideoView.this.videoWidth = player.getVideoWidth();
            VideoView.this.videoHeight = player.getVideoHeight();
            // A position that seekTo recorded before preparation is applied now, and seekTo then
            // clears it.
            int seekPosition = VideoView.this.seekWhenPrepared;
            if(seekPosition != 0) {
                VideoView.this.seekTo(seekPosition);
            }

            // Playback starts here only if the surface already matches the video. Otherwise
            // surfaceChanged starts it once the fixed size takes effect.
            if(VideoView.this.videoWidth != 0 && VideoView.this.videoHeight != 0) {
                VideoView.this.getHolder().setFixedSize(VideoView.this.videoWidth, VideoView.this.videoHeight);
                if(VideoView.this.surfaceWidth == VideoView.this.videoWidth) {
                    if(VideoView.this.surfaceHeight == VideoView.this.videoHeight) {
                        // If a start is pending, playback begins and onPlayerStart fires. If the
                        // video is paused with a pending seek or a nonzero position, only
                        // onPlayerStart fires. In every other case nothing is reported.
                        if(VideoView.this.targetState == 3) {
                            VideoView.this.start();
                            if(VideoView.this.rippleListener == null) {
                                return;
                            }
                        } else if(!VideoView.this.isPlaying() && (seekPosition != 0 || VideoView.this.getCurrentPosition() > 0)) {
                            if(VideoView.this.rippleListener == null) {
                                return;
                            }
                        } else {
                            return;
                        }

                        VideoView.this.rippleListener.onPlayerStart();
                        return;
                    }
                }
            } else if(VideoView.this.targetState == 3) {
                VideoView.this.start();
                return;
            }

        }
    };
    private String TAG = "VideoView";
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
            // Both states become 5 and the position returns to 0, so a later start replays from
            // the beginning.
            VideoView.this.currentState = 5;
            VideoView.this.targetState = 5;
            VideoView.this.mediaPlayer.seekTo(0);
            if(VideoView.this.userCompletionListener != null) {
                VideoView.this.userCompletionListener.onCompletion(VideoView.this.mediaPlayer);
            }

            if(VideoView.this.rippleListener != null) {
                VideoView.this.rippleListener.onPlayerStart();
                // onPlayerStart is called before onCompletion.
                VideoView.this.rippleListener.onCompletion(VideoView.this.mediaPlayer);
            }

        }
    };
    private VideoPlayerCallback rippleListener;
    private MediaPlayer mediaPlayer = null;
    private Uri mUri;
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer player, int what, int extra) {
            // Two info codes toggle setLooping on the callback and every other code is ignored.
            // Returning false reports the info as unhandled.
            switch(what) {
                case 701: {
                    if(VideoView.this.rippleListener != null) {
                        VideoView.this.rippleListener.setLooping(true);
                    }

                    break;
                }
                case 702: {
                    if(VideoView.this.rippleListener != null) {
                        VideoView.this.rippleListener.setLooping(false);
                    }
                }
            }

            return false;
        }
    };
    private MediaPlayer.OnCompletionListener userCompletionListener;
    private int seekWhenPrepared;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        // When a seek finishes, the new position is reported to the callback.
        public void onSeekComplete(MediaPlayer player) {
            if(VideoView.this.rippleListener != null && player != null) {
                VideoView.this.rippleListener.setProgress(player.getCurrentPosition());
            }
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer player, int what, int extra) {
            // With -1 in both states, isInPlaybackState is false, so start, pause and seekTo no
            // longer act on the player until a new video is opened.
            VideoView.this.currentState = -1;
            VideoView.this.targetState = -1;
            if(VideoView.this.rippleListener != null) {
                VideoView.this.rippleListener.onPlayerPause();
                VideoView.this.rippleListener.onError(VideoView.this.mediaPlayer, what, extra);
            }

            // Returning true tells MediaPlayer the error was handled, so the completion listener
            // is not also called.
            return true;
        }
    };
    private SurfaceHolder surfaceHolder = null;
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VideoView.this.surfaceWidth = width;
            VideoView.this.surfaceHeight = height;
            // Playback resumes here only if a player exists, a start is pending, and the new
            // surface size equals the video size.
            boolean isValidState = VideoView.this.targetState == 3 ? true : false;
            boolean hasValidSize = VideoView.this.videoWidth == width && VideoView.this.videoHeight == height ? true : false;
            if(VideoView.this.mediaPlayer != null && (isValidState) && (hasValidSize)) {
                if(VideoView.this.seekWhenPrepared != 0) {
                    VideoView.this.seekTo(VideoView.this.seekWhenPrepared);
                }

                VideoView.this.start();
                if(VideoView.this.rippleListener != null) {
                    // If the callback reports that it is playing, onPlayerPause runs first and
                    // onPlayerStart follows.
                    if(VideoView.this.rippleListener.isPlaying()) {
                        VideoView.this.rippleListener.onPlayerPause();
                    }

                    VideoView.this.rippleListener.onPlayerStart();
                }
            }

        }

        public void surfaceCreated(SurfaceHolder holder) {
            // The holder must be stored before openVideo runs, because openVideo returns early
            // without one.
            VideoView.this.surfaceHolder = holder;
            VideoView.this.openVideo();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // With the target cleared by release(true), a later surface reopens the video without
            // starting it.
            VideoView.this.surfaceHolder = null;
            if(VideoView.this.rippleListener != null) {
                VideoView.this.rippleListener.onPlayerPause();
            }

            VideoView.this.release(true);
        }
    };

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initVideoView();
    }

    public VideoView(Context context) {
        super(context);

        this.initVideoView();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initVideoView();
    }

    private void openVideo() {
        // Nothing happens until both a Uri and a surface exist. Whichever of setVideoURI and
        // surfaceCreated comes second performs the open.
        if(this.mUri != null) {
            if(this.surfaceHolder == null) {
                return;
            }

            // Ask music players to pause before the video is opened
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            this.getContext().sendBroadcast(i);
            // Releases any previous player but keeps targetState, so a start requested before the
            // reopen still applies once the new player is prepared.
            this.release(false);
            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setOnPreparedListener(this.preparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
                // Setting -1 clears the cached duration, so getDuration queries the new player.
                this.mDuration = -1;
                this.mediaPlayer.setOnCompletionListener(this.completionListener);
                this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
                this.mediaPlayer.setOnErrorListener(this.errorListener);
                this.mediaPlayer.setDataSource(this.getContext(), this.mUri);
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                this.mediaPlayer.setAudioStreamType(3);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                // Preparation completes in the prepared listener. Until then currentState is 1,
                // which isInPlaybackState rejects.
                this.mediaPlayer.prepareAsync();
                try {
                    // The info listener sits in its own try block, so a failure there does not
                    // abort the open.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        this.mediaPlayer.setOnInfoListener(this.infoListener);
                    }
                }
                catch(Throwable ignored) {
                }

                this.currentState = 1;
                return;
            }
            catch(IOException e) {
                this.currentState = -1;
                this.targetState = -1;
                this.errorListener.onError(this.mediaPlayer, 1, 0);
                return;
            }
            catch(Exception e2) {
                this.currentState = -1;
                this.targetState = -1;
                this.errorListener.onError(this.mediaPlayer, 1, 0);
            }
        }
    }

    /**
     * Toggles only the callback's notification: onPlayerPause if the callback says it is playing,
     * onPlayerStart otherwise. The player itself is not touched.
     */
    private void updateRippleState() {
        if(this.rippleListener != null) {
            if(this.rippleListener.isPlaying()) {
                this.rippleListener.onPlayerPause();
                return;
            }

            this.rippleListener.onPlayerStart();
        }
    }

    private void initVideoView() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        // Surface events drive openVideo and release, so this registration is what makes playback
        // possible.
        this.getHolder().addCallback(this.surfaceCallback);
        this.getHolder().setType(3);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Taking focus lets onKeyDown receive media keys.
        this.requestFocus();
        this.currentState = 0;
        this.targetState = 0;
    }

    /**
     * With clearTargetState false, the requested target survives, which openVideo relies on when
     * it reopens.
     */
    public void release(boolean clearTargetState) {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if(clearTargetState) {
                this.targetState = 0;
            }
        }
    }
    /**
     * True once the player is prepared and not in error, idle or preparing, which means for states
     * 2 through 5.
     */
    public boolean isInPlaybackState() {
        if(this.mediaPlayer == null) {
            return false;
        }
        if(this.currentState != -1 && this.currentState != 0) {
            return this.currentState != 1;
        }
        else {
            return false;
        }
    }

    public int getCurrentPosition() {
        return this.isInPlaybackState() ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The first successful query caches the player's duration in mDuration. Outside a playback
     * state, this returns -1 and also overwrites the cache with -1.
     */
    public int getDuration() {
        int duration = -1;
        if(this.isInPlaybackState()) {
            if(this.mDuration > 0) {
                duration = this.mDuration;
            }
            else {
                duration = this.mediaPlayer.getDuration();
            }
        }

        this.mDuration = duration;
        return duration;
    }

    public int getVideoHeight() {
        return this.mediaPlayer != null ? this.mediaPlayer.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return this.mediaPlayer != null ? this.mediaPlayer.getVideoWidth() : 0;
    }

    public int getmCurrentState() {
        return this.currentState;
    }

    public MediaPlayer getmMediaPlayer() {
        return this.mediaPlayer;
    }

    public boolean isPlaying() {
        return this.isInPlaybackState() && this.mediaPlayer.isPlaying() ? true : false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeSupported = true;
        // Back, volume, menu and call keys are never handled here, so the system keeps its own
        // handling of them.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_ENDCALL) {
            isKeyCodeSupported = false;
        }

        if(this.isInPlaybackState() && isKeyCodeSupported && this.rippleListener != null) {
            // Keys other than headset-hook and play/pause update the callback and then go to
            // super. The stop key also pauses a video that is playing.
            if(keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if(keyCode == KeyEvent.KEYCODE_MEDIA_STOP && this.mediaPlayer.isPlaying()) {
                    this.pause();
                    this.rippleListener.onPlayerStart();
                }
                else {
                    this.updateRippleState();
                }

                return super.onKeyDown(keyCode, event);
            }

            // Headset-hook and play/pause toggle playback and are consumed by returning true.
            // Pausing reports onPlayerStart to the callback, and starting reports onPlayerPause.
            if(this.mediaPlayer.isPlaying()) {
                this.pause();
                this.rippleListener.onPlayerStart();
            }
            else {
                this.start();
                this.rippleListener.onPlayerPause();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // Fits the view to the video's aspect ratio
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size when the spec is unspecified and the spec size
        // otherwise.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if(this.videoWidth > 0 && this.videoHeight > 0) {
            // Cross-multiplies to compare aspect ratios without floating point, then shrinks the
            // oversized side. Example: a 1920x1080 video in a 1000x1000 offer gives 1,920,000
            // against 1,080,000, so height becomes 1,080,000 / 1920 = 562.
            int scaledWidth = this.videoWidth * height;
            int scaledHeight = width * this.videoHeight;
            if(scaledWidth > scaledHeight) {
                height = scaledHeight / this.videoWidth;
            }
            else if(scaledWidth < scaledHeight) {
                width = scaledWidth / this.videoHeight;
            }
        }

        this.setMeasuredDimension(width, height);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, whatever its action, toggles the callback and then calls onPlayerStop
        // while playing. Returning false leaves the event unconsumed.
        if(this.isInPlaybackState() && this.rippleListener != null) {
            this.updateRippleState();
        }

        if(this.isPlaying() && this.rippleListener != null) {
            this.rippleListener.onPlayerStop();
        }

        return false;
    }

    public boolean onTrackballEvent(MotionEvent event) {
        if(this.isInPlaybackState() && this.rippleListener != null) {
            this.updateRippleState();
        }

        return false;
    }

    public void pause() {
        // Pauses only a player that is playing, but always records 4 as the target, which replaces
        // a pending start.
        if(this.isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.currentState = 4;
        }

        this.targetState = 4;
    }

    public void seekTo(int position) {
        synchronized (this) {
            // Outside a playback state, the position is held until the prepared or surfaceChanged
            // callback applies it. setVideoURI discards it.
            if(this.isInPlaybackState()) {
                this.mediaPlayer.seekTo(position);
                this.seekWhenPrepared = 0;
            }
            else {
                this.seekWhenPrepared = position;
            }
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.userCompletionListener = listener;
    }

    public void setVideoURI(Uri uri) {
        this.mUri = uri;
        // Drops any pending seek from the previous video, then opens right away if a surface
        // already exists.
        this.seekWhenPrepared = 0;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    public void setVideoViewListener(VideoPlayerCallback listener) {
        this.rippleListener = listener;
    }

    public void start() {
        // Starts only in a playback state. Either way, targetState 3 lets the prepared and
        // surfaceChanged callbacks start playback later.
        if(this.isInPlaybackState()) {

            this.mediaPlayer.start();
            this.currentState = 3;
        }

        this.targetState = 3;
    }

    public void stop() {
        // Unlike release(false), this stops the player first and always clears targetState. It
        // does nothing if no player exists.
        if(this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            this.targetState = 0;
        }
    }

}
