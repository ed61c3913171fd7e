package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Sets the volume of one clip or all video clips.
 * Implemented by sdk.clipedit.ClipMuteAction, so the editor logs label that operation by this kind.
 */
public interface ClipVolumeOperate {
}
