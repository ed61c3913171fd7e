package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Changes the transition at a clip.
 * Implemented by sdk.clipedit.CrossTransitionOp, so the editor logs label that operation by this kind.
 */
public interface ClipTransOperate {
}
