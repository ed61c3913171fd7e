/*
 * Builds the lookup tables for background colors. DEFAULT_COLORS takes the entry at index 4 of
 * each of the six ColorBarBgView palettes, and PRESETS holds fixed ARGB color stops. The static
 * block maps every palette color to its group number, 2 through 7. getGroupColor uses that map to
 * turn any palette color back into its group's index-4 color.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import com.taltalia.myeditor.editorx.widget.seekbar.ColorBarBgView;

import java.util.HashMap;

public class BGColorPalette {
    /**
     * The order follows groups 2 through 7, so DEFAULT_COLORS[g - 2] equals what getGroupColor
     * returns for a color in group g. Each palette needs at least five entries, or class
     * initialization fails.
     */
    public static final int[] DEFAULT_COLORS = new int[]{ColorBarBgView.PALETTE_TYPE2[4], ColorBarBgView.PALETTE_TYPE3[4], ColorBarBgView.PALETTE_TYPE4[4], ColorBarBgView.PALETTE_TYPE5[4], ColorBarBgView.PALETTE_TYPE6[4]
            , ColorBarBgView.PALETTE_TYPE7[4],};
    private static final int[] PRESET_1 = new int[]{0xFFEE9CA7, 0xFFFFDDE2};//马卡龙
    private static final int[] PRESET_2 = new int[]{0xFFE0118C, 0xFFFF8180};//热血沸腾
    private static final int[] PRESET_3 = new int[]{0xFFFF7B2E, 0xFFFE3D42};//妖姬
    private static final int[] PRESET_4 = new int[]{0xFFD86CDC, 0xFF3D3AB7};//未来唯美
    private static final int[] PRESET_5 = new int[]{0xFF07F1FA, 0xFF038FF4};//唯美雅致
    private static final int[] PRESET_6 = new int[]{0xFFF3E475, 0xFF7ECB5E};//柠檬白夏
    private static final int[] PRESET_7 = new int[]{0xFFFDEE4C, 0xFFF9B625};//追逐火星
    private static final int[] PRESET_8 = new int[]{0xFF12C2E9, 0xFFC471ED, 0xFFF64F59}; // 天马行空
    private static final int[] PRESET_9 = new int[]{0xFF8A2387, 0xFFE94157, 0xFFF27121};//半生梦端
    private static final int[] PRESET_10 = new int[]{0xFF636B74, 0xFF222A33};//小红房

    /**
     * Entries differ in length: PRESET_8 and PRESET_9 have three stops and the others have two, so
     * readers must not assume a fixed size.
     */
    public static final int[][] PRESETS = new int[][]{PRESET_1, PRESET_2, PRESET_3, PRESET_4, PRESET_5
            , PRESET_6, PRESET_7, PRESET_8, PRESET_9, PRESET_10,};

    /**
     * Filled once in the static block. If a color appears in more than one palette, the later put
     * overwrites the earlier one, so that color keeps the highest group number among them.
     */
    static final HashMap<Integer, Integer> GROUP_BY_COLOR = new HashMap<>();

    static {
        for (int color : ColorBarBgView.PALETTE_TYPE2)
            GROUP_BY_COLOR.put(color, 2);
        for (int color : ColorBarBgView.PALETTE_TYPE3)
            GROUP_BY_COLOR.put(color, 3);
        for (int color : ColorBarBgView.PALETTE_TYPE4)
            GROUP_BY_COLOR.put(color, 4);
        for (int color : ColorBarBgView.PALETTE_TYPE5)
            GROUP_BY_COLOR.put(color, 5);
        for (int color : ColorBarBgView.PALETTE_TYPE6)
            GROUP_BY_COLOR.put(color, 6);
        for (int color : ColorBarBgView.PALETTE_TYPE7)
            GROUP_BY_COLOR.put(color, 7);
    }

    /**
     * 查找颜色分组的默认颜色
     * 选取的颜色在分组的index=4的位置
     */
    public static Integer getGroupColor(int color) {
        // Example: a color taken from PALETTE_TYPE5 maps to 5, so the method returns
        // PALETTE_TYPE5[4]. A color outside all six palettes gives null here, and callers must
        // handle a null result.
        Integer groupType = GROUP_BY_COLOR.get(color);
        if (groupType == null) {
            return null;
        }
        int result = 0;
        if (groupType == 2) {
            result = ColorBarBgView.PALETTE_TYPE2[4];
        } else if (groupType == 3) {
            result = ColorBarBgView.PALETTE_TYPE3[4];
        } else if (groupType == 4) {
            result = ColorBarBgView.PALETTE_TYPE4[4];
        } else if (groupType == 5) {
            result = ColorBarBgView.PALETTE_TYPE5[4];
        } else if (groupType == 6) {
            result = ColorBarBgView.PALETTE_TYPE6[4];
        } else if (groupType == 7) {
            result = ColorBarBgView.PALETTE_TYPE7[4];
        } else {
            return null;
        }
        return result;
    }
}
