package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Trims a video clip.
 * Implemented by sdk.clipedit.TrimClipStartOp, so the editor logs label that operation by this kind.
 */
public interface ClipVideoTrimOperate {
}
