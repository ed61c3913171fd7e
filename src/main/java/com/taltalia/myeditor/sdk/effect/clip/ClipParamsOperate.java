package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Resets the clip parameters.
 * Implemented by sdk.clipedit.ClipParamResetOp, so the editor logs label that operation by this kind.
 */
public interface ClipParamsOperate {
}
