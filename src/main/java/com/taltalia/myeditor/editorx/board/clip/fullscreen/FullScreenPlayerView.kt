/*
 * Moves the editor's existing player view into a full-screen board and offers play/pause, a seek
 * bar and a scale toggle for it. The init block binds the views, takes the player view from its
 * old parent, wires the listeners and shows the starting time and progress. Playback commands go
 * to the core of the project that PlayerHost returns, and progressListener feeds core events back
 * through updateProgress and the play button's selected flag. On destroy, releasePlayerView puts
 * the player view back into the parent it was taken from.
 */
package com.taltalia.myeditor.editorx.board.clip.fullscreen

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import com.taltalia.mobile.engine.project.EngineProject
import com.taltalia.mobile.engine.project.player.PlayerApi
import com.taltalia.mobile.engine.project.player.PlayerStateHandler
import com.taltalia.myeditor.R
import com.taltalia.myeditor.common.LogUtilsV2
import com.taltalia.myeditor.editorx.board.BaseBoard
import com.taltalia.myeditor.editorx.controller.base.PlayerSurfaceHost
import com.taltalia.myeditor.editorx.player.EditorPlayerView
import com.taltalia.myeditor.util2.TimeFormatter
import com.galtafen.framework.VersionInfo
import com.galtafen.framework.timer.ClickBinder

/**
 * The editView is only read for its playerView, and host supplies the project, the starting
 * position and the scale toggle.
 */
class FullScreenPlayerView(context: Context, private var editView: PlayerSurfaceHost, private var host: PlayerHost?) : BaseBoard(context) {
    //编辑页播放器容器
    private var playerParent: ViewGroup? = null

    //播放器
    private var playerView: EditorPlayerView? = null

    /**
     * Views bound in bindViews. Each stays null if its id is not found in the layout, and every
     * use goes through a safe call.
     */
    private var playerContainer: FrameLayout? = null
    private var rootLayout: ConstraintLayout? = null
    private var rootBgView: View? = null
    private var leftTimeView: AppCompatTextView? = null
    private var rightTimeView: AppCompatTextView? = null
    private var seekBar: SeekBar? = null
    private var foreColorView: PlayerForeColorView? = null
    private var playButton: AppCompatImageView? = null
    private var scaleButton: AppCompatImageView? = null
    private var scaleCoverView: View? = null

    /**
     * Project length from effectModel, or 0 when there is no project. It scales between seek bar
     * percent and playback position.
     */
    private var duration: Int = 0
    /**
     * True only while the user drags the seek bar. This keeps the progress set by updateProgress
     * from being sent back to the core as a seek.
     */
    private var seeking: Boolean = false
    /**
     * Set by the first play of a ready core, so that later plays go on from the paused position.
     */
    private var played: Boolean = false
    /**
     * Last position from updateProgress, in the same unit as duration. The play button resumes
     * from here.
     */
    var currentProgress: Int = 0
        private set

    private var coverView: AppCompatTextView? = null

    override fun getLayoutId(): Int {
        return R.layout.editorx_clip_full_screen_player_layout
    }


    /**
     * Order matters here. bindViews must run first because attachPlayerView uses the bound
     * containers. initPlaybackState sets the seek bar after its listener exists, but seeking is
     * still false, so nothing is sent to the core.
     */
    init {
        val root = contentView
        bindViews(root)
        attachPlayerView()
        setupListeners()
        initPlaybackState()
    }




    private fun bindViews(root: View) {
        rootLayout = root.findViewById(R.id.full_screen_root)
        rootBgView = root.findViewById(R.id.full_screen_root_bg)
        playerContainer = root.findViewById(R.id.full_screen_player_container)
        playButton = root.findViewById(R.id.full_screen_play_btn)
        scaleButton = root.findViewById(R.id.full_screen_scale_btn)
        scaleCoverView = root.findViewById(R.id.full_screen_sacle_btn_cover)
        leftTimeView = root.findViewById(R.id.full_screen_left_time)
        rightTimeView = root.findViewById(R.id.full_screen_right_time)
        seekBar = root.findViewById(R.id.full_screen_progressbar)
        foreColorView = root.findViewById(R.id.full_screen_force_color_view)
        coverView = root.findViewById(R.id.full_screen_cover_view)
        foreColorView?.let {
            val backColor = ContextCompat.getColor(root.context, R.color.veds_color_bg_black_3)
            it.setState(backColor, host?.getProject()?.effectModel?.canvasSize)
        }
    }

    private fun attachPlayerView() {
        // If there is no player view, or it has no parent, nothing is moved and playerView and
        // playerParent stay null. releasePlayerView then does nothing. The cover state is still
        // set when the parent is missing.
        val pv = editView.playerView ?: return
        pv.setCoverState(true)
        val oldParent = pv.parent ?: return
        playerView = pv
        playerParent = oldParent as ViewGroup
        playerParent?.removeView(pv)
        playerContainer?.addView(pv)
        coverView?.setBackgroundResource(
            if (VersionInfo.getInstance().isInternalBuild)
                R.drawable.editorx_india_video_full_screen_bitmap

            else
                R.drawable.editorx_video_full_screen_bitmap
        )
    }

