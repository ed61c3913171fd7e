package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Changes the speed of a clip.
 * Implemented by sdk.clipedit.ClipSpeedOp, so the editor logs label that operation by this kind.
 */
public interface ClipSpeedOperate {
}
