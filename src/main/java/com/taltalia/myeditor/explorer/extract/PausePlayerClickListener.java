/*
 * Bound by the fragment to the surface area, so a tap on the video pauses playback through
 * onPauseClick rather than toggling it.
 */
package com.taltalia.myeditor.explorer.extract;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class PausePlayerClickListener implements ClickBinder.ClickCallback {
    private final ExtractedMusicFragment fragment;

    public PausePlayerClickListener(final ExtractedMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Object rawView) {
        fragment.onPauseClick((View) rawView);
    }
}
