/*
 * Holds horizontal and vertical block sizes as two public ints. The copy constructor and clone
 * both build a new instance field by field.
 */
package com.taltalia.mobile.engine.model.effect;

/** Mosaic strength: horizontal and vertical block size values. */
public class MosaicInfo implements Cloneable {
    public int horValue;
    public int verValue;

    public MosaicInfo() {
    }

    public MosaicInfo(MosaicInfo other) {
        // A null source leaves both values at their default 0.
        if (other != null) {
            horValue = other.horValue;
            verValue = other.verValue;
        }
    }

    @Override
    public MosaicInfo clone() throws CloneNotSupportedException {
        return new MosaicInfo(this);
    }
}
