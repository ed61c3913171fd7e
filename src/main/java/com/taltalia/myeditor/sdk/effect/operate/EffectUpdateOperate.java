package com.taltalia.myeditor.sdk.effect.operate;

import com.taltalia.mobile.engine.model.EffectDataModel;

/**
 * Kind of effect operation: updates an effect's data (sdk.effect.action.LegacyEffectUpdateAction).
 */
public interface EffectUpdateOperate {

    /** The effect data the update writes. */
    EffectDataModel getEffectDataModel();
}
