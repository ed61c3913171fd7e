/*
 * Declares an empty public class with no fields or methods.
 */
package com.taltalia.mobile.engine.device;

public class DeviceUtils {
}
