/*
 * Lets the key-frame controller read the current effect index and report whether key frames exist
 * or were cleared.
 */
package com.taltalia.myeditor.editor.effects.keyframe;

public interface KeyFrameCallback {

    int getEffectIndex();

    void setHasKeyFrame(boolean hasKeyFrame);

    void onKeyFramesCleared();
}
