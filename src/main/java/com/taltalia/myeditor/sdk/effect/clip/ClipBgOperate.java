package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Sets the background of one clip or all clips.
 * Implemented by sdk.clipedit.ClipBgUpdate, so the editor logs label that operation by this kind.
 */
public interface ClipBgOperate {
}
