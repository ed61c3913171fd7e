/*
 * Single callback reporting a chosen speed as an int position.
 */
package com.taltalia.myeditor.camera.listener;

public interface SpeedChangeListener {
    void onSpeedChanged(int pos);
}