    private fun setupListeners() {

        // A null listener still makes the background clickable, so taps on it trigger nothing.
        rootBgView?.setOnClickListener(null)
        ClickBinder.bind(
            object : ClickBinder.ClickCallback<Any?> {
                override fun onClicked(o: Any?) {
                    val bt = playButton ?: return
                    LogUtilsV2.d("FullScreenPlayerView : PlayBtnClick mPlayBtn?.isSelected = ${playButton?.isSelected}")

                    // A selected button pauses. Otherwise a ready core plays the full screen
                    // source, the first time from 0 and after a pause from the current position
                    // (from 0 again once playback has reached the end), and one that is not ready
                    // just calls play().
                    if (bt.isSelected) {
                        host?.getProject()?.status?.core?.pause()
                    } else {
                        val core = host?.getProject()?.status?.core
                        if (core != null && core.isReady) {
                            // Already prepared: start or go on for the full screen source
                            host?.getProject()?.status?.core?.startPlaybackWithFlag(
                                if (played && currentProgress < duration) currentProgress else 0,
                                PlayerApi.PlayerCore.PlaySource.FULL_SCREEN,
                                true,
                                host?.getProject()
                            )
                            played = true
                        } else {
                            host?.getProject()?.status?.core?.play()
                        }
                    }
                }
            },
            playButton
        )

        // The scale action is bound to the cover view laid over the scale button, not to the
        // button itself.
        ClickBinder.bind(object : ClickBinder.ClickCallback<Any?> {
            override fun onClicked(o: Any?) {
                host?.toggleScale()
            }
        }, scaleCoverView)


        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seeking) {
                    val core = host?.getProject()?.status?.core
                    if (core != null) {
                        // Maps a 0–100 percent to a position. For example, progress 25 with
                        // duration 8000 gives 25 * 8000 / 100 = 2000.
                        val progressTarget = progress * duration / 100
                        core.startPlayback(progressTarget, PlayerApi.PlayerCore.PlaySource.FULL_SCREEN, host?.getProject())
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
            }
        }
        )
    }

    private fun initPlaybackState() {
        // Format calls divide by 1000 before formatting, so 8000 shows as TimeFormatter's text for
        // 8.
        duration = host?.getProject()?.effectModel?.getDuration() ?: 0
        rightTimeView?.text = TimeFormatter.formatDuration(duration / 1000)

        val pos = host?.getPosition()

        // The duration > 0 check avoids dividing by zero. The percent is truncated, so pos 2999
        // with duration 12000 gives 24.
        if (pos != null && duration > 0) {
            seekBar?.progress = pos * 100 / duration
            updateProgress(pos)
        }
    }

    /**
     * This is the single place that stores currentProgress and updates the left time and seek bar.
     * With a zero duration only currentProgress changes.
     */
    private fun updateProgress(progress: Int) {
        currentProgress = progress
        if (duration > 0) {
            leftTimeView?.text = TimeFormatter.formatDuration(progress / 1000)
            seekBar?.progress = progress * 100 / duration
        }
    }

    override fun onCreate() {

    }

    override fun onDestroy() {
        releasePlayerView()
    }

    /**
     * Clears the play button's selected state when the board pauses. Nothing is sent to the core.
     */
    override fun onPause() {
        super.onPause()
        val playBtn = playButton ?: return
        if (playBtn.isSelected) playBtn.setSelected(false)
    }


    /**
     * The host must give the current project on every call, because each action fetches the core
     * again instead of keeping it.
     */
    interface PlayerHost {
        fun getPosition(): Int?
        fun getProject(): EngineProject?
        fun toggleScale()
    }


    /**
     * Maps core callbacks to the UI. onStart only logs. onPause stores the progress and marks the
     * play button selected. onSeek and onStop store the progress and clear that mark.
     */
    val progressListener: PlayerStateHandler = object : PlayerStateHandler() {
        override fun onStart(progress: Int, seekBoy: PlayerApi.PlayerCore.PlaySource) {
            LogUtilsV2.d("FullScreenPlayerView : onPlayerReady progress = $progress")

        }

        override fun onPause(progress: Int, seekBoy: PlayerApi.PlayerCore.PlaySource) {
            LogUtilsV2.d("FullScreenPlayerView : onPlayerReady progress = $progress")
            updateProgress(progress)
            playButton?.let {
                if (!it.isSelected) {
                    it.isSelected = true
                }
            }
        }

        override fun onSeek(progress: Int, seekBoy: PlayerApi.PlayerCore.PlaySource) {
            LogUtilsV2.d("FullScreenPlayerView : onPlayerPause progress = $progress")
            updateProgress(progress)
            playButton?.let {
                if (it.isSelected) it.setSelected(false)
            }
        }

        override fun onStop(progress: Int, seekBoy: PlayerApi.PlayerCore.PlaySource) {
            LogUtilsV2.d("FullScreenPlayerView : onPlayerStop progress = $progress")
            updateProgress(progress)
            playButton?.let {
                if (it.isSelected) it.setSelected(false)
            }
        }

    }

    /**
     * Restores the player view only when attachPlayerView took it and the container still has a
     * child. It re-adds the view at index 0 of the old parent, so it is drawn below that parent's
     * other children.
     */
    fun releasePlayerView() {
        if (playerView != null && playerParent != null) {
            if (playerContainer!!.childCount > 0) {
                playerView!!.setCoverState(false)
                playerContainer!!.removeView(playerView)
                playerParent!!.addView(playerView, 0)
            }
        }
    }
}
