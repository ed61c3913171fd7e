/*
 * Adapts ClickBinder's untyped click callback to the fragment's back handler by casting the
 * clicked object to a View and forwarding it.
 */
package com.taltalia.myeditor.explorer.extract;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class BackClickListener implements ClickBinder.ClickCallback {
    private final ExtractedMusicFragment fragment;

    public BackClickListener(final ExtractedMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final Object rawView) {
        fragment.onBackClick((View) rawView);
    }
}
