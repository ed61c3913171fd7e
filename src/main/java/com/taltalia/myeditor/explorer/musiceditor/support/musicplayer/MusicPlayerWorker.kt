/*
 * Runs one shared MediaPlayer on its own handler thread, so play, resume, pause, stop and error
 * recovery happen one after another instead of on the caller's thread. Each public control call
 * wraps optional before and after tasks in an event object and posts it to MessageHandler.
 * MessageHandler runs the before task, drives the player, updates PlaybackState and then runs the
 * after task. While playback runs, ProgressHandler on the main looper polls the position every 300
 * ms and reports it through the listener until cancelProgressUpdates ends the loop. Player errors
 * become error messages that rebuild the player from the saved PlaybackState, and the worker is
 * created lazily through the companion and ended by release.
 */
package com.taltalia.myeditor.explorer.musiceditor.support.musicplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event.ErrorEvent
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event.MessageEvent
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event.PlayEvent
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event.PlaybackEvent
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event.ReadyEvent
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.event.StopEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 播放器控制类，使用单线程进行
 */
class MusicPlayerWorker private constructor(name: String) : HandlerThread(name), LifecycleObserver {
    /**
     * Guards init() so the player and thread are set up only once for each worker object.
     */
    private var initialized = false
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * The last position passed to onProgress, read and written on the main thread; it is the base
     * for the estimate used when a position read fails.
     */
    private var lastProgress = 0
    /**
     * Created in init() only after start(), because the worker thread's looper exists only once
     * the thread runs.
     */
    private lateinit var handler: MessageHandler
    /**
     * Bound to the main looper, so progress ticks and their reschedules all run on the main
     * thread, in a queue separate from the worker's.
     */
    private val progressHandler = ProgressHandler(Looper.getMainLooper())
    /**
     * A snapshot of what should be playing, kept so an error message can rebuild the player: the
     * path, a STATE_ value and a position used when resuming.
     */
    private val playbackState = PlaybackState("", 0, 0)
    /**
     * Counts player errors; every non-error message the worker handles sets it back to 0, so the
     * limit applies only within an unbroken run of errors.
     */
    private var errorCount = 0
    /**
     * The what of the latest control message sent, or -1 before the first one.
     */
    private var pendingWhat = -1
    private var playing = false
    /**
     * The latest progress-reading coroutine, replaced on each tick so cancelProgressUpdates and
     * release can cancel the one in flight.
     */
    private var job: Job? = null
    /**
     * MainScope runs on the main dispatcher, and the progress coroutine leaves it only for the
     * position read.
     */
    private val scope: CoroutineScope = MainScope()

    var listener: PlayerCallback? = null

    private fun resetPending(what: Int) {
        // Drops worker messages of the previous kind that are still queued, so rapid calls
        // collapse: two quick play calls leave only the second play if the first was not yet
        // handled. Error messages (5) and the -1 start value are never removed this way.
        if (pendingWhat != 5 && pendingWhat != -1) {
            // 避免有延时的Message发送出来，这里停止发送
            handler.removeMessages(pendingWhat)
        }
        pendingWhat = what
    }

