package com.taltalia.myeditor.vivaiap.base;

/**
 * Starts loading the primary or the secondary item list.
 */
public interface AccessChecker {
    void loadPrimary();

    void loadSecondary();
}
