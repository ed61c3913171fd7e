package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Replaces a clip by its reversed file.
 * Kind marker for the editor logs; no operation of this kind is in the tree yet.
 */
public interface ClipReverseOperate {
}