    /**
     * 释放MediaPlayer
     */
    private fun releasePlayer() {
        // Stop and release share one try, so any exception is only printed and the caller carries
        // on.
        try {
            mediaPlayer.stop()
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化MediaPlayer
     */
    private fun initMediaPlayer(){
        mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
        mediaPlayer.isLooping = false
        mediaPlayer.setOnCompletionListener(completionListener)
        mediaPlayer.setOnErrorListener(errorListener)
    }

    /**
     * 获取当前播放进度
     */
    private fun getCurrentPosition(): Int {
        // Returns 0 when the player cannot report a position in its current state, instead of
        // throwing to the caller.
        return try {
            mediaPlayer.currentPosition
        } catch (e: IllegalStateException) {
            0
        }
    }

    private fun sendResetEvent() {
        // A queued pause (READY) or stop stays queued so it still runs after the recovery; any
        // other pending kind, such as a queued play or resume, is removed and ERROR becomes the
        // pending kind.
        if (pendingWhat != MSG_WHAT_READY && pendingWhat != MSG_WHAT_STOP) {
            resetPending(MSG_WHAT_ERROR)
        }
        val errorEvent = ErrorEvent()
        val msg = Message.obtain(handler, MSG_WHAT_ERROR, errorEvent)
        handler.sendMessage(msg)
    }

    private fun init() {
        if (!initialized) {
            initialized = true
            initMediaPlayer()
            // start() must come before looper is read, because HandlerThread hands out its looper
            // only after the thread has started, and then waits until the looper is ready.
            start()
            handler = MessageHandler(looper)
        }
    }

    /**
     * 跳转至播放进度
     */
    fun seekTo2(position: Int) {
        try {
            // Runs on the caller's thread, not through the worker queue, so it is not ordered with
            // queued play or pause messages; failures are only printed.
            mediaPlayer.seekTo(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 暂停播放
     */
    fun pause2(playEvent: ReadyEvent = ReadyEvent(), preTask: Runnable = Runnable {}, afterTask: Runnable = Runnable {}) {
        // The pause travels as a READY event, and the event's isEnabled decides in the handler
        // whether onStop is reported.
        resetPending(MSG_WHAT_READY)
        playEvent.startAction = preTask
        playEvent.endAction = afterTask
        val message = Message.obtain(handler, MSG_WHAT_READY, playEvent)
        handler.sendMessage(message)
    }

    /**
     * 播放音乐
     */
    fun play(path: String?, preTask: Runnable = Runnable {}, afterTask: Runnable = Runnable {}) {
        resetPending(MSG_WHAT_PLAY)
        // Saved at once on the calling thread so the state is current before the worker gets the
        // message; with a null path the worker runs only the before and after tasks.
        path?.let {
            playbackState.path = it
            playbackState.state = STATE_PLAY
            playbackState.progress = 0
        }
        val playEvent = MessageEvent()
        playEvent.text = path
        playEvent.startAction = preTask
        playEvent.endAction = afterTask
        val message = Message.obtain(handler, MSG_WHAT_PLAY, playEvent)
        handler.sendMessage(message)
    }

    /**
     * 恢复播放
     */
    fun resume(preTask: Runnable = Runnable {}, afterTask: Runnable = Runnable {}) {
        resetPending(MSG_WHAT_RESUME)
        val playEvent = PlayEvent()
        playEvent.startAction = preTask
        playEvent.endAction = afterTask
        val message = Message.obtain(handler, MSG_WHAT_RESUME, playEvent)
        handler.sendMessage(message)
    }

    /**
     * 播放进度发生改变
     */
    private inner class ProgressHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Each tick starts one coroutine and records it in job; the read moves to IO so a slow
            // player call does not hold the main thread.
            job = scope.launch {
                withContext(Dispatchers.IO) {
                    val progress = try {
                        // If the read throws, including on the 300 ms timeout, the position is
                        // estimated as one tick past the last: lastProgress 1200 gives 1500.
                        withTimeout(300) {
                            getCurrentPosition()
                        }
                    } catch (e: Exception) {
                        lastProgress + 300
                    }
                    withContext(Dispatchers.Main) {
                        listener?.onProgress(progress)
                        lastProgress = progress
                        // Rescheduling here makes polling a self-sustaining loop that ends only
                        // through cancelProgressUpdates or release.
                        progressHandler.sendEmptyMessageDelayed(MSG_WHAT_PROGRESS, 300)
                    }
                }
            }
        }
    }

    /**
     * 停止获取播放位置
     */
    fun cancelProgressUpdates() {
        // Clears a tick already queued on the main looper immediately, from whichever thread calls
        // this.
        progressHandler.removeMessages(MSG_WHAT_PROGRESS)
        // Repeated on the main thread, where ticks are posted, so a read still in flight ends too.
        progressHandler.post {
            job?.cancel()
            progressHandler.removeMessages(MSG_WHAT_PROGRESS)
        }
    }

    /**
     * 停止播放，Mediaplayer还能工作
     */
    fun stop2(preTask: Runnable = Runnable {}, afterTask: Runnable = Runnable {}) {
        resetPending(MSG_WHAT_STOP)
        val playEvent = StopEvent()
        playEvent.startAction = preTask
        playEvent.endAction = afterTask
        val message = Message.obtain(handler, MSG_WHAT_STOP, playEvent)
        handler.sendMessage(message)
    }

    /**
     * 是否处于播放状态
     */
    fun isPlaying(): Boolean {
        // Asks the player directly instead of the playing field, and reports false when the player
        // cannot answer in its current state.
        return try {
            mediaPlayer.isPlaying
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * 错误发生
     */
    private val errorListener = MediaPlayer.OnErrorListener { player, what, extra ->
        return@OnErrorListener if (errorCount < 3) {
            errorCount++
            sendResetEvent()
            true
        } else {
            false
        }
    }

    /**
     * 播放完成事件
     */
    private val completionListener: MediaPlayer.OnCompletionListener = MediaPlayer.OnCompletionListener {
        // Ends the progress loop when the track finishes and reports the finish through onPlay.
        cancelProgressUpdates()
        listener?.onPlay()
    }

    init {
        // This block must stay below errorListener and completionListener, because properties and
        // init blocks run in source order and initMediaPlayer passes both listeners to the player.
        init()
    }

    /**
     * 生命周期销毁时释放播放器
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }

    /**
     * 释放播放API
     */
    fun release() {
        // Polling is stopped before the player is released; quit() then ends the worker looper,
        // and any control messages still queued are not handled; clearing instance lets the next
        // requireInstance build a fresh worker.
        playing = false
        job?.cancel()
        cancelProgressUpdates()
        releasePlayer()
        quit()
        instance = null
    }

    private inner class MessageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val playEvent = msg.obj
            // Messages whose obj is not a PlaybackEvent are ignored entirely, without running any
            // before or after task.
            if (playEvent !is PlaybackEvent) {
                return
            }
            // The before task runs on the worker thread ahead of the player call; the after task
            // runs at the end for every handled kind, even after a caught exception.
            playEvent.startAction.run()
            // Any non-error message ends a run of errors, so the next player error gets three
            // fresh retries.
            if (msg.what != MSG_WHAT_ERROR) {
                errorCount = 0
            }
            when (msg.what) {
                MSG_WHAT_PLAY -> {
                    // An event of the wrong class for its what skips the player step but still
                    // runs its after task.
                    if (playEvent !is MessageEvent) {
                        playEvent.endAction.run()
                        return
                    }
                    val path = playEvent.text
                    try {
                        if (path !== null) {
                            playbackState.path = path
                            playbackState.state = STATE_PLAY
                            playbackState.progress = 0
                            playing = true
                            cancelProgressUpdates()
                            // Posted behind the cancel above, which would otherwise remove this tick.
                            progressHandler.post { progressHandler.sendEmptyMessageDelayed(MSG_WHAT_PROGRESS, 300) }
                            mediaPlayer.stop()
                            // reset returns the player to the idle state so setDataSource is
                            // accepted, and prepare blocks this worker thread until the source is
                            // ready.
                            mediaPlayer.reset()
                            mediaPlayer.setDataSource(path)
                            mediaPlayer.prepare()
                            mediaPlayer.start()
                        }
                    } catch (e: Exception) {
                        // A failure while loading or starting sets the state to STOP so a later
                        // error rebuild does not restart it, ends polling and reports onStop.
                        playing = false
                        playbackState.state = STATE_STOP
                        cancelProgressUpdates()
                        listener?.onStop()
                        e.printStackTrace()
                    }
                }
                MSG_WHAT_RESUME -> {
                    if (playEvent !is PlayEvent) {
                        playEvent.endAction.run()
                        return
                    }
                    try {
                        playbackState.state = STATE_RESUME
                        // Saved as the point an error rebuild seeks back to for the RESUME state.
                        playbackState.progress = getCurrentPosition()
                        playing = true
                        mediaPlayer.seekTo(getCurrentPosition())
                        mediaPlayer.start()
                        cancelProgressUpdates()
                        // Polling restarts as in play: cancel first, then post the new first tick
                        // behind the cancel.
                        progressHandler.post { progressHandler.sendEmptyMessageDelayed(MSG_WHAT_PROGRESS, 300) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MSG_WHAT_READY -> {
                    if (playEvent !is ReadyEvent) {
                        playEvent.endAction.run()
                        return
                    }
                    try {
                        playbackState.state = STATE_PAUSE
                        playbackState.progress = getCurrentPosition()
                        playing = false
                        cancelProgressUpdates()
                        mediaPlayer.pause()
                        // onStop is reported only if the event's isEnabled is true, so a caller
                        // can pause without notifying the listener.
                        if (playEvent.isEnabled) listener?.onStop()
                    } catch (e: Exception) {
                        playing = false
                        e.printStackTrace()
                    }
                }
                MSG_WHAT_STOP -> {
                    if (playEvent !is StopEvent) {
                        playEvent.endAction.run()
                        return
                    }
                    try {
                        playbackState.state = STATE_STOP
                        playbackState.progress = 0
                        playing = false
                        cancelProgressUpdates()
                        // The player is only stopped and keeps its source; a later play resets and
                        // prepares it again.
                        mediaPlayer.stop()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MSG_WHAT_ERROR -> {
                    if (playEvent !is ErrorEvent) {
                        playEvent.endAction.run()
                        return
                    }
                    try {
                        // Rebuilds from the snapshot: reset, reload the same path and prepare,
                        // then restore by state. RESUME seeks to the saved progress before
                        // starting, PAUSE starts and pauses at once so the player sits paused, and
                        // STOP leaves it only prepared.
                        playing = false
                        mediaPlayer.reset()
                        // With no saved path the player is only reset and left idle.
                        if (!TextUtils.isEmpty(playbackState.path)) {
                            mediaPlayer.setDataSource(playbackState.path)
                            mediaPlayer.prepare()
                            when (playbackState.state) {
                                STATE_PLAY -> {
                                    mediaPlayer.start()
                                    playing = true
                                    progressHandler.sendEmptyMessageDelayed(MSG_WHAT_PROGRESS, 300)
                                }
                                STATE_RESUME -> {
                                    mediaPlayer.seekTo(playbackState.progress)
                                    mediaPlayer.start()
                                    playing = true
                                    progressHandler.sendEmptyMessageDelayed(MSG_WHAT_PROGRESS, 300)
                                }
                                STATE_PAUSE -> {
                                    mediaPlayer.start()
                                    mediaPlayer.pause()
                                    playing = false
                                    cancelProgressUpdates()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failed rebuild counts as one more error toward the limit checked in
                        // errorListener.
                        errorCount++
                        playing = false
                        e.printStackTrace()
                    }
                }
            }
            playEvent.endAction.run()
        }
    }

    companion object {
        /**
         * Cleared by release, so the next request builds a new worker, because a quit handler
         * thread cannot be started again.
         */
        private var instance: MusicPlayerWorker? = null

        // MessageHandler message identification
        private const val MSG_WHAT_PLAY = 0
        private const val MSG_WHAT_RESUME = 1
        private const val MSG_WHAT_READY = 2
        private const val MSG_WHAT_STOP = 3
        /**
         * Used only on progressHandler's main-looper queue, never on the worker's queue.
         */
        private const val MSG_WHAT_PROGRESS = 4
        /**
         * resetPending compares against the literal 5, so a change to this value must also be made
         * in that check.
         */
        private const val MSG_WHAT_ERROR = 5

        /**
         * Values for PlaybackState.state; the error rebuild reads them to choose how to restore
         * playback.
         */
        private const val STATE_PLAY = 0
        private const val STATE_RESUME = 1
        private const val STATE_PAUSE = 2
        private const val STATE_STOP = 3

        private val orCreateInstance: MusicPlayerWorker?
            /**
             * 创建Worker线程
             */
            get() {
                // Creates the worker on first use, and its constructor also starts the thread.
                if (instance == null) {
                    instance = MusicPlayerWorker("MusicPlayer")
                }
                return instance
            }

        fun requireInstance(): MusicPlayerWorker {
            // Never null here, because the getter assigns instance before returning it.
            return orCreateInstance!!
        }

        /** Same shared worker as requireInstance. */
        @JvmStatic
        fun getInstance(): MusicPlayerWorker = requireInstance()
    }

    /** Sets the one listener of the shared worker (replaces the one set before). */
    fun setPlayerCallback(callback: PlayerCallback?) {
        // The listener is called from more than one thread: onProgress on the main thread, onStop
        // from the worker thread, and onPlay from the player's completion callback.
        listener = callback
    }

    /** Same as pause2 with the default event and no extra tasks. */
    fun pause() = pause2()

    /** Same as seekTo2. */
    fun seekTo(position: Int) = seekTo2(position)

    /**
     * 播放状态
     */
    private class PlaybackState(var path: String,
                                var progress: Int,
                                var state: Int)
}
