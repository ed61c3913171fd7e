/*
 * Maps an index onto a fixed table of 16 color ints and wraps around when the index runs past the
 * end of the table.
 */
package com.taltalia.myeditor.editorx.widget.magic.helper;

public class ColorPalette {

    private static int[] colors = new int[]{
            -14785936, //1
            -15517587, //2
            -12116918, //3
            -13490570, //4
            -14988241, //5
            -10474467, //6
            -14078874, //7
            -15247296, //8
            -9822391, //9
            -15121048, //10
            -10478307, //11
            -15838392, //12
            -14736531, //13
            -16763291, //14
            -10677207, //15
            -9686519  //16
    };

    /**
     * The index is wrapped with modulo, so index 17 returns the second entry. A negative index
     * gives a negative remainder and throws ArrayIndexOutOfBoundsException.
     */
    public static int getColor(int index) {
        return colors[index % colors.length];
    }
}
