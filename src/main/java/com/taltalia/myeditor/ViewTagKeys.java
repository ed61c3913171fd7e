/*
 * Holds named integer keys whose values are all distinct, so no two names address the same entry.
 */
package com.taltalia.myeditor;

public class ViewTagKeys {
    public static final int adLayoutBottom = 1;
    public static final int auid = 2;
    public static final int clickHandler = 6;
    public static final int info = 20;
    public static final int isChina = 22;
    public static final int lockMgr = 45;
    public static final int shareLayoutBottom = 58;
}
