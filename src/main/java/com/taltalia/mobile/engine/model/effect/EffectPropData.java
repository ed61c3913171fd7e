package com.taltalia.mobile.engine.model.effect;

/**
 * One effect parameter: its id and value.
 */
public class EffectPropData {
    public int mID;
    public int mValue;

    public EffectPropData() {
    }

    public EffectPropData(int id, int value) {
        this.mID = id;
        this.mValue = value;
    }
}
