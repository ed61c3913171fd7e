package com.weldelix.widgetlib.magicindicator;

/**
 * Same as {@link ViewPagerHelper} (binds an indicator to a pager), under the name some callers use.
 */
public final class CancelDialogClickListener extends ViewPagerHelper {
    private CancelDialogClickListener() {
    }
}
