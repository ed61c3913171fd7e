/*
 * Describes the editor's preview player. It takes a storyboard and a PlayerSurface, reports sizes,
 * exposes ObserverLists for state, rect and progress listeners, and has a nested PlayerCore that
 * does playback and seeking. Most default methods are other names that forward straight to
 * getCore, getStateHandlers, getRectListeners, getStoryboardSize or getPreviewSize, so an
 * implementation only supplies the abstract members. The layout checks derive orientation from the
 * storyboard size, and the time helpers go through getCore.
 */
package com.taltalia.mobile.engine.project.player;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.project.EngineProject;

import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QBitmap;

public interface PlayerApi {
    /**
     * 设置播放器资源
     */
    void setStoryboard(QStoryboard mVMLStoryboard, int playMode);

     void updateStoryboard(QStoryboard storyboard);

    /**
     * 设置缩略图
     */
     void setThumbnail(int filePos, int times, QBitmap bitmap);

    /**
     * 设置预览显示容器
     */
    void attachSurface(PlayerSurface BUCCsurface, int duration);

    /**
     * 设置事件回调监听
     */
    void setEventListener(EventListener listener);

    /**
     *  预览区获取大小
     */
     VeMSize getPreviewSize();

	 VeMSize getStoryboardSize();
    /**
     * 是否可用
     *
     * @return true 可用
     */
     boolean isAvailable();

    /**
     * 获取 PlayerSurface
     *
     * @return PlayerSurface
     */
    PlayerSurface getPlayerSurface();

    /**
     * 刷新当前播放画面
     */
     void refresh();

     /**
      * getPlayerStateHandlers, getStateRegistry, getPlayerObservable, getPlayerObservers and
      * getPlayerObserver all return this same list.
      */
     ObserverList<PlayerStateHandler> getStateHandlers();

     /**
      * getRectObservable, getSizeObservable and getRectObserver all return this same list.
      */
     ObserverList<RectListener> getRectListeners();

     ObserverList<ProgressListener> getProgressListeners();

     /**
      * Every PlayerCore-returning alias below is a single call to this method, so whatever it
      * returns is what each alias returns.
      */
     com.taltalia.mobile.engine.project.player.PlayerCore getCore();

     /** The storyboard the player shows (null before setStoryboard). */
     QStoryboard getStoryboard();

     RefreshCallback getEngine();


     void destroy();

    void setPosition(int index);

    // ---- Names the editor callers use for the members above. ----

    default com.taltalia.mobile.engine.project.player.PlayerCore getPlayer() {
        return getCore();
    }

    default com.taltalia.mobile.engine.project.player.PlayerCore getPlayerControl() {
        return getCore();
    }

    default com.taltalia.mobile.engine.project.player.PlayerCore getPlayerController() {
        return getCore();
    }

    default com.taltalia.mobile.engine.project.player.PlayerCore getPlayerState() {
        return getCore();
    }

    /** Where the play cursor is (getPosition()). */
    default com.taltalia.mobile.engine.project.player.PlayerCore getCursorInfo() {
        return getCore();
    }

    default ObserverList<PlayerStateHandler> getPlayerStateHandlers() {
        return getStateHandlers();
    }

    default ObserverList<PlayerStateHandler> getStateRegistry() {
        return getStateHandlers();
    }

    default ObserverList<PlayerStateHandler> getPlayerObservable() {
        return getStateHandlers();
    }

    default ObserverList<RectListener> getRectObservable() {
        return getRectListeners();
    }

    default ObserverList<RectListener> getSizeObservable() {
        return getRectListeners();
    }

    /**
     * The stream size is the storyboard size, whereas the surface and canvas sizes below come from
     * the preview size.
     */
    default VeMSize getStreamSize() {
        return getStoryboardSize();
    }

    default VeMSize getSurfaceSize() {
        return getPreviewSize();
    }

    default VeMSize getCanvasSize() {
        return getPreviewSize();
    }

    default com.taltalia.mobile.engine.project.player.PlayerCore getPlayerCore() {
        return getCore();
    }

    default ObserverList<PlayerStateHandler> getPlayerObservers() {
        return getStateHandlers();
    }

    default ObserverList<PlayerStateHandler> getPlayerObserver() {
        return getStateHandlers();
    }

    default ObserverList<RectListener> getRectObserver() {
        return getRectListeners();
    }

    /** Length of the timeline in ms. */
    default int getDuration() {
        return getCore().getDuration();
    }

    /** Moves the play cursor (the player's own seek). */
    default void setPlayerTime(int time) {
        // Always tags the seek as PlaySource.PLAYER and passes a null project.
        getCore().seek(time, PlayerCore.PlaySource.PLAYER, null);
    }

