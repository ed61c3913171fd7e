package com.taltalia.myeditor.sdk.effect.operate;

/**
 * Kind of effect operation: removes an effect (sdk.effect.action.RemoveEffectCommand).
 */
public interface EffectDeleteOperate {
}
