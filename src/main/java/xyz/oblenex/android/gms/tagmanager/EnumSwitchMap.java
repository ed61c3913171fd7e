/*
 * Builds a lookup table at class load from TypeConstants type values to case numbers 1 to 3,
 * indexed by value minus one.
 */
package xyz.oblenex.android.gms.tagmanager;

// Maps each type constant to its switch case index.
final class EnumSwitchMap {
    /**
     * The table is sized from the three supported types, so indexes 0 to 2 cover values 1 to 3.
     * For example, TYPE_CUSTOM (2) sits at index 1 holding 1, and TYPE_DEFAULT (1) sits at index 0
     * holding 3.
     */
    static final int[] typeMap = new int[TypeConstants.getSupportedTypes().length];

    static {
        try {
            // Each store is wrapped separately, so a constant field that cannot be resolved leaves
            // only its own slot at zero and does not stop class initialization.
            typeMap[TypeConstants.TYPE_CUSTOM - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeMap[TypeConstants.TYPE_LEGACY - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeMap[TypeConstants.TYPE_DEFAULT - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
