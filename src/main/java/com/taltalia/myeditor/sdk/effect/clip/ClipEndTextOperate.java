package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Replaces the text of a bubble effect on a clip (the end-card text).
 * Implemented by sdk.clipedit.EffectTextAction, so the editor logs label that operation by this kind.
 */
public interface ClipEndTextOperate {
}
