/*
 * Wraps a SimpleExoPlayer behind VideoPlayer. The constructor builds track selection, a data
 * source (OkHttp when VideoPlayerManager supplies a client builder) and a load control from four
 * buffer durations. Callers attach listeners and a surface, call prepare with a URL, then start,
 * pause, seekTo or reset; these forward to the player and echo callbacks to VideoPlayerListener.
 * playerEventListener turns ExoPlayer state changes into the prepared flag, buffering and
 * completion callbacks, PlaybackState updates and PlayDurationTracker marks.
 * analyticsEventListener mostly logs, but also records the video size and reports the first
 * rendered frame.
 */
package com.taltalia.xyvideoplayer.library;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.xyvideoplayer.library.playback.PlayDurationTracker;
import com.taltalia.xyvideoplayer.library.playback.PlaybackState;
import com.taltalia.xyvideoplayer.library.playback.ScreenKeeper;

import java.io.IOException;

import okhttp3.OkHttpClient;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

@SuppressWarnings("WeakerAccess")
class ExoVideoPlayer implements VideoPlayer {

    /**
     * Set in the analytics onVideoSizeChanged and cleared to null by reset and release, so
     * getVideoSize returns null until the first size report after a new preparation.
     */
    private ExoVideoSize videoSize;
    /**
     * Built once in the constructor and reused by every media source that prepare creates.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * Created once in the constructor and never replaced, so after release this wrapper cannot
     * play again.
     */
    private SimpleExoPlayer player;

    /**
     * Optional receiver of coarse states; every use is null-checked. It gets STATE_IDLE from
     * reset, STATE_BUFFERING from requested buffering, and STATE_READY from readiness, end of
     * media and the first rendered frame.
     */
    private PlaybackState playerStateListener;
    /**
     * Optional receiver of lifecycle callbacks; each call site checks it for null first.
     */
    private VideoPlayerListener listener;

    //confirm if video has been prepared
    private boolean prepared;

    /**
     * Kept so the volume can be applied again on the first STATE_READY, which lets a setMute call
     * made before preparation take effect.
     */
    private boolean mute;
    /**
     * Receives markPlayStart and markPlayEnd calls with positions in ms at the points where
     * playback is seen to run or stop; getRealPlayDuration reads its result.
     */
    private PlayDurationTracker playTimeCounter;
    /**
     * Application context taken in the constructor, used to build the player and passed to
     * ScreenKeeper.
     */
    private Context mContext;
    /**
     * Last surface given to setSurface, applied again in prepare so video output is attached for
     * each new source.
     */
    private Surface mSurface;

    /**
     * The four durations go straight to DefaultLoadControl, whose builder requires them to fit
     * together: minBufferMs must be at least both playback durations and no more than maxBufferMs,
     * and the playback durations must not be negative.
     */
    ExoVideoPlayer(Context context, int minBufferMs, int maxBufferMs,
                   int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        mContext = context.getApplicationContext();
        // User agent string sent with each HTTP request by either data source below.
        String userAgent = Util.getUserAgent(mContext, "ExoPlayer");

        // 创建播放器实例
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(
                new DefaultBandwidthMeter());
        //选择音频和视频轨道
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // 创建多媒体数据源实例
        OkHttpClient.Builder clientBuilder = VideoPlayerManager.getInstance().getClientFactory();
        // A non-null builder means VideoPlayerManager was initialised with a provider; the OkHttp
        // client built from it shares the manager's connection pool.
        if (clientBuilder != null) {
            // DefaultDataSourceFactory wraps the HTTP factory, so file, asset and content URIs can
            // still be read alongside network URLs.
            dataSourceFactory = new DefaultDataSourceFactory(context,
                    new OkHttpDataSourceFactory(clientBuilder.build(), userAgent));
        } else {
            // With no provider registered, requests use ExoPlayer's built-in HTTP data source with
            // the same user agent.
            dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        }

        DefaultLoadControl defaultLoadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(minBufferMs,              //缓冲的最小时长(后台任务的缓冲区间)
                        maxBufferMs,                            //缓冲的最大时长(后台任务的缓冲区间)
                        bufferForPlaybackMs,                    //开始播放前需要缓冲的时长
                        bufferForPlaybackAfterRebufferMs        //重新缓冲后开始播放前需要缓冲的时长
                )
                .createDefaultLoadControl();

        // Both listeners are registered here, before any prepare, so the first state changes of
        // the first source are seen.
        player = ExoPlayerFactory.newSimpleInstance(mContext, new DefaultRenderersFactory(mContext), trackSelector, defaultLoadControl);
        player.addListener(playerEventListener);
        player.addAnalyticsListener(analyticsEventListener);

        // 重置统计播放时间实例
        playTimeCounter = new PlayDurationTracker();
    }

