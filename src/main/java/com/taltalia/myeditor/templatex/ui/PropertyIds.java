/*
 * Holds fixed integer ids for the bindable property names from, handler, hasDetailCover,
 * hasSubList, info and _all.
 */
package com.taltalia.myeditor.templatex.ui;

public class PropertyIds {
    public static final int from = 13;
    public static final int handler = 14;
    public static final int hasDetailCover = 16;
    public static final int hasSubList = 18;
    public static final int info = 20;
    public static final int _all = 0;
}
