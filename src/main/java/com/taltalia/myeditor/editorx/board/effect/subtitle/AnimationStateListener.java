/*
 * Forwards each animation on/off status change reported by AnimationView to the held
 * SubtitleStyleEditView through setAnimationOn, passing the flag unchanged.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.animation.AnimationView;

class AnimationStateListener implements AnimationView.AnimationStatusListener {
    private final SubtitleStyleEditView editView;

    public AnimationStateListener(SubtitleStyleEditView styleEditView) {
        this.editView = styleEditView;
    }

    @Override
    public void onAnimationStatusChanged(boolean isOn) {
        editView.setAnimationOn(isOn);
    }
}
