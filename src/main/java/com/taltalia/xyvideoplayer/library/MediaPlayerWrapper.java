/*
 * Wraps an Android MediaPlayer behind the VideoPlayer interface, turning start, pause, seek and
 * prepare requests into messages on a handler bound to the main looper. Each request message
 * checks the wrapper's own state field and, where the player is not yet usable, re-posts itself
 * after 50 ms until it is. MediaPlayer callbacks (prepared, completion, seek complete, info,
 * error) advance that state, forward events to the VideoPlayerListener, report coarse states to
 * the PlaybackState listener and mark segment ends in the PlayDurationTracker. The expected order
 * is prepare(url) with a valid surface set, then start(). A release() or reset() during
 * preparation hands teardown to the prepared or error callback through releaseOnPrepared.
 */
package com.taltalia.xyvideoplayer.library;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.taltalia.xyvideoplayer.library.playback.CallbackHandler;
import com.taltalia.xyvideoplayer.library.playback.PlayDurationTracker;
import com.taltalia.xyvideoplayer.library.playback.PlaybackState;

class MediaPlayerWrapper implements VideoPlayer {

    private static final String TAG = "f";

    // Internal MediaPlayer states
    private static final int STATE_IDLE = 1;
    private static final int STATE_INITIALIZED = 2;
    private static final int STATE_PREPARING = 3;
    private static final int STATE_PREPARED = 4;
    private static final int STATE_PLAYING = 5;
    private static final int STATE_PAUSED = 6;
    private static final int STATE_PLAYBACK_COMPLETED = 8;

    // Handler message codes
    private static final int MSG_CALLBACK_PS_TRY_PREPARE = 102;
    private static final int MSG_CALLBACK_ST_TRY_START = 103;
    private static final int MSG_CALLBACK_ST_PAUSE = 104;
    private static final int MSG_CALLBACK_SE_TRY_SEEK = 105;
    private static final int MSG_CALLBACK_ST_RENDER_FIRST_FRAME = 107;

    /**
     * When true, a completed seek posts a start request and clears the flag.
     */
    private volatile boolean startPending = false;
    private CallbackHandler messageHandler;
    private com.taltalia.xyvideoplayer.library.playback.PlaybackState stateListener;
    private PlayDurationTracker playTracker;
    private boolean firstFrameRendered = false;

    /**
     * Set by release() or reset() while prepareAsync is in flight, so that the next onPrepared or
     * onError callback tears that player down instead of treating it as ready.
     */
    private volatile boolean releaseOnPrepared = false;
    private ExoVideoSize videoSize;
    private VideoPlayerListener eventListener;

    /**
     * Mirrors the MediaPlayer lifecycle as seen by this wrapper; canStart, canSeek, isPreparing
     * and isPlaying all read it instead of querying the MediaPlayer.
     */
    private int state = STATE_IDLE;
    private MediaPlayer mediaPlayer;
    private Surface mSurface;

