/*
 * Declares a public class with no fields or methods of its own.
 */
package com.taltalia.mobile.engine.core.utils;

public class VideoUtils {
}
