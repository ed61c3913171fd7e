package com.taltalia.mobile.engine.project.player;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.project.EngineProject;

import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QBitmap;

/**
 * Player facade exposing the storyboard source, the preview surface, listener registries and the
 * playback core.
 */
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
      * Registries for state, rect and progress callbacks; ObserverList.register ignores listeners
      * that are already present.
      */
     ObserverList<PlayerStateHandler> getStateHandlers();

     ObserverList<RectListener> getRectListeners();

     ObserverList<ProgressListener> getProgressListeners();

     PlayerCore getCore();

     RefreshCallback getEngine();


     void destroy();

    void setPosition(int index);

    interface  PlayerCore {

         /**
          * Interface fields are implicitly public static final, so this single lock object is
          * shared by every PlayerCore implementation and every caller that synchronizes on it.
          */
         Object lock=new Object();

        /**
         * 从Position 处开始播放
         */
         void startPlayback(int position, PlaySource playsource, EngineProject project);

         void startPlaybackWithFlag(int position, PlaySource playSource, boolean b, EngineProject project);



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
         * Identifies which caller started a playback action; PlayerStateHandler callbacks receive
         * the same type.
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
