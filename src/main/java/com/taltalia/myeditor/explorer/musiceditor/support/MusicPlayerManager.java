/*
 * Plays a chosen range of one music track on a single Android MediaPlayer, driven by
 * MusicTrackEvent posts from EventBus, and reports back through MusicProgressEvent posts. A play
 * request for a new track goes to PlayerHandler as a prepare message, which records the range and
 * prepares the file on an io thread. The prepared callback queues a play message, and starting
 * playback schedules progress messages that keep rescheduling themselves while the player plays.
 * Player calls run on RxJava schedulers, while the range fields, current track and handler are
 * shared with main-thread event handling. The constructor registers with EventBus, so onDetach
 * must be called to unregister and free the player.
 */
package com.taltalia.myeditor.explorer.musiceditor.support;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.explorer.mediainfo.ActivityUtils;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicProgressEvent;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicTrack;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicTrackEvent;
import com.taltalia.myeditor.util2.ScreenOnManager;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayerManager {
    private static final String TAG = "MusicPlayerManager";
    /**
     * PlayerHandler message codes; PREPARE_PLAYER carries a MusicTrack in obj and UPDATE_PROGRESS
     * carries an Integer position.
     */
    private static final int PLAYER_MSG_PREPARE_PLAYER = 4096;
    private static final int PLAYER_MSG_PLAY = 4097;
    private static final int PLAYER_MSG_PAUSE = 4098;
    private static final int PLAYER_MSG_STOP = 4099;
    private static final int PLAYER_MSG_UPDATE_PROGRESS = 4100;

    private Activity activity;
    private MediaPlayer mediaPlayer;
    private MusicTrack currentTrack;
    private PlaybackListener listener;

    /**
     * The playable range in milliseconds: startPosition comes from the track's fadeIn and
     * endPosition from its trimStart.
     */
    private int startPosition = 0;
    /**
     * Only used when resumeFromSaved is set, and only if it lies within the range.
     */
    private int resumePosition = 0;
    private int endPosition = 0;
    private int duration = 0;
    private float volume = 1.0f;
    /**
     * True when endPosition is more than 100 ms away from the full duration; updateProgress then
     * ends playback at endPosition, otherwise the completion listener handles the natural end.
     */
    private boolean isTrimmed;
    /**
     * Set by stopPlayback and by natural completion, so the next play request for the same track
     * prepares the source again instead of resuming.
     */
    private boolean playbackEnded;
    private boolean resumeFromSaved;
    private boolean hasStartOffset;
    private boolean released;
    /**
     * Reset by each prepare message, so duration is read and posted once per track load and not
     * again when an ended track is re-prepared.
     */
    private boolean firstPrepare = true;
    /**
     * Bound to the looper of the thread that builds the manager; onDetach sets it to null, after
     * which no code here schedules further messages.
     */
    private PlayerHandler handler = new PlayerHandler(this);

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Trimmed ranges are stopped from updateProgress, so only an untrimmed range ending
            // with the file is handled here.
            if (!isTrimmed) {
                playbackEnded = true;
                if (currentTrack != null) {
                    // Rewinds to the range start so the next start plays from the beginning of the
                    // range.
                    mediaPlayer.seekTo(startPosition);
                    EventBus.getDefault().post(new MusicProgressEvent(currentTrack, 3));
                }
            }
            if (listener != null) {
                listener.onCompletion();
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (firstPrepare) {
                firstPrepare = false;
                duration = mediaPlayer.getDuration();
                MusicProgressEvent event = new MusicProgressEvent(currentTrack, 1);
                event.setDuration(duration);
                EventBus.getDefault().post(event);
            }
            // Every prepare, including a re-prepare after the track ended, leads to a PLAY message
            // 50 ms later.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(PLAYER_MSG_PLAY, 50);
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.i(TAG, "onError:" + what + ",extra:" + extra);
            // Returning false tells MediaPlayer the error was not handled, so it goes on to call
            // the completion listener.
            return false;
        }
    };

    public interface PlaybackListener {
        void onCompletion();
        void onPause();
        void onProgress(int position);
    }

    public MusicPlayerManager(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
        initPlayer();
    }

    /**
     * Resets and loads the path on an io thread; prepareAsync returns at once and onPrepared
     * continues the chain. onErrorComplete swallows a failing setDataSource, so a bad path leaves
     * the player unprepared and posts nothing.
     */
    public void prepareSource(final String path) {
        Completable observable = Completable.fromAction(new Action() {
            public void run() throws Exception {
                if (mediaPlayer != null) {
                    playbackEnded = false;
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                }
            }
        });
        observable.onErrorComplete().subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Chooses the seek target, then starts and schedules the first progress tick. Example with
     * startPosition 5000 and endPosition 60000: resumeFromSaved with resumePosition 30000 seeks to
     * 30000, while resumePosition 70000 falls outside and seeks to 5000. Runs on
     * Schedulers.single(), so it runs after a pausePlayback queued just before it.
     */
    public void startPlayback() {
        ActivityUtils.prepareForPlayback(activity);
        Completable observable = Completable.fromAction(new Action() {
            public void run() throws Exception {
                if (mediaPlayer != null && !isPlaying()) {
                    try {
                        if (resumeFromSaved && resumePosition >= startPosition && resumePosition <= endPosition) {
                            mediaPlayer.seekTo(resumePosition);
                        } else if (startPosition >= 0) {
                            mediaPlayer.seekTo(startPosition);
                        }

                        // Guards against a seek target at or past the end, which would stop again
                        // on the first tick.
                        if (getPlaybackPosition() >= endPosition) {
                            mediaPlayer.seekTo(startPosition);
                        }
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (handler != null) {
                    int currentPosition = getPlaybackPosition();
                    // computeProgressDelay keeps the first tick at most 300 ms away and no later
                    // than the expected time of reaching endPosition.
                    handler.sendMessageDelayed(handler.obtainMessage(PLAYER_MSG_UPDATE_PROGRESS, currentPosition), computeProgressDelay(currentPosition));
                }
            }
        });
        observable.onErrorComplete().subscribeOn(Schedulers.single()).subscribe();
    }

    /**
     * Keep-screen-on is cleared on the calling thread at once; the pause itself runs later on the
     * single scheduler. Progress ticks are not removed here, only by the PAUSE message.
     */
    public void pausePlayback() {
        ScreenOnManager.setKeepScreenOn(false, activity);
        Completable observable = Completable.fromAction(new Action() {
            public void run() throws Exception {
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.pause();
                        if (listener != null) {
                            listener.onPause();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        observable.onErrorComplete().subscribeOn(Schedulers.single()).subscribe();
    }

    /**
     * Marks the track ended so a later play request re-prepares, since a stopped MediaPlayer must
     * be prepared again before it can start.
     */
    public void stopPlayback() {
        Completable observable = Completable.fromAction(new Action() {
            public void run() throws Exception {
                try {
                    if (mediaPlayer != null) {
                        playbackEnded = true;
                        mediaPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
        });
        observable.onErrorComplete().subscribeOn(Schedulers.io()).subscribe();
        ScreenOnManager.setKeepScreenOn(false, activity);
    }

    /**
     * Posts a type 4 progress event with no track and the loaded track as target before tearing
     * down; releasePlayer clears pending messages again regardless of the first check.
     */
    public void release() {
        if (handler != null && currentTrack != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            MusicProgressEvent event = new MusicProgressEvent(null, 4);
            event.setTargetTrack(currentTrack);
            EventBus.getDefault().post(event);
        }
        releasePlayer();
    }

    public boolean isPlaying() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
        }
        return false;
    }

    /**
     * The handler is nulled first, so actions already queued on schedulers find no handler and
     * schedule no more ticks.
     */
    public void onDetach() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        currentTrack = null;
        releasePlayer();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The body of the progress loop: each UPDATE_PROGRESS message lands here and a new tick is
     * scheduled only while the player is playing, so a pause or stop ends the loop.
     */
    public void updateProgress(int position) {
        if (mediaPlayer != null && handler != null && position >= 0) {
            // Reached the end of a trimmed range: rewind if enabled and pause
            if (position >= endPosition && isTrimmed) {
                // Example with startPosition 5000 and endPosition 60000: a tick at 60010 on a
                // trimmed, enabled track seeks back to 5000, queues PAUSE and posts a type 3
                // event.
                if (currentTrack.enabled) {
                    mediaPlayer.seekTo(startPosition);
                }
                handler.sendEmptyMessage(PLAYER_MSG_PAUSE);
                EventBus.getDefault().post(new MusicProgressEvent(currentTrack, 3));
            }
            // The player may still report playing right after PAUSE is queued; the tick scheduled
            // below is then dropped, since the PAUSE message is handled first and removes pending
            // UPDATE_PROGRESS messages.
            if (isPlaying()) {
                int currentPosition = getPlaybackPosition();
                int progress = currentPosition < 0 ? 0 : currentPosition;
                handler.sendMessageDelayed(handler.obtainMessage(PLAYER_MSG_UPDATE_PROGRESS, progress), computeProgressDelay(progress));
                ScreenOnManager.setKeepScreenOn(true, activity);
                if (listener != null) {
                    // The listener gets the position carried by the message, not the fresh one
                    // read above.
                    listener.onProgress(position);
                }
            }
            // Posted on every tick, including the final one after the player has stopped.
            MusicProgressEvent event = new MusicProgressEvent(currentTrack, 2);
            event.setProgress(position);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Holds the manager only weakly, so queued messages do not keep it alive; messages arriving
     * after it is collected are dropped.
     */
    public static class PlayerHandler extends Handler {
        private WeakReference<MusicPlayerManager> ownerRef;

        PlayerHandler(MusicPlayerManager owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        public void handleMessage(Message msg) {
            MusicPlayerManager manager = (MusicPlayerManager) this.ownerRef.get();
            if (manager != null) {
                switch (msg.what) {
                    case MusicPlayerManager.PLAYER_MSG_PREPARE_PLAYER /*4096*/:
                        // The player is null after releasePlayer, so a new track load recreates
                        // it.
                        if (manager.mediaPlayer == null) {
                            manager.initPlayer();
                        }
                        manager.firstPrepare = true;
                        MusicTrack track = (MusicTrack) msg.obj;
                        manager.currentTrack = track;
                        manager.hasStartOffset = track.fadeIn > 0;
                        manager.startPosition = track.fadeIn;
                        manager.endPosition = track.trimStart;
                        // Example: trimStart 180000 with duration 180050 differs by 50, so the
                        // range is untrimmed; trimStart 120000 makes it trimmed.
                        manager.isTrimmed = Math.abs(track.trimStart - track.duration) > 100;
                        manager.prepareSource(track.filePath);
                        return;
                    case MusicPlayerManager.PLAYER_MSG_PLAY /*4097*/:
                        manager.startPlayback();
                        return;
                    case MusicPlayerManager.PLAYER_MSG_PAUSE /*4098*/:
                        removeMessages(MusicPlayerManager.PLAYER_MSG_UPDATE_PROGRESS);
                        manager.pausePlayback();
                        return;
                    case MusicPlayerManager.PLAYER_MSG_STOP /*4099*/:
                        removeMessages(MusicPlayerManager.PLAYER_MSG_UPDATE_PROGRESS);
                        manager.stopPlayback();
                        return;
                    case MusicPlayerManager.PLAYER_MSG_UPDATE_PROGRESS /*4100*/:
                        // Clearing pending ticks first keeps a single tick chain, since
                        // startPlayback, resumePlayback and playFrom each schedule one.
                        removeMessages(MusicPlayerManager.PLAYER_MSG_UPDATE_PROGRESS);
                        try {
                            manager.updateProgress(((Integer) msg.obj).intValue());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Frees any existing player and builds a new one with the three listeners attached;
     * prepareSource silently does nothing if no player exists.
     */
    public final void initPlayer() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
            } catch (Exception e) {
            }
            this.mediaPlayer = null;
        }
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(3);
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.mediaPlayer.setOnPreparedListener(this.preparedListener);
    }

    /**
     * Pending messages are cleared synchronously, but stop, reset and release run later on an io
     * thread, so mediaPlayer stays non-null briefly after this returns.
     */
    private void releasePlayer() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        Completable observable = Completable.fromAction(new Action() {
            public void run() throws Exception {
                if (mediaPlayer != null) {
                    try {
                        try {
                            // Stop may throw if the player was never started; the failure is
                            // caught so that reset and release still run.
                            mediaPlayer.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        // currentTrack is cleared only if reset and release both succeed.
                        currentTrack = null;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        observable.onErrorComplete().subscribeOn(Schedulers.io()).subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicTrackEvent event) {
        Log.d(TAG, "[onEventMainThread] " + event.getEventType());
        MusicTrack track = event.getTrack();
        MusicProgressEvent progressEvent;
        switch (event.getEventType()) {
            // Play request: starts a different track from scratch, or continues the loaded one.
            case 1:
                if (track != null && !this.released && this.handler != null) {
                    MusicTrack musicTrack = this.currentTrack;
                    // When switching tracks, a type 4 event naming the old track as target is
                    // posted before the new one is prepared.
                    if (musicTrack != null && !isCurrentTrack(track)) {
                        progressEvent = new MusicProgressEvent(track, 4);
                        progressEvent.setTargetTrack(this.currentTrack);
                        EventBus.getDefault().post(progressEvent);
                    }
                    // The same track is already loaded: re-prepare if it ended, otherwise continue
                    // from where it paused.
                    if (isCurrentTrack(track) && this.mediaPlayer != null) {
                        if (this.playbackEnded) {
                            prepareSource(this.currentTrack.filePath);
                            return;
                        } else {
                            resumePlayback();
                            return;
                        }
                    }
                    this.handler.sendMessage(this.handler.obtainMessage(PLAYER_MSG_PREPARE_PLAYER, track));
                    return;
                }
                return;
            // Pause applies only when the event names the loaded track.
            case 2:
                if (track == null || this.handler == null) {
                    return;
                }
                if (isCurrentTrack(track)) {
                    this.handler.sendMessage(this.handler.obtainMessage(PLAYER_MSG_PAUSE));
                    return;
                }
                return;
            // Stop applies whatever track the event carries.
            case 3:
                stopPlayback();
                return;
            // Event types 4, 5 and 6 map to handleTrackAction actions 1, 2 and 3.
            case 4:
                handleTrackAction(track, 1);
                return;
            case 5:
                handleTrackAction(track, 2);
                return;
            case 6:
                handleTrackAction(track, 3);
                return;
            case 7:
                applyVolume(track);
                return;
            default:
                return;
        }
    }

    /**
     * Re-reads the range from the event's track, but only when it matches the loaded track. Action
     * 1 restarts from startPosition, action 2 plays the last three seconds before endPosition,
     * action 3 starts at the track's fadeOut; any other action only updates the range.
     */
    private void handleTrackAction(MusicTrack track, int action) {
        if (track != null) {
            if (isCurrentTrack(track)) {
                this.startPosition = track.fadeIn;
                this.endPosition = track.trimStart;
                // Duration is taken from the player when onPrepared has not yet stored one.
                if (this.duration <= 0) {
                    this.duration = this.mediaPlayer.getDuration();
                }
                this.isTrimmed = Math.abs(this.endPosition - this.duration) > 100;
                this.hasStartOffset = this.startPosition > 0;
                if (action == 1) {
                    this.resumeFromSaved = false;
                } else if (action != 2) {
                    if (action != 3) {
                        return;
                    }
                    this.resumeFromSaved = true;
                    this.resumePosition = track.fadeOut;
                } else {
                    this.resumeFromSaved = false;
                    pausePlayback();
                    // Example: endPosition 20000 plays from 17000; endPosition 2000 gives -1000,
                    // which playFrom raises to startPosition.
                    playFrom(this.endPosition - 3000);
                    return;
                }
                // Pause and start both run on Schedulers.single(), so the pause finishes before
                // the new start.
                pausePlayback();
                startPlayback();
            }
        }
    }

    // Starts playback at the given position, but never before the start position
    private void playFrom(final int position) {
        // Unlike startPlayback, it schedules a progress tick only when the player was idle and
        // this call started it.
        ActivityUtils.prepareForPlayback(this.activity);
        Completable observable = Completable.fromAction(new Action() {
            public void run() throws Exception {
                if (mediaPlayer != null && !isPlaying()) {
                    try {
                        if (position >= startPosition) {
                            mediaPlayer.seekTo(position);
                        } else {
                            mediaPlayer.seekTo(startPosition);
                        }
                        mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    if (handler != null) {
                        int currentPosition = getPlaybackPosition();
                        handler.sendMessageDelayed(handler.obtainMessage(PLAYER_MSG_UPDATE_PROGRESS, currentPosition), computeProgressDelay(currentPosition));
                    }
                }
            }
        });
        observable.onErrorComplete().subscribeOn(Schedulers.single()).subscribe();
    }

    /**
     * Continues from the current position, rewinding to startPosition only when at or past
     * endPosition; a tick is scheduled even if the player was already playing.
     */
    public void resumePlayback() {
        ActivityUtils.prepareForPlayback(this.activity);
        Completable observable = Completable.fromAction(new Action() {
            public void run() throws Exception {
                if (mediaPlayer != null && !isPlaying()) {
                    try {
                        if (getPlaybackPosition() >= endPosition) {
                            mediaPlayer.seekTo(startPosition);
                        }
                        mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                int currentPosition = getPlaybackPosition();
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(PLAYER_MSG_UPDATE_PROGRESS, currentPosition), computeProgressDelay(currentPosition));
                }
            }
        });
        observable.onErrorComplete().subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Returns -1 when the player's state does not allow reading the position; updateProgress
     * ignores negative positions.
     */
    private int getPlaybackPosition() {
        try {
            return this.mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    /**
     * Delay until the next tick: endPosition minus position, kept between 0 and 300. Example with
     * endPosition 10000: position 9850 gives 150, 5000 gives 300, 10200 gives 0.
     */
    private long computeProgressDelay(int position) {
        long delay = 0;
        try {
            delay = (long) (this.endPosition - position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (delay <= 300) {
            if (delay < 0) {
                delay = 0;
            }
        } else {
            delay = 300;
        }
        return delay;
    }

    /**
     * Matches on name, author and trimEnd only, so a track whose range fields changed still counts
     * as the loaded one.
     */
    private boolean isCurrentTrack(MusicTrack track) {
        MusicTrack musicTrack = this.currentTrack;
        if (musicTrack == null || !musicTrack.name.equals(track.name) || !this.currentTrack.author.equals(track.author) || this.currentTrack.trimEnd != track.trimEnd) {
            return false;
        }
        return true;
    }

    /**
     * The stored volume is applied equally to the left and right channels.
     */
    private void applyVolume(MusicTrack track) {
        if (this.mediaPlayer != null && track != null) {
            this.volume = track.volume;
            this.mediaPlayer.setVolume(volume, volume);
        }
    }
}
