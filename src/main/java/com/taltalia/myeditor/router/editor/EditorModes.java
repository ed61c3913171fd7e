/*
 * Maps editor tool mode numbers to short log names through a SparseArray filled once in a static
 * initializer. Clip tools are numbered from 1001 and effect tools from 2001, and a lookup falls
 * back to the number as text.
 */
package com.taltalia.myeditor.router.editor;

import android.util.SparseArray;

/**
 * Names of the editor tool modes (the ids of EditorToolItem), used in behaviour logs.
 */
public class EditorModes {

    /**
     * Clip tool ids run from 1001 to 1019; 1014 to 1016 have no constant and are logged as plain
     * numbers.
     */
    public static final int CLIP_FILTER = 1001;
    public static final int CLIP_PARAM_ADJUST = 1002;
    public static final int CLIP_TRIM = 1003;
    public static final int CLIP_SPLIT = 1004;
    public static final int CLIP_SPEED = 1005;
    public static final int CLIP_RATIO = 1006;
    public static final int CLIP_MUTE = 1007;
    public static final int CLIP_DELETE = 1008;
    public static final int CLIP_DUPLICATE = 1009;
    public static final int CLIP_REVERSE = 1010;
    public static final int CLIP_TRANSITION = 1011;
    public static final int CLIP_MULTI_SELECT = 1012;
    public static final int CLIP_ROTATE = 1013;
    public static final int CLIP_PIC_ANIM = 1017;
    public static final int CLIP_ORDER = 1018;
    public static final int CLIP_MAGIC_SOUND = 1019;
    /**
     * Effect tool ids run from 2001 to 2008.
     */
    public static final int EFFECT_PIP = 2001;
    public static final int EFFECT_SUBTITLE = 2002;
    public static final int EFFECT_STICKER = 2003;
    public static final int EFFECT_ANIMATE_FRAME = 2004;
    public static final int EFFECT_BGM = 2005;
    public static final int EFFECT_DUB = 2006;
    public static final int EFFECT_MOSAIC = 2007;
    public static final int EFFECT_CUSTOM_WATERMARK = 2008;

    /**
     * Filled only in the static block below and only read after that.
     */
    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        NAMES.put(CLIP_FILTER, "filter");
        NAMES.put(CLIP_PARAM_ADJUST, "adjust");
        NAMES.put(CLIP_TRIM, "trim");
        NAMES.put(CLIP_SPLIT, "split");
        NAMES.put(CLIP_SPEED, "speed");
        NAMES.put(CLIP_RATIO, "ratio");
        NAMES.put(CLIP_MUTE, "mute");
        NAMES.put(CLIP_DELETE, "delete");
        NAMES.put(CLIP_DUPLICATE, "duplicate");
        NAMES.put(CLIP_REVERSE, "reverse");
        NAMES.put(CLIP_TRANSITION, "transition");
        NAMES.put(CLIP_MULTI_SELECT, "multi_select");
        NAMES.put(CLIP_ROTATE, "rotate");
        NAMES.put(CLIP_PIC_ANIM, "pic_anim");
        NAMES.put(CLIP_ORDER, "order");
        NAMES.put(CLIP_MAGIC_SOUND, "magic_sound");
        NAMES.put(EFFECT_PIP, "pip");
        NAMES.put(EFFECT_SUBTITLE, "subtitle");
        NAMES.put(EFFECT_STICKER, "sticker");
        NAMES.put(EFFECT_ANIMATE_FRAME, "animate_frame");
        // Here the log name differs from the constant's name: BGM is logged as "music".
        NAMES.put(EFFECT_BGM, "music");
        NAMES.put(EFFECT_DUB, "dub");
        NAMES.put(EFFECT_MOSAIC, "mosaic");
        NAMES.put(EFFECT_CUSTOM_WATERMARK, "custom_watermark");
    }

    /**
     * The log name of a tool mode; an unknown mode gives its number.
     */
    public static String getEditorModeName(int mode) {
        // For example, 1003 gives "trim" and 1015, which has no entry, gives "1015".
        String name = NAMES.get(mode);
        return name != null ? name : String.valueOf(mode);
    }
}
