/*
 * Overlay bean fixed to OverlayType.Giltch; all of its other state comes from OverlayBean.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class GlitchBean extends OverlayBean{
    public GlitchBean() {
        super(OverlayType.Giltch);
    }
}
