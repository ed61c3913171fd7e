package com.taltalia.mobile.engine.model.effect;

/** Audio of a music or sound effect: its title, fades, repeat and voice change (sound tone). */
public class EffectAudioInfo {
    public String musicTitle;
    public boolean isFadeIn;
    public boolean isFadeOut;
    /** The audio repeats to fill the effect's range. */
    public boolean isRepeat;
    /** Voice change (pitch) applied to the audio; 0 = unchanged. */
    public float soundTone;
}
