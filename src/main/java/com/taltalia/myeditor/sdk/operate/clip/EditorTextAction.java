package com.taltalia.myeditor.sdk.operate.clip;

/**
 * Kind of clip operation: replaces the text of a subtitle bubble on a clip
 * (sdk.clipedit.EffectTextAction).
 */
public interface EditorTextAction {
}
