/*
 * Flags computed once, when the class loads, from the running SDK level; each is true on that
 * release and every later one.
 */
package com.taltalia.myeditor.common;

import android.os.Build;

/**
 * Platform level checks.
 */
public class ApiHelper {

    public static final boolean JELLY_BEAN_AND_HIGHER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean KITKAT_AND_HIGHER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean LOLLIPOP_AND_HIGHER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
}
