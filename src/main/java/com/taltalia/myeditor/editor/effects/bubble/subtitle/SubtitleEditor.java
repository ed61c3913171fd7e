package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.editor.effects.BaseEffectController;

import java.util.ArrayList;

/**
 * The older editor's subtitle editor: the text effects (effect group 3) of the open storyboard,
 * as the subtitle panel (SubtitleOperationView) edits them.
 */
public class SubtitleEditor extends BaseEffectController {

    @Override
    public int getGroupId() {
        return 3;
    }

    /** The subtitles in engine order (a list the panel may keep). */
    @Override
    public ArrayList<EffectDataModel> getEffectList() {
        return new ArrayList<>(super.getEffectList());
    }
}
