package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Appends the end logo clip.
 * Implemented by sdk.clipedit.ClipEndLogoOperate, so the editor logs label that operation by this kind.
 */
public interface ClipAddEndOperate {
}
