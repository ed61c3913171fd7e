/*
 * Holds fixed layout values for the editor. The item width and height are both 202 dp converted to
 * pixels, and the offsets are boxed floats gathered into one ordered array. The screen height is
 * read once. The two combined offsets each add 10 dp to a base of 44 or 100 dp. Every value is
 * computed once, when the class is first loaded.
 */
package com.taltalia.myeditor.editor.common;

import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.util2.DisplayUtils;

public class EditorLayoutConstants {
    public static final int ITEM_HEIGHT = DisplayUtils.dpToPixelByDeviceDensity(202.0f);
    public static final int ITEM_WIDTH = DisplayUtils.dpToPixelByDeviceDensity(202.0f);
    public static final Float OFFSET_ZERO = Float.valueOf(0.0f);
    public static final Float OFFSET_POS_8 = Float.valueOf(8.0f);
    public static final Float OFFSET_NEG_8 = Float.valueOf(-8.0f);
    public static final Float OFFSET_POS_10 = Float.valueOf(10.0f);
    public static final Float OFFSET_POS_12 = Float.valueOf(12.0f);
    public static final Float OFFSET_NEG_15 = Float.valueOf(-15.0f);
    public static final Float OFFSET_NEG_5 = Float.valueOf(-5.0f);
    /**
     * Keeps the seven offsets in declaration order, so an index picks by position; for example,
     * index 2 yields -8 and index 5 yields -15.
     */
    public static final Float[] OFFSET_STEPS = {OFFSET_ZERO, OFFSET_POS_8, OFFSET_NEG_8, OFFSET_POS_10, OFFSET_POS_12, OFFSET_NEG_15, OFFSET_NEG_5};
    public static final int SCREEN_HEIGHT = Constants.getScreenSize().height;
    /**
     * Converts each dp term separately before summing, so any rounding happens per term rather
     * than once on 54 dp.
     */
    public static final int SMALL_OFFSET = (DisplayUtils.dpToPixelByDeviceDensity(44.0f) + DisplayUtils.dpToPixelByDeviceDensity(10.0f));
    public static final int LARGE_OFFSET = (DisplayUtils.dpToPixelByDeviceDensity(100.0f) + DisplayUtils.dpToPixelByDeviceDensity(10.0f));
}
