package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Deletes a clip.
 * Kind marker for the editor logs; no operation of this kind is in the tree yet.
 */
public interface ClipDeleteOperate {
}
