package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Sets the duration of picture clips.
 * Implemented by sdk.clipedit.ClipDurationOp, so the editor logs label that operation by this kind.
 */
public interface ClipPicTrimOperate {
}
