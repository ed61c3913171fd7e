/*
 * Forwards each click that ClickBinder delivers to the fragment's confirm handler, after casting
 * the untyped argument to View.
 */
package com.taltalia.myeditor.explorer.extract;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class ConfirmClickListener implements ClickBinder.ClickCallback {
    private final ExtractedMusicFragment fragment;

    public ConfirmClickListener(final ExtractedMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Object rawView) {
        fragment.onConfirmClick((View) rawView);
    }
}
