package com.taltalia.myeditor.sdk.asset;

public class ResourceTypeIds {
    /**
     * Decimal strings of the integer codes. For example, TYPE_101 holds "101". There is no TYPE_2.
     */
    public static final String TYPE_1 = String.valueOf(1);

    public static final String TYPE_3 = String.valueOf(3);

    public static final String TYPE_4 = String.valueOf(4);

    public static final String TYPE_5 = String.valueOf(5);

    public static final String TYPE_6 = String.valueOf(6);

    public static final String TYPE_7 = String.valueOf(7);

    public static final String TYPE_8 = String.valueOf(8);

    public static final String TYPE_9 = String.valueOf(9);

    public static final String TYPE_101 = String.valueOf(101);

    public static final String TYPE_17 = String.valueOf(17);

    /*
     * Named aliases of the category codes, as the template screens use them: 1 themes, 3
     * transitions, 4 effects, 5 stickers, 6 animated frames, 9 subtitles (the titles
     * TemplateMgrActivity shows for each code).
     */
    public static final String THEME = TYPE_1;

    public static final String TYPE_THEME = TYPE_1;

    public static final String THEME_TEMPLATE = TYPE_1;

    public static final String THEME_TEMPLATE_TYPE = TYPE_1;

    public static final String TRANSITION = TYPE_3;

    public static final String STICKER = TYPE_5;

    public static final String ANIMATE_FRAME = TYPE_6;

    public static final String TCID_ANIMATE_FRAME = TYPE_6;

    public static final String SUBTITLE = TYPE_9;

    /**
     * Subtitle rolls are the subtitle category (roll categories are 5 and 9).
     */
    public static final String SUBTITLE_ROLL_TYPE = TYPE_9;

    /**
     * Theme items are the ones listed with an intro line under the title, in the taller title
     * block, and the only ones the template IAP lock applies to.
     */
    public static final String TYPE_WITH_INTRO = TYPE_1;

    public static final String LARGE_ITEM_TYPE = TYPE_1;
}
