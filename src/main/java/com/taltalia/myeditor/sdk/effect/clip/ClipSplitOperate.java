package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Splits a clip.
 * Implemented by sdk.clipedit.SplitClipOp and ClipSplitAction, so the editor logs label that operation by this kind.
 */
public interface ClipSplitOperate {
}
