/*
 * Defines integer codes for four levels (1 to 4) and three types (1 to 3), and exposes the list of
 * supported type codes.
 */
package xyz.oblenex.android.gms.tagmanager;

public final class TypeConstants {
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_TWO = 2;
    private static final int[] SUPPORTED_LEVELS = new int[]{1, 2, 3, 4};
    private static final int[] SUPPORTED_TYPES = new int[]{1, 2, 3};
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_LEGACY = 3;

    public static int[] getSupportedTypes() {
        // Returns a copy, so callers such as EnumSwitchMap can size arrays from it without being
        // able to change the shared table.
        return (int[]) SUPPORTED_TYPES.clone();
    }
}
