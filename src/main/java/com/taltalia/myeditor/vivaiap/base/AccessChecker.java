package com.taltalia.myeditor.vivaiap.base;

/**
 * Starts loading the primary or the secondary item list.
 */
public interface AccessChecker {
    void loadPrimary();

    void loadSecondary();

    /** Loads the goods on sale. */
    default void loadGoods() {
        loadPrimary();
    }

    /** Loads the user's purchases. */
    default void loadPurchases() {
        loadSecondary();
    }

    /** Loads both goods and purchases. */
    default void loadDefault() {
        loadPrimary();
        loadSecondary();
    }

    default void refresh() {
        loadDefault();
    }
}
