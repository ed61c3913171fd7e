/*
 * Abstract base for the timeline overlays: pictures, videos and GIFs as picture-in-picture,
 * subtitles, stickers, glitch and mosaic. It keeps the file path, source range, length, engine id,
 * lock flag, order, fade mode, z-index and time marks, and it always reports ItemType.Pop. Each
 * subclass fixes overlayType through the constructor.
 */
package com.taltalia.myeditor.supertimeline.bean;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayBean implements TimelineItem, Cloneable {
    public static final ItemType TYPE = ItemType.Pop;
    public enum OverlayType {
        Pic_pip,
        Video_pip,
        Gif_pip,
        Subtitle,
        Sticker,
        Gif,
        Giltch,
        SpecialSticker,
        Mosaic
    }

    public OverlayType overlayType;
    public long order = 0;

    public String filePath;
    public long length;
    public long sourceEnd;
    public long sourceStart;
    public String engineId;
    public boolean isLocked;
    /**
     * This field is initialized before keyFrames, which takes this same list. Assigning a new list
     * here alone leaves keyFrames on the old one.
     */
    public List<TimeMark> timeMarks = new ArrayList<>();
    /** The boards' name for timeMarks: the same list (set together with it). */
    public List<TimeMark> keyFrames = timeMarks;
    public int fadeMode = 0;
    public int zIndex = 2;

    public OverlayBean(OverlayType type) {
        this.overlayType = type;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the timeMarks list and keyFrames with
     * the original. Editing marks on either bean changes both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public ItemType getItemType() {
        return TYPE;
    }
}
