/*
 * Declares an empty utility class with no fields or methods.
 */
package com.taltalia.mobile.engine.clip;

public class SceneClipUtils {
}
