/*
 * An empty final class with no fields, methods or constructors.
 */
package com.taltalia.myeditor.editor.export.beaut;

public final class ExportConstants {
}
