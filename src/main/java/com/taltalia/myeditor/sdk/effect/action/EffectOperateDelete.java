package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.model.EffectDataModel;

/**
 * Removes one effect (the effect at index of its group) as a step inside a clip operation: the
 * clip effect adjusters run it directly through execute, outside the undo stack.
 */
public class EffectOperateDelete extends RemoveEffectCommand {

    public EffectOperateDelete(int index, EffectDataModel effectDataModel) {
        super(index, effectDataModel);
    }
}
