package com.taltalia.myeditor.sdk.effect.operate;

/**
 * Kind of effect operation: changes an effect's key frames (sdk.effect.action.UpdateEffectCommand,
 * KeyFrameResetAction).
 */
public interface EffectKeyFrameOperate {
}
