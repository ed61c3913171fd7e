/*
 * Bound to the play button, it forwards each click, cast to View, to onPlayPauseClick, which
 * pauses or plays depending on the button's selected state.
 */
package com.taltalia.myeditor.explorer.extract;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class PlayPauseClickListener implements ClickBinder.ClickCallback {
    private final ExtractedMusicFragment fragment;

    public PlayPauseClickListener(final ExtractedMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Object rawView) {
        fragment.onPlayPauseClick((View) rawView);
    }
}
