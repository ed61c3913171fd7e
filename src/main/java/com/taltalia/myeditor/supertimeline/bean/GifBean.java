/*
 * Overlay bean fixed to OverlayType.Gif; all of its other state comes from OverlayBean.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class GifBean extends OverlayBean{
    public GifBean() {
        super(OverlayType.Gif);
    }
}
