/*
 * Overlay subclass that adds a mute flag and a start time; the caller picks its OverlayType.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class EffectBean extends OverlayBean{

    public boolean isMute;
    public long startTime;
    public EffectBean(OverlayType type) {
        super(type);
    }
}
