/*
 * Operations a player view exposes through MvpView: reading the storyboard and its clips, adding,
 * removing, updating and acting on effects, and controlling play range, seeking, refreshing and
 * reloading.
 */
package com.taltalia.myeditor.editor.player;

import android.content.Context;

import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.player.callback.PlayerModeHandler;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;
import com.taltalia.mobile.engine.entity.VeRange;

public interface PlayerViewCallbacks extends MvpView {
    Context getContext();

    void updateProgress(int newTime);
    void switchCallback(int switchMode, PlayerModeHandler handler, boolean enableStretch);
    QStoryboard getStoryboard();
    /**
     * The index is a data-clip index, passed on as given.
     */
    QClip getClip(int dataClipIndex);
    void addEffect(int mode, QEffect effect);
    void removeEffect(int mode, QEffect effect);
    MSize getSurfaceSize();
    void releasePlayer2();
    void onStoryboardChanged();
    void onClipChanged();
    /**
     * Sets the range by start and length, and can start playback once it is applied. The mode
     * argument is passed through alongside them.
     */
    void setPlayRange(int start,int length,boolean autoPlay,int mode);

    void onVideoPause();

    void performEffectAction(int actionType, QEffect effect);
    void updateEffect(int actionType, QEffect effect);
    void refreshDisplay();
    void refreshStream();
    void clearFocus();
    void seekToTime(int time);
    /**
     * Rebuilds the player on the (changed) storyboard and seeks to position; a null range plays
     * the whole stream, autoPlay starts playback once it is ready.
     */
    void reloadPlayer(int position, VeRange playRange, boolean autoPlay);
}