    /**
     * Runs on the main looper. Each case first removes pending messages of its own code, so at
     * most one retry loop per code stays queued.
     */
    private CallbackHandler.Callback handlerCallback = new CallbackHandler.Callback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALLBACK_ST_TRY_START:
                    messageHandler.removeMessages(MSG_CALLBACK_ST_TRY_START);
                    // Start is allowed from PREPARED, PAUSED or PLAYBACK_COMPLETED. Any other
                    // state that is not PLAYING, including IDLE and PREPARING, retries in 50 ms,
                    // so a start issued before prepare waits until preparation finishes.
                    if (canStart()) {
                        Log.i(TAG, "player start");
                        mediaPlayer.start();
                        state = STATE_PLAYING;
                        if (stateListener != null) {
                            stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_READY);
                        }
                        startPending = false;
                        // Begins polling for the first frame alongside the
                        // MEDIA_INFO_VIDEO_RENDERING_START callback in infoListener.
                        messageHandler.sendEmptyMessage(MSG_CALLBACK_ST_RENDER_FIRST_FRAME);
                        if (eventListener != null) {
                            eventListener.onStarted();
                        }
                        // Opens a tracked play segment at the current position; pause, seek,
                        // completion and reset close it with markPlayEnd.
                        playTracker.markPlayStart(getCurrentPosition());
                    } else if (isPlaying()) {
                        return;
                    } else {
                        messageHandler.sendEmptyMessageDelayed(MSG_CALLBACK_ST_TRY_START, 50);
                    }
                    break;
                case MSG_CALLBACK_ST_PAUSE:
                    messageHandler.removeMessages(MSG_CALLBACK_ST_PAUSE);
                    // Pause acts only while playing; a pause requested in any other state is
                    // dropped, not retried.
                    if (isPlaying()) {
                        Log.i(TAG, "player pause");
                        mediaPlayer.pause();
                        state = STATE_PAUSED;
                        if (stateListener != null) {
                            stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_READY);
                        }
                        if (eventListener != null) {
                            eventListener.onPaused();
                        }
                        playTracker.markPlayEnd(getCurrentPosition());
                    }
                    break;
                case MSG_CALLBACK_SE_TRY_SEEK:
                    messageHandler.removeMessages(MSG_CALLBACK_SE_TRY_SEEK);
                    // Seeking is allowed in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED.
                    // Otherwise the same arg1 position is re-queued through seekTo(long, int) with
                    // a 50 ms delay.
                    if (canSeek()) {
                        Log.i(TAG, "player seekto : " + msg.arg1);
                        mediaPlayer.seekTo(msg.arg1);
                    } else {
                        seekTo(msg.arg1, 50);
                    }
                    break;
                case MSG_CALLBACK_PS_TRY_PREPARE:
                    messageHandler.removeMessages(MSG_CALLBACK_PS_TRY_PREPARE);
                    // This waits until setDataSource has succeeded (INITIALIZED). If it threw, no
                    // prepare message is queued.
                    if (isPreparing()) {
                        Log.i(TAG, "player prepareAsync");
                        // An invalid surface reports an error and ends the retry loop; state stays
                        // INITIALIZED and no further prepare attempt is queued until prepare(url)
                        // is called again.
                        if (!mSurface.isValid()) {
                            if (eventListener != null) {
                                eventListener.onError(new IllegalStateException("surface is invalid"));
                            }
                            return;
                        }
                        try {
                            mediaPlayer.setSurface(mSurface);
                            mediaPlayer.prepareAsync();
                        } catch (IllegalStateException e) {
                            Log.i(TAG, "player prepareAsync failed");
                        }
                        // State becomes PREPARING even when prepareAsync threw, so release() and
                        // reset() then take the deferred-teardown path.
                        state = STATE_PREPARING;
                    } else {
                        messageHandler.sendEmptyMessageDelayed(MSG_CALLBACK_PS_TRY_PREPARE, 50);
                    }
                    break;
                case MSG_CALLBACK_ST_RENDER_FIRST_FRAME:
                    messageHandler.removeMessages(MSG_CALLBACK_ST_RENDER_FIRST_FRAME);
                    // Polls with zero delay while playing until the position passes 1 ms, then
                    // reports the first frame once. Polling stops once playback stops or
                    // firstFrameRendered is already set.
                    if (!isPlaying()) {
                        return;
                    }
                    int position = mediaPlayer.getCurrentPosition();
                    if (!firstFrameRendered && position > 1 && eventListener != null) {
                        eventListener.onFirstFrameRendered();
                        firstFrameRendered = true;
                    } else if (!firstFrameRendered) {
                        messageHandler.sendEmptyMessageDelayed(MSG_CALLBACK_ST_RENDER_FIRST_FRAME, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(TAG, "onError : " + what);
            // An error during a deferred teardown releases that player and stays silent. Returning
            // true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            if (releaseOnPrepared) {
                releaseOnPrepared = false;
                mp.release();
                return true;
            }
            if (eventListener != null) {
                eventListener.onError(new RuntimeException("MediaPlayer error : " + what));
            }
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            Log.i(TAG, "onPrepared : ");
            // mp may be an older instance that reset() has already replaced in mediaPlayer. Stop,
            // reset and release run on a new thread, off the callback's thread.
            if (releaseOnPrepared) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mp.stop();
                        mp.reset();
                        mp.release();
                    }
                }).start();
                releaseOnPrepared = false;
            } else {
                // A fresh prepare restarts duration tracking from position 0.
                playTracker.reset();
                playTracker.markPlayStart(0);
                videoSize = new ExoVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                if (eventListener != null) {
                    eventListener.onPlayerAttached(MediaPlayerWrapper.this);
                    eventListener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight(), -1, -1.0f);
                }
                // Moving to PREPARED lets a queued start retry succeed on its next 50 ms tick.
                state = STATE_PREPARED;
                if (stateListener != null) {
                    stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_READY);
                }
            }
        }

    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(TAG, "onCompletion : ");
            // The segment is closed at the full duration rather than the current position.
            // PLAYBACK_COMPLETED keeps start and seek allowed for replay.
            playTracker.markPlayEnd(mp.getDuration());
            state = STATE_PLAYBACK_COMPLETED;
            if (stateListener != null) {
                stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_ENDED);
            }
            if (eventListener != null) {
                eventListener.onCompletion();
            }
        }

    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Log.i(TAG, "onSeekComplete : ");
            if (eventListener != null) {
                eventListener.onSeekCompleted();
            }
            if (stateListener != null) {
                stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_READY);
            }
            // seekTo(long, int) closed the previous segment, so a new one opens at the landed
            // position only if playback continues.
            if (isPlaying()) {
                playTracker.markPlayStart(mp.getCurrentPosition());
            }
            if (startPending) {
                messageHandler.sendEmptyMessage(MSG_CALLBACK_ST_TRY_START);
                startPending = false;
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    };
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Setting firstFrameRendered here also stops the polling in the RENDER_FIRST_FRAME
            // case. Buffering start and end map to BUFFERING and READY.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                Log.i(TAG, "onVideoStartRender : ");
                //first frame
                if (eventListener != null) {
                    eventListener.onFirstFrameRendered();
                }
                firstFrameRendered = true;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (eventListener != null) {
                    eventListener.onBufferingChanged(true);
                }
                if (stateListener != null) {
                    stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_BUFFERING);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (eventListener != null) {
                    eventListener.onBufferingChanged(false);
                }
                if (stateListener != null) {
                    stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_READY);
                }
            }
            return true;
        }
    };


    /**
     * The handler uses the main looper, so all message handling runs on the main thread whatever
     * thread calls start, pause or seekTo. MediaPlayer listeners are attached only in prepare.
     */
    MediaPlayerWrapper() {
        mediaPlayer = new MediaPlayer();
        messageHandler = new CallbackHandler(Looper.getMainLooper());
        messageHandler.setCallback(handlerCallback);
        playTracker = new PlayDurationTracker();
    }

    private boolean canStart() {
        return state == STATE_PREPARED || state == STATE_PAUSED
                || state == STATE_PLAYBACK_COMPLETED;
    }

    private boolean canSeek() {
        return state == STATE_PREPARED || state == STATE_PLAYING
                || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETED;
    }

    private boolean isPreparing() {
        return state == STATE_INITIALIZED;
    }

    /**
     * Closes the current tracked segment before seeking and replaces any pending seek, so only the
     * latest position is applied. The position is narrowed to int for arg1, so values above
     * Integer.MAX_VALUE ms do not survive the cast.
     */
    private void seekTo(long position, int delay) {
        if (isPlaying()) {
            playTracker.markPlayEnd(getCurrentPosition());
        }
        messageHandler.removeMessages(MSG_CALLBACK_SE_TRY_SEEK);
        Message msg = new Message();
        msg.what = MSG_CALLBACK_SE_TRY_SEEK;
        msg.arg1 = (int) position;
        messageHandler.sendMessageDelayed(msg, delay);
    }

    @Override
    public void prepare(String url) {
        // A null or empty url reports an error and returns without changing state.
        if (TextUtils.isEmpty(url)) {
            if (eventListener != null) {
                eventListener.onError(new RuntimeException("video url is empty. "));
            }
            return;
        }

        // Listeners are set on every prepare because reset() may swap in a fresh MediaPlayer that
        // has none.
        try {
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setDataSource(url);
            state = STATE_INITIALIZED;
        } catch (Exception e) {
            e.printStackTrace();
            if (eventListener != null) {
                eventListener.onError(new RuntimeException(e));
            }
            return;
        }
        // Sent only after setup succeeded, so the prepare retry loop starts.
        messageHandler.sendEmptyMessage(MSG_CALLBACK_PS_TRY_PREPARE);
    }

    /**
     * Calling this method with a null listener is safe.
     *
     */
    @Override
    public void setPlayerStateListener(PlaybackState playerStateListener) {
        this.stateListener = playerStateListener;
    }

    /**
     * Calling this method with a null listener is safe.
     *
     */
    @Override
    public void setListener(VideoPlayerListener listener) {
        this.eventListener = listener;
    }

    @Override
    public ExoVideoSize getVideoSize() {
        return videoSize;
    }

    @Override
    public void resetPlayTime() {
        playTracker.reset();
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 outside the states where canSeek holds, or if the MediaPlayer throws.
        try {
            if (canSeek()) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public long getRealPlayDuration() {
        return playTracker.getRealPlayDuration();
    }

    @Override
    public boolean isPlaying() {
        // Reads the wrapper state, so this stays true during buffering and from a successful start
        // until pause, completion, release or reset.
        return state == STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Asynchronous: the pause takes effect when the main looper handles the message.
        messageHandler.sendEmptyMessage(MSG_CALLBACK_ST_PAUSE);
    }

    @Override
    public void release() {

        // While preparing, the MediaPlayer cannot be torn down directly; the prepared or error
        // callback does it once releaseOnPrepared is set.
        if (state == STATE_PREPARING) {
            releaseOnPrepared = true;
            if (stateListener != null) {
                stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_UNSET);
            }
        } else {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Drops every queued retry loop (start, seek, prepare, first frame) so none of them
            // runs against the released player.
            messageHandler.removeCallbacksAndMessages(null);
            if (stateListener != null) {
                stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_IDLE);
            }
        }

        videoSize = null;
        state = STATE_IDLE;
    }

    @Override
    public void reset() {
        // Closes the tracked segment first, while the position is still readable.
        playTracker.markPlayEnd(getCurrentPosition());
        if (eventListener != null) {
            eventListener.onBeforeReset();
        }
        Log.i(TAG, "reset ");

        messageHandler.removeCallbacks(null);
        firstFrameRendered = false;
        // The preparing player is left for preparedListener or errorListener to release. A fresh
        // MediaPlayer replaces it so prepare can run again at once.
        if (state == STATE_PREPARING) {
            releaseOnPrepared = true;
            mediaPlayer = new MediaPlayer();
            if (stateListener != null) {
                stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_UNSET);
            }
        } else {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stateListener != null) {
                stateListener.setState(com.taltalia.xyvideoplayer.library.playback.PlaybackState.STATE_IDLE);
            }
        }
        // Clearing queued messages stops a start or seek requested before the reset from acting on
        // the next video once it is prepared.
        messageHandler.removeCallbacksAndMessages(null);

        state = STATE_IDLE;
        videoSize = null;
        if (eventListener != null) {
            eventListener.onAfterReset();
        }
    }

    @Override
    public void seekTo(long position) {
        seekTo(position, 0);
    }

    @Override
    public void setMute(boolean boo) {
        if (boo) {
            mediaPlayer.setVolume(0f, 0f);
        } else {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        Log.i(TAG, "setSurface : " + surface);
        mSurface = surface;
        // The surface is applied at once only when a data source is set (state not IDLE) and the
        // surface is valid. Otherwise it is kept in mSurface for the prepare step.
        if (mediaPlayer != null && state != STATE_IDLE && surface!= null && surface.isValid()) {
            mediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void start() {
        // Asynchronous; retried every 50 ms until the player reaches a startable state.
        messageHandler.sendEmptyMessage(MSG_CALLBACK_ST_TRY_START);
    }
}
