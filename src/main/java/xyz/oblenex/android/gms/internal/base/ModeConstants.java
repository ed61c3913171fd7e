/*
 * Defines two int mode constants, 1 and 2.
 */
package xyz.oblenex.android.gms.internal.base;

final public class ModeConstants {
    private static final int[] MODE_VALUES;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    static {
        MODE_VALUES = new int[]{1, 2};
    }
}
