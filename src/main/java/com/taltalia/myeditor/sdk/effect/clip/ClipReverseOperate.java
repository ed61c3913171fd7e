package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: the clip plays reversed (ClipReverseOp).
 * Kind marker for the editor logs.
 */
public interface ClipReverseOperate {
}
