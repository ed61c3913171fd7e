package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Changes the voice (sound tone) of one clip or all clips.
 * Implemented by sdk.clipedit.SoundToneUpdate, so the editor logs label that operation by this kind.
 */
public interface ClipVoiceChangerOperate {
}
