package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Mutes or unmutes a clip.
 * Implemented by sdk.clipedit.MuteClip, so the editor logs label that operation by this kind.
 */
public interface ClipMuteOperate {
}
