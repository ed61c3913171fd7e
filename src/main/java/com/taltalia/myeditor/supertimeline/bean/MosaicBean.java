/*
 * Overlay bean fixed to OverlayType.Mosaic; all of its other state comes from OverlayBean.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class MosaicBean extends OverlayBean{
    public MosaicBean() {
        super(OverlayType.Mosaic);
    }
}
