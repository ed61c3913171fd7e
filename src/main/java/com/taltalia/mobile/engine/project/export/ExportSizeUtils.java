/*
 * Declares a utility class that has no fields or methods yet.
 */
package com.taltalia.mobile.engine.project.export;

public class ExportSizeUtils {
}
