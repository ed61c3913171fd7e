/*
 * Playback state observer: subclasses must implement start, pause, seek and stop, each given an
 * int and the triggering PlaySource; onInit and onFocusChanged default to no-ops.
 */
package com.taltalia.mobile.engine.project.player;

public abstract  class PlayerStateHandler {

    public abstract void onStart(int r, PlayerApi.PlayerCore.PlaySource source);

    public abstract void onPause(int r, PlayerApi.PlayerCore.PlaySource source);

    public abstract void onSeek(int r, PlayerApi.PlayerCore.PlaySource source);

    public abstract void onStop(int r, PlayerApi.PlayerCore.PlaySource source);

    /**
     * 默认空实现，可按需覆写
     */
    public void onInit(){}
    /**
     * 默认空实现，可按需覆写
     */
    public void onFocusChanged(boolean focus){}


}
