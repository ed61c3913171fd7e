package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Toggles the animation of a picture clip.
 * Implemented by sdk.clipedit.ToggleAnimation, so the editor logs label that operation by this kind.
 */
public interface ClipPicAnimOperate {
}
