/*
 * This ClickBinder callback hands SubtitleCustomizeView.onAlignClick two views: one fixed at
 * construction and the clicked object cast to View.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class SubtitleCustomizeViewClickListener implements ClickBinder.ClickCallback {
    private final SubtitleCustomizeView customizeView;
    private final View view;

    public SubtitleCustomizeViewClickListener(SubtitleCustomizeView customizeView, View view) {
        this.customizeView = customizeView;
        this.view = view;
    }

    @Override
    public void onClicked(Object clicked) {
        // The clicked object must be a View, or the cast throws ClassCastException.
        customizeView.onAlignClick(view, (View) clicked);
    }
}
