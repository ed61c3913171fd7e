/*
 * Overlay bean for OverlayType.Subtitle that adds the subtitle's text.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class SubtitleBean extends OverlayBean{

    public String text;

    public SubtitleBean() {
        super(OverlayType.Subtitle);
    }
}
