/*
 * Overlay bean fixed to OverlayType.Sticker; all of its other state comes from OverlayBean.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class StickerBean extends OverlayBean{

    public StickerBean() {
        super(OverlayType.Sticker);
    }
}
