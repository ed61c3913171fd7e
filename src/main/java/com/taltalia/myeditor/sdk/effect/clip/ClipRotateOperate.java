package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Rotates a clip.
 * Implemented by sdk.clipedit.ClipRotationOp, so the editor logs label that operation by this kind.
 */
public interface ClipRotateOperate {
}