    @Override
    public void prepare(String url) {
        LogUtilsV2.i("prepare : " + url);
        // A null or empty URL is reported through onError and leaves the player and the prepared
        // flag as they were.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError(new RuntimeException("video url is empty. "));
            }
            return;
        }

        // Cleared before player.prepare so the next STATE_READY counts as first readiness and
        // fires onPlayerAttached.
        prepared = false;
        // Applies the remembered surface before loading, so video output is attached for this
        // source.
        if (mSurface != null) {
            player.setVideoSurface(mSurface);
        }
        // ExtractorMediaSource reads progressive media files rather than adaptive streaming
        // manifests; the URL is parsed as is.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(url));
        // Returns at once; readiness arrives later through onPlayerStateChanged.
        player.prepare(mediaSource);
    }


    /**
     * Replaces any earlier state listener; passing null stops state updates.
     */
    @Override
    public void setPlayerStateListener(PlaybackState listener) {
        this.playerStateListener = listener;
    }

    @Override
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public ExoVideoSize getVideoSize() {
        return videoSize;
    }


    /**
     * Clears the tracker without touching the player; the first STATE_READY after prepare resets
     * it again.
     */
    @Override
    public void resetPlayTime() {
        playTimeCounter.reset();
    }


    /**
     * Position in ms up to which media has been loaded, taken straight from ExoPlayer.
     */
    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * ExoPlayer returns C.TIME_UNSET while the duration is unknown, for example before
     * preparation, and that value passes through unchanged.
     */
    @Override
    public long getDuration() {
        return player.getDuration();
    }

    /**
     * Played time as counted by the tracker from the start and end marks made in this class.
     */
    @Override
    public long getRealPlayDuration() {
        return playTimeCounter.getRealPlayDuration();
    }

    /**
     * True only when the player is ready and set to play; buffering counts as not playing even
     * after start.
     */
    @Override
    public boolean isPlaying() {
        return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    /**
     * onPaused is sent right after the request, not when ExoPlayer reports the change.
     */
    @Override
    public void pause() {
        LogUtilsV2.i("pause ");
        player.setPlayWhenReady(false);
        if (listener != null) {
            listener.onPaused();
        }
    }

    /**
     * Listeners, the remembered surface and the tracker are kept, but the player instance cannot
     * be used again.
     */
    @Override
    public void release() {
        player.release();
        videoSize = null;
        prepared = false;
    }

    /**
     * The tracker end is marked first, at the position reached, because stop and seekTo(0) below
     * change the position. onBeforeReset and onAfterReset bracket the whole sequence.
     */
    @Override
    public void reset() {
        // 暂停计时
        playTimeCounter.markPlayEnd(getCurrentPosition());
        if (listener != null) {
            listener.onBeforeReset();
        }
        LogUtilsV2.i("reset ");
        // Play-when-ready persists across stop in ExoPlayer, so clearing it here keeps the next
        // preparation from starting until start is called.
        player.setPlayWhenReady(false);
        player.stop();
        // Moves the position back to the start for the next preparation.
        player.seekTo(0);
        videoSize = null;
        if (playerStateListener != null) {
            playerStateListener.setState(PlaybackState.STATE_IDLE);
        }
        // Cleared so the next STATE_READY after a new prepare is treated as first readiness.
        prepared = false;
        if (listener != null) {
            listener.onAfterReset();
        }
    }

    /**
     * The tracker end is marked at the pre-seek position; counting resumes on the next STATE_READY
     * with play-when-ready set. onSeekCompleted is sent right after the request, before ExoPlayer
     * has processed the seek.
     */
    @Override
    public void seekTo(long position) {
        LogUtilsV2.i("seekTo : " + position);
        // 暂停计时
        playTimeCounter.markPlayEnd(getCurrentPosition());
        player.seekTo(position);
        if (listener != null) {
            listener.onSeekCompleted();
        }
    }

    /**
     * Volume is 0 or 1. ScreenKeeper is told only when sound becomes audible during prepared,
     * active playback; muting sends nothing here.
     */
    @Override
    public void setMute(boolean isMute) {
        mute = isMute;
        player.setVolume(mute ? 0 : 1f);
        if (prepared && !mute && isPlaying()) {
            ScreenKeeper.onSoundPlaying(mContext);
        }
    }


    /**
     * A null surface is remembered but not passed to the player, so the previously set surface
     * stays attached.
     */
    @Override
    public void setSurface(Surface surface) {
        LogUtilsV2.i("setSurface : " + surface);
        mSurface = surface;
        if (surface != null) {
            player.setVideoSurface(surface);
        }
    }

    /**
     * onStarted is sent at once; the tracker start is marked later, when ExoPlayer reports
     * STATE_READY with play-when-ready true.
     */
    @Override
    public void start() {
        LogUtilsV2.i("start ");
        player.setPlayWhenReady(true);
        if (listener != null) {
            listener.onStarted();
        }
    }

    /**
     * Only onPlayerStateChanged and onPlayerError act on state; the other callbacks just log.
     */
    private Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            LogUtilsV2.i("onTimelineChanged timeline : " + timeline);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
            LogUtilsV2.i("onTracksChanged trackGroupArray : " + trackGroupArray);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogUtilsV2.i("onLoadingChanged isLoading : " + isLoading);
        }

        // Branch order matters. Example: after prepare and start, BUFFERING with play-when-ready
        // true sends onBufferingChanged(true). The following READY, with prepared false, takes the
        // first branch: tracker reset and started at 0, then onPlayerAttached. A later pause
        // repeats READY with play-when-ready false, which reaches the last branch. There it only
        // reports buffering ended and sends STATE_READY.
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, final int playbackState) {
            LogUtilsV2.i("onPlayerStateChanged playWhenReady : " + playWhenReady);
            LogUtilsV2.i("onPlayerStateChanged playbackState : " + playbackState);
            LogUtilsV2.i("onPlayerStateChanged buffer : " + player.getBufferedPercentage());

            // 首次进入STATE_READY表示准备完成
            if (Player.STATE_READY == playbackState && !prepared) {
                prepared = true;
                // Applies the stored mute again, so a setMute made before preparation takes
                // effect.
                player.setVolume(mute ? 0 : 1);
                // The reset drops time counted for a previous source. The start is marked at 0
                // only when playback was already requested.
                playTimeCounter.reset();
                if (playWhenReady) {
                    playTimeCounter.markPlayStart(0);
                }
                if (listener != null) {
                    listener.onPlayerAttached(ExoVideoPlayer.this);
                }
                if (!mute && playWhenReady) {
                    ScreenKeeper.onSoundPlaying(mContext);
                }
            } else if (Player.STATE_ENDED == playbackState) {
                // ENDED without play-when-ready sends no completion. The end mark uses getDuration
                // rather than the current position.
                if (playWhenReady) {
                    LogUtilsV2.i("onCompletion");
                    // 播放完成, 暂停计时
                    playTimeCounter.markPlayEnd(getDuration());
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
                if (playerStateListener == null) {
                    return;
                }
                // playerStateListener gets STATE_READY at the end of media rather than a separate
                // ended state.
                playerStateListener.setState(PlaybackState.STATE_READY);
            } else if (playWhenReady && Player.STATE_BUFFERING == playbackState) {
                if (listener != null) {
                    listener.onBufferingChanged(true);
                }
                if (playerStateListener == null) {
                    return;
                }
                playerStateListener.setState(PlaybackState.STATE_BUFFERING);
            } else if (Player.STATE_READY == playbackState) {
                if (playWhenReady) { //注意判断此时此刻play true or false, 状态变化时还需要判断并处理下
                    // 播放开始, 开始计时
                    playTimeCounter.markPlayStart(getCurrentPosition());
                }
                if (listener != null) {
                    // 已读取到下一正常帧时调用, 两种情况：1. 刚开始播放 2. 播放过程中从缓冲的区间中恢复
                    listener.onBufferingChanged(false);
                }
                if (playerStateListener != null && prepared) {
                    playerStateListener.setState(PlaybackState.STATE_READY);
                }
                // Muted or paused playback returns before ScreenKeeper is told that sound is
                // playing.
                if (mute || !playWhenReady) {
                    return;
                }
                ScreenKeeper.onSoundPlaying(mContext);
            }
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            LogUtilsV2.i("onShuffleModeEnabledChanged shuffleModeEnabled : " + shuffleModeEnabled);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            LogUtilsV2.i("onRepeatModeChanged repeatMode : " + repeatMode);
        }

        // The failure goes to onError only; the prepared flag and playerStateListener are left
        // unchanged.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            error.printStackTrace();
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            LogUtilsV2.i("onPositionDiscontinuity reason : " + reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            LogUtilsV2.i("onPlaybackParametersChanged playbackParameters : " + playbackParameters);
        }

        @Override
        public void onSeekProcessed() {
            LogUtilsV2.i("onSeekProcessed : " );
        }
    };

    // 用来显示统计数据
    private AnalyticsListener analyticsEventListener = new AnalyticsListener() {
        // Logging only; playback decisions are made in playerEventListener's version of this
        // callback.
        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
            LogUtilsV2.i("onPlayerStateChanged playWhenReady : " + playWhenReady);
        }

        @Override
        public void onTimelineChanged(EventTime eventTime, int reason) {
            LogUtilsV2.i("onTimelineChanged eventTime : " + eventTime);
        }

        @Override
        public void onPositionDiscontinuity(EventTime eventTime, int reason) {
            LogUtilsV2.i("onPositionDiscontinuity eventTime : " + eventTime);
        }

        @Override
        public void onSeekStarted(EventTime eventTime) {
            LogUtilsV2.i("onSeekStarted eventTime : " + eventTime);
        }

        @Override
        public void onSeekProcessed(EventTime eventTime) {
            LogUtilsV2.i("onSeekProcessed eventTime : " + eventTime);
        }

        @Override
        public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
            LogUtilsV2.i("onPlaybackParametersChanged eventTime : " + eventTime);
        }

        @Override
        public void onRepeatModeChanged(EventTime eventTime, int repeatMode) {
            LogUtilsV2.i("onRepeatModeChanged eventTime : " + eventTime);
        }

        @Override
        public void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {
            LogUtilsV2.i("onShuffleModeChanged eventTime : " + eventTime);
        }

        @Override
        public void onLoadingChanged(EventTime eventTime, boolean isLoading) {
            LogUtilsV2.i("onLoadingChanged eventTime : " + eventTime);
        }

        // Logs only; the error reaches VideoPlayerListener through
        // playerEventListener.onPlayerError.
        @Override
        public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
            LogUtilsV2.i("onPlayerError eventTime : " + eventTime);
        }

        @Override
        public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            LogUtilsV2.i("onTracksChanged eventTime : " + eventTime);
        }

        @Override
        public void onLoadStarted(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
            LogUtilsV2.i("onLoadStarted eventTime : " + eventTime);
        }

        @Override
        public void onLoadCompleted(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
            LogUtilsV2.i("onLoadCompleted eventTime : " + eventTime);
        }

        @Override
        public void onLoadCanceled(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
            LogUtilsV2.i("onLoadCanceled eventTime : " + eventTime);
        }

        @Override
        public void onLoadError(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            LogUtilsV2.i("onLoadError eventTime : " + eventTime);
        }

        @Override
        public void onDownstreamFormatChanged(EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
            LogUtilsV2.i("onDownstreamFormatChanged eventTime : " + eventTime);
        }

        @Override
        public void onUpstreamDiscarded(EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData) {
            LogUtilsV2.i("onUpstreamDiscarded eventTime : " + eventTime);
        }

        @Override
        public void onMediaPeriodCreated(EventTime eventTime) {
            LogUtilsV2.i("onMediaPeriodCreated eventTime : " + eventTime);
        }

        @Override
        public void onMediaPeriodReleased(EventTime eventTime) {
            LogUtilsV2.i("onMediaPeriodReleased eventTime : " + eventTime);
        }

        @Override
        public void onReadingStarted(EventTime eventTime) {
            LogUtilsV2.i("onReadingStarted eventTime : " + eventTime);
        }

        // Only the event time is logged; the load time, byte count and bitrate estimate are
        // neither logged nor stored.
        @Override
        public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
            LogUtilsV2.i("onBandwidthEstimate eventTime : " + eventTime);
        }

        @Override
        public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        }

        @Override
        public void onMetadata(EventTime eventTime, Metadata metadata) {
            LogUtilsV2.i("onMetadata eventTime : " + eventTime);
        }

        @Override
        public void onDecoderEnabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
            LogUtilsV2.i("onDecoderEnabled eventTime : " + eventTime);
        }

        @Override
        public void onDecoderInitialized(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
            LogUtilsV2.i("onDecoderInitialized eventTime : " + eventTime);
        }

        @Override
        public void onDecoderInputFormatChanged(EventTime eventTime, int trackType, Format format) {
            LogUtilsV2.i("onDecoderInputFormatChanged eventTime : " + eventTime);
        }

        @Override
        public void onDecoderDisabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
            LogUtilsV2.i("onDecoderDisabled eventTime : " + eventTime);
        }

        @Override
        public void onAudioSessionId(EventTime eventTime, int audioSessionId) {
            LogUtilsV2.i("onAudioSessionId eventTime : " + eventTime);
        }

        @Override
        public void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {
        }

        @Override
        public void onVolumeChanged(EventTime eventTime, float volume) {
        }

        @Override
        public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
            LogUtilsV2.i("onAudioUnderrun eventTime : " + eventTime);
        }

        @Override
        public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
            LogUtilsV2.i("onDroppedVideoFrames eventTime : " + eventTime);
        }

        // Each report replaces videoSize with a new ExoVideoSize holding width and height only.
        // The rotation and pixel aspect ratio reach the listener but are not kept in videoSize.
        @Override
        public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            LogUtilsV2.i("onVideoSizeChanged width : " + width);
            LogUtilsV2.i("onVideoSizeChanged height : " + height);
            LogUtilsV2.i("onVideoSizeChanged unappliedRotationDegrees : " + unappliedRotationDegrees);
            LogUtilsV2.i("onVideoSizeChanged pixelWidthHeightRatio : " + pixelWidthHeightRatio);
            videoSize = new ExoVideoSize(width, height);
            if (listener != null) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees,pixelWidthHeightRatio);
            }

        }

        // Supplies STATE_READY to playerStateListener at first readiness, which the first-READY
        // branch of onPlayerStateChanged does not send. ExoPlayer can fire it again after the
        // output surface changes.
        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
            LogUtilsV2.i("onRenderedFirstFrame : " + surface);
            if (listener != null) {
                listener.onFirstFrameRendered();
            }

            if (playerStateListener != null) {
                playerStateListener.setState(PlaybackState.STATE_READY);
            }
        }

        @Override
        public void onDrmSessionAcquired(EventTime eventTime) {
        }

        @Override
        public void onDrmKeysLoaded(EventTime eventTime) {
            LogUtilsV2.i("onDrmKeysLoaded eventTime : " + eventTime);
        }

        @Override
        public void onDrmSessionManagerError(EventTime eventTime, Exception error) {
            LogUtilsV2.i("onDrmSessionManagerError eventTime : " + eventTime);
        }

        @Override
        public void onDrmKeysRestored(EventTime eventTime) {
            LogUtilsV2.i("onDrmKeysRestored eventTime : " + eventTime);
        }

        @Override
        public void onDrmKeysRemoved(EventTime eventTime) {
            LogUtilsV2.i("onDrmKeysRemoved eventTime : " + eventTime);
        }

        // Left empty, like the audio attribute, volume, surface size and DRM session acquired
        // callbacks above.
        @Override
        public void onDrmSessionReleased(EventTime eventTime) {
        }

    };

}
