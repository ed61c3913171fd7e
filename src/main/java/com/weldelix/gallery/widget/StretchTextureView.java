/*
 * TextureView that plays one video URL through a MediaPlayer and scales the picture with a
 * transform matrix. setSource stores the URL and callback and registers the view as its own
 * surface listener. The player is created and prepared asynchronously when the surface becomes
 * available, and released when the surface is destroyed. play(pos) marks playback as requested and
 * seeks, and the seek-complete listener starts the player, so playback begins only after that seek
 * finishes. Video and surface size changes rerun applyVideoMode, where mode 1 scales the frame to
 * cover the view and mode 2 to fit inside it.
 */
package com.weldelix.gallery.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.preview.player.PlayerCallback;

import java.io.IOException;

public class StretchTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public int videoMode = 0;
    private PlayerCallback playCallback;
    private MediaPlayer mediaPlayer;
    private Surface mSurface;
    private int videoHeight;
    private int videoWidth;
    /**
     * playRequested stays true once play() has run; it gates the onPlaying and buffering reports
     * and stops the start-then-pause in onPrepared. seekPending makes only the next seek
     * completion start playback.
     */
    private boolean playRequested = false;
    private boolean seekPending = false;
    /**
     * Holds whichever value was written last: a position from getCurPosition or buffering, 100 on
     * completion, or 0 on error.
     */
    private int playPosition;
    private String mUrl;
    private String logTag = StretchTextureView.class.getSimpleName();

    public StretchTextureView(Context context) {
        super(context);
    }

    public StretchTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyFitTransform() {
        // Scale the video so that it fills the view while keeping its aspect ratio
        float scale_x = getWidth() / (float) videoWidth;
        float scale_y = getHeight() / (float) videoHeight;
        // TextureView stretches the frame to the view by default. preScale by video/view undoes
        // that stretch, leaving the frame at native size centred by the translate, and postScale
        // by the larger ratio about the centre then covers the view. Example: view 1000x2000,
        // video 1000x500 gives ratios 1 and 4, so the frame becomes 4000x2000 and its sides are
        // cropped.
        Matrix matrix = new Matrix();
        float max = Math.max(scale_x, scale_y);
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(videoWidth / (float) getWidth(), videoHeight / (float) getHeight());
        matrix.postScale(max, max, getWidth() / 2, getHeight() / 2);
        setTransform(matrix);
        postInvalidate();
    }

    /**
     * Only modes 1 and 2 change the transform; with the default 0 the view keeps TextureView's
     * stretched drawing.
     */
    public void applyVideoMode(int videoMode) {
        if (videoMode == 2) {
            applyCropTransform();
        } else if (videoMode == 1) {
            applyFitTransform();
        }
    }

    /**
     * The player is built later in onSurfaceTextureAvailable, so this should run before the
     * texture becomes available, because a listener added afterwards does not receive that call.
     */
    public void setSource(String url, PlayerCallback callback) {
        this.playCallback = callback;
        this.mUrl = url;
        this.setSurfaceTextureListener(this);
    }

    public boolean isLandscapeVideo() {
        return videoWidth >= videoHeight;
    }

    public void applyCropTransform() {
        int width = getWidth();
        int height = getHeight();
        // Returns before layout or before the first video size report, so none of the divisions
        // below sees a zero.
        if (width == 0 || height == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }

        boolean isOut = false;
        if (playCallback != null) {
            isOut = playCallback.isRotated();
        }

        PointF mScale = new PointF();
        PointF mDispScale = new PointF();
        //Scale and magnification of video
        mScale.x = (float) videoWidth / width;
        mScale.y = (float) videoHeight / height;

        // When the callback reports rotation, the view's width and height swap roles in the
        // display ratios.
        mDispScale.x = isOut ? (float) height / (float) videoWidth : (float) width / (float) videoWidth;
        mDispScale.y = isOut ? (float) width / (float) videoHeight : (float) height / (float) videoHeight;

        Matrix matrix = new Matrix();

        // The smaller ratio keeps the whole frame inside the view. Example: view 1080x1920, video
        // 1920x1080, not rotated: ratios 0.5625 and about 1.78, so the frame shows at 1080x607.5,
        // centred.
        float max = Math.min(mDispScale.x, mDispScale.y);
        matrix.preTranslate((width - videoWidth) / 2, (height - videoHeight) / 2);

        matrix.preScale(mScale.x, mScale.y);

        matrix.postScale(max, max, width / 2, height / 2);
        setTransform(matrix);
        postInvalidate();
    }

    public int getCurPosition() {
        int position = 0;
        if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        playPosition = position;
        return position;
    }

    /**
     * Height the video takes when scaled to the view's width, with rotation swapping the axes.
     * Example: not rotated, view width 1080, landscape video 1920x1080 gives 1080*1080/1920 = 607
     * after integer division.
     */
    public int getDisplayHeight() {
        if (playCallback == null) {
            return 0;
        }
        if (videoWidth == 0 || videoHeight == 0) {
            return 0;
        }

        boolean isOut = playCallback.isRotated();
        if (isOut && isLandscapeVideo()) {
            return getWidth();
        } else if (isOut && !isLandscapeVideo()) {
            return (getWidth() * videoWidth) / videoHeight;
        } else if (!isOut && isLandscapeVideo()) {
            return (getWidth() * videoHeight) / videoWidth;
        } else if (!isOut && !isLandscapeVideo()) {
            return getHeight();
        }
        return 0;
    }

    /**
     * Mirrors getDisplayHeight. Example: not rotated, portrait video 1080x1920 in a view 1920 high
     * gives 1920*1080/1920 = 1080.
     */
    public int getDisplayWidth() {
        if (playCallback == null) {
            return 0;
        }
        if (videoWidth == 0 || videoHeight == 0) {
            return 0;
        }
        boolean isOut = playCallback.isRotated();
        if (isOut && isLandscapeVideo()) {
            return (getWidth() * videoHeight) / videoWidth;
        } else if (isOut && !isLandscapeVideo()) {
            return getWidth();
        } else if (!isOut && isLandscapeVideo()) {
            return getWidth();
        } else if (!isOut && !isLandscapeVideo()) {
            return (getHeight() * videoWidth) / videoHeight;
        }
        return 0;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        LogUtilsV2.d(logTag + "onsurfacetexture available");
        // A new player is built only when none exists; it is released when the surface is
        // destroyed.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(mUrl);
                // The Surface wraps this view's texture and is kept in mSurface so
                // onSurfaceTextureDestroyed can release it.
                mSurface = new Surface(surface);
                mediaPlayer.setSurface(mSurface);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtilsV2.d("Jack SeekToState: onPrepared , mIsPlayed = " + playRequested);
                        mediaPlayer.setVolume(1, 1);
                        if (playCallback != null) {
                            playCallback.onPrepared();
                        }
                        // Without a play request the player is started and paused at once, so it
                        // is in the paused state rather than only prepared.
                        if (!playRequested) {
                            mediaPlayer.start();
                            mediaPlayer.pause();
                        }
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Rendering start counts as playing only after play() was requested;
                        // returning true marks every info event as handled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && playCallback != null && playRequested) {
                            LogUtilsV2.d("Jack SeekToState: onStart");
                            playCallback.onPlaying();
                        }
                        return true;
                    }
                });
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        LogUtilsV2.d("Jack SeekToState: onSeekComplete");
                        // A seek from seekTo alone completes without starting playback; only a
                        // seek issued by play() sets this flag.
                        if (seekPending) {
                            mediaPlayer.start();
                            seekPending = false;
                            if (playCallback != null) {
                                playCallback.onPlaying();
                            }
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LogUtilsV2.d("Jack SeekToState: onError what = " + what + " , extra = " + extra);
                        if (playCallback != null) {
                            playCallback.onError(what, extra);
                            playPosition = 0;
                        }
                        return true;
                    }
                });
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (playCallback != null && mp != null && playRequested) {
                            // Converts the buffered percentage into milliseconds. Example:
                            // duration 60000 at 25% gives 15000.
                            playPosition = (mp.getDuration() * percent) / 100;
                            playCallback.onBufferingUpdate(playPosition);
                        }
                        LogUtilsV2.d(logTag + "\u7de9\u885d\u4e2d:" + percent);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtilsV2.d("Jack SeekToState: onCompletion");
                        if (playCallback != null) {
                            playPosition = 100;
                            playCallback.onCompletion();
                        }
                    }
                });

                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Sizes are stored before applyVideoMode runs, since both transforms and
                        // the display-size getters divide by them.
                        videoHeight = mediaPlayer.getVideoHeight();
                        videoWidth = mediaPlayer.getVideoWidth();
                        applyVideoMode(videoMode);
                        if (playCallback != null) {
                            playCallback.onVideoSizeChanged(videoWidth, videoHeight);
                        }
                    }
                });
                mediaPlayer.prepareAsync();
                LogUtilsV2.d("Jack SeekToState:  prepareAsync");
            } catch (IOException ex) {
                LogUtilsV2.d(logTag + ex.toString());
                mediaPlayer.release();
                mediaPlayer = null;
                if (playCallback != null) {
                    playCallback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Pause, stop and reset can throw in some player states; the errors are ignored so the
        // release and Surface cleanup below still run. Returning true lets TextureView release the
        // SurfaceTexture itself.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        } catch (Exception e) {
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (playCallback != null) {
            playCallback.onSurfaceDestroyed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // A new view size changes the scale ratios, so the current mode's transform is applied
        // again.
        applyVideoMode(videoMode);

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * The callback hears onPaused even if the player's pause threw.
     */
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (playCallback != null) {
            playCallback.onPaused();
        }

    }

    /**
     * Does nothing until onSurfaceTextureAvailable has built a player; playback itself starts in
     * onSeekComplete.
     */
    public void play(int mStartPos) {
        if (mediaPlayer != null) {
            playRequested = true;
            seekPending = true;
            seekTo(mStartPos);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                mediaPlayer.stop();
            } catch (Exception e) {
            } finally {
                mediaPlayer.release();
            }
        }
    }

    /**
     * Negative positions are ignored. From API 26, SEEK_CLOSEST targets the nearest frame, not
     * only a sync frame; older versions use the plain seek.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null && position >= 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setPlayCallback(PlayerCallback listener) {
        this.playCallback = listener;
    }


    /**
     * Takes effect on the next video or surface size change, not immediately.
     */
    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }
}
