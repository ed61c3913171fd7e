/*
 * Lookup table from ViewMode ordinal to case number: Normal is 1 and Search is 2, the same values
 * as EnumSwitchMaps.ENUM_VALUES_VIEWMODE. Any constant not listed reads 0.
 */
package com.weldelix.gallery.eeyeful;

import com.weldelix.gallery.eeyeful.model.ViewMode;

public final class ViewModeSwitchMap {
    public static final int[] ENUM_VALUES_VIEWMODE;

    static {
        int[] codeArray = new int[ViewMode.values().length];

        codeArray[ViewMode.Normal.ordinal()] = 1;
        codeArray[ViewMode.Search.ordinal()] = 2;
        ENUM_VALUES_VIEWMODE = codeArray;

    }
}
