/*
 * An empty public class that declares no fields or methods.
 */
package com.taltalia.mobile.engine.operate.base;

public class BaseThemeOperate {
}
