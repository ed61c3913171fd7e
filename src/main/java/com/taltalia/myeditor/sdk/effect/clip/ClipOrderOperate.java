package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Moves a clip to another position.
 * Implemented by sdk.clipedit.MoveClip, so the editor logs label that operation by this kind.
 */
public interface ClipOrderOperate {
}
