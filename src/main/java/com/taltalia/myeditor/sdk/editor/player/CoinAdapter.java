package com.taltalia.myeditor.sdk.editor.player;

import com.taltalia.mobile.engine.entity.VeRange;

/**
 * What the editor's player views ask of the engine player they show: pause, turn playback on or
 * off, the range being played, and release when the view goes.
 */
public interface CoinAdapter {

    void pause();

    void enablePlayback();

    void disablePlayback();

    /** The played range of the storyboard (ms); null when the whole storyboard plays. */
    VeRange getPlayRange();

    void release();
}
