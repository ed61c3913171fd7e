/*
 * Music variant of the audio effect editor, working on effect group 1. Its default volume is read
 * from the engine effect at the selected index. Detaching disables that engine effect rather than
 * removing it, and a selection with no matching engine effect clears both fade flags.
 */
package com.taltalia.myeditor.editor.effects.music;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.myeditor.common.model.Range;

import xiaoying.engine.clip.QEffect;

public class MusicEffectEditor extends AudioEffectEditor {
    /**
     * Fade flags for the selected effect, read and toggled by the operation view's fade buttons.
     */
    public boolean isFadeIn = false;
    public boolean isFadeOut = false;

    @Override
    public int getGroupId() {
        return 1;
    }

    // Only looks up the selected effect; the fade is never applied and false is always returned.
    public final boolean applyFade(boolean isFadeIn, boolean shouldFade, Range effectRange) {
        BubbleStateFactory.getEffect(getStoryboard().getDataClip(), getGroupId(), this.selectedIndex);
        return false;
    }

    @Override
    protected int getDefaultVolume() {
        // selectEffect calls this after selectedIndex changes, so it reads the newly selected
        // effect's volume.
        return BubbleStateFactory.getEffectVolume(getStoryboard(), getGroupId(), this.selectedIndex);
    }

    @Override
    public void detachEffect() {
        QEffect effect = BubbleStateFactory.getEffect(getStoryboard().getDataClip(), getGroupId(), this.selectedIndex);
        if (effect != null) {
            BubbleStateFactory.setEffectEnabled(effect, false);
        }
    }

    @Override
    protected void onSelectionChanged() {
        super.onSelectionChanged();
        if (BubbleStateFactory.getEffect(getStoryboard().getDataClip(), getGroupId(), this.selectedIndex) == null) {
            this.isFadeIn = false;
            this.isFadeOut = false;
        }
    }
}
