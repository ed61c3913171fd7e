package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Applies adjust parameters to one clip or all clips.
 * Implemented by sdk.clipedit.AdjustEffect, so the editor logs label that operation by this kind.
 */
public interface ClipAdjustOperate {
}