    default void savePlayerPosition(int time) {
        // Only seeks through setPlayerTime; no separate saved position is kept.
        setPlayerTime(time);
    }

    default boolean isPortrait() {
        return isPortraitLayout();
    }

    /** The stream is wider than high. */
    default boolean isWideLayout() {
        VeMSize size = getStoryboardSize();
        // A null size counts as neither orientation. For example, 1920x1080 is wide, 1080x1920 is
        // portrait, and a square 1080x1080 gives false from both checks.
        return size != null && size.width > size.height;
    }

    /** The stream is higher than wide. */
    default boolean isPortraitLayout() {
        VeMSize size = getStoryboardSize();
        return size != null && size.height > size.width;
    }

    default void attachPlayer(PlayerSurface surface, int duration) {
        attachSurface(surface, duration);
    }

    /** Names callers use for the playback core (PlayEvent.PlaySource, Playback.PlaySource). */
    interface PlayEvent extends PlayerCore {
    }

    /**
     * Adds no members; like PlayEvent, it only lets callers write Playback.PlaySource, which names
     * the inherited PlayerCore.PlaySource.
     */
    interface Playback extends PlayerCore {
    }

    interface  PlayerCore {

         /**
          * Interface fields are implicitly public static final, so this is one lock object shared
          * by every PlayerCore implementation and caller, not one per instance.
          */
         Object lock=new Object();

        /**
         * 从Position 处开始播放
         */
         void startPlayback(int position, PlaySource playsource, EngineProject project);

         void startPlaybackWithFlag(int position, PlaySource playSource, boolean b, EngineProject project);

         /**
          * This four-argument overload just forwards to startPlaybackWithFlag, while the
          * three-argument startPlayback stays abstract, so implementers supply both.
          */
         default void startPlayback(int position, PlaySource playSource, boolean b, EngineProject project) {
             startPlaybackWithFlag(position, playSource, b, project);
         }

         /** Limits playback and seeking to [start, start + length] ms; length <= 0 clears the range. */
         void setPlayRange(int start, int length);

         /**
          * getPlayerPosition, getCurrentProgress, getCurrentPlayerTime, getPlayerCurrentTime and
          * getPosition all return getCurrentPosition unchanged.
          */
         default int getPlayerPosition() {
             return getCurrentPosition();
         }

         /** Moves the play cursor to position (ms), kept inside the timeline and the play range. */
         void seek(int position, PlaySource playSource, EngineProject project);

         default void seekTo(int position, PlaySource playSource, EngineProject project) {
             seek(position, playSource, project);
         }

         default int getCurrentProgress() {
             return getCurrentPosition();
         }

         default int getCurrentPlayerTime() {
             return getCurrentPosition();
         }

         default int getPlayerCurrentTime() {
             return getCurrentPosition();
         }

         default int getPosition() {
             return getCurrentPosition();
         }



         void rewind();

         void fastForward();

        /**
         * 获得当前播放位置
         */
         int getCurrentPosition();

        /**
         * 获得时间线总长
         */
         int getDuration();

        /**
         * 获得当前音量大小
         */
         int getVolume();

        /**
         * 是否初始化成功
         */
         boolean isReady();

        /**
         * 位置是否有效
         *
         * @param p 位置
         * @return true 有效
         */
         boolean isPositionValid(int p, int duration);

        /**
         * 是否正在播放
         */
         boolean isPlaying();

        /**
         * 暂停播放动作
         */
         boolean pause();


        /**
         * 开始播放动作
         */
         void play();

        /**
         * 设置播放音量
         */
         void setVolume(int volume);


        /**
         * Tags what triggered a playback action. startPlayback and seek take one, and every
         * PlayerStateHandler callback receives one too, so observers can tell, for example, a
         * TIME_LINE seek from a PLAYER seek.
         */
        enum PlaySource {

            PLAYER,

            TIME_LINE,

            TIME_LINE_SMALL,

            CLIP_BOARD,

            ENGINE,

            FINE_TURN,

            TEMP_RESTORE,

            TRANS_SEEK_PLAY,

            EFFECT,

            THEME,

            Button,

            MINI_PROGRESS_BAR,

            SURFACE_CHANGED,

            MAGIC_VOICE,

            EFFECT_MAGIC_VOICE,

            AUDIO_CLICK,
            CLIP_CLICK,

            VIDEO_TRIM_LINE,

            VIDEO_TRIM_BAR,

            COPY_AUDIO,

            KIT_TEXT,

            KIT_TRIM,

            PIP,

            TEXT_ANIM,
            FULL_SCREEN,
            AUDIO_NOISE


        }


    }
}
