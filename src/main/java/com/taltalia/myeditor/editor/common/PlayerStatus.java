/*
 * Tracks the player's current time, duration and state code in static fields, reached through a
 * lazily created single instance. Every accessor after getInstance locks on that instance, so a
 * value written on one thread is seen by a later read on another.
 */
package com.taltalia.myeditor.editor.common;

import com.taltalia.myeditor.common.LogUtils;

public class PlayerStatus {
    private static int currentTime;
    private static int duration;
    private static PlayerStatus instance;
    private static int state;

    private PlayerStatus() {
    }

    public static PlayerStatus getInstance() {
        if (instance == null) {
            instance = new PlayerStatus();
        }
        return instance;
    }

    public int getCurrentTime() {
        int i;
        synchronized (this) {
            i = currentTime;
        }
        return i;
    }

    public int getState() {
        int i;
        synchronized (this) {
            i = state;
        }
        return i;
    }

    /**
     * Zeroes all three values under one lock, so a locked reader never sees a half-reset status.
     */
    public void reset() {
        synchronized (this) {
            currentTime = 0;
            duration = 0;
            state = 0;
        }
    }

    public void setDuration(int i) {
        synchronized (this) {
            duration = i;
        }
    }

    public void setCurrentTime(int i) {
        synchronized (this) {
            // Logs each time update at error level before storing it, including repeated values.
            LogUtils.e("WOOOLLW", "----------------PlayerStatus" + " updatePlayerCurrTime:" + i);
            currentTime = i;
        }
    }

    public void setState(int i) {
        synchronized (this) {
            state = i;
        }
    }
}
