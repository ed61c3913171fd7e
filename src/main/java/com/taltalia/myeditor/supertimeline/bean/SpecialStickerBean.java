/*
 * Overlay bean fixed to OverlayType.SpecialSticker; all of its other state comes from OverlayBean.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class SpecialStickerBean extends OverlayBean{
    public SpecialStickerBean() {
        super(OverlayType.SpecialSticker);
    }
}
