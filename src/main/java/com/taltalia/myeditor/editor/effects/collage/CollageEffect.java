package com.taltalia.myeditor.editor.effects.collage;

import com.taltalia.myeditor.editor.effects.BaseEffectController;

/**
 * The older editor's collage (picture-in-picture) editor: effect group 20 of the open storyboard.
 */
public class CollageEffect extends BaseEffectController {

    @Override
    public int getGroupId() {
        return 20;
    }
}
