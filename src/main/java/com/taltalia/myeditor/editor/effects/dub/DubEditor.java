/*
 * Supplies the audio effect editor for the dubbing panel. Its default volume is read from the
 * storyboard for group 4 and the selected effect index, and detaching an effect does nothing.
 */
package com.taltalia.myeditor.editor.effects.dub;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.myeditor.editor.effects.music.AudioEffectEditor;

public class DubEditor extends AudioEffectEditor {
    @Override
    protected int getDefaultVolume() {
        return BubbleStateFactory.getEffectVolume(
                getStoryboard(), getGroupId(), selectedIndex)
                ;
    }

    @Override
    public void detachEffect() {

    }

    @Override
    public int getGroupId() {
        return 4;
    }
}
