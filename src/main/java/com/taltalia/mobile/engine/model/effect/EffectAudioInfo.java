package com.taltalia.mobile.engine.model.effect;

/** Audio of a music or sound effect: its title and fades. */
public class EffectAudioInfo {
    public String musicTitle;
    public boolean isFadeIn;
    public boolean isFadeOut;
}
