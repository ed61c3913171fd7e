package com.taltalia.myeditor.sdk.effect.action;

import com.taltalia.mobile.engine.model.EffectDataModel;

import java.util.List;

/**
 * Re-applies the effects of one group to the engine (EffectBatchAdd's name for
 * EffectMultiUpdate).
 */
public class EffectGroupOperate extends EffectMultiUpdate {

    public EffectGroupOperate(List<EffectDataModel> models, int groupId) {
        super(models, groupId);
    }
}
