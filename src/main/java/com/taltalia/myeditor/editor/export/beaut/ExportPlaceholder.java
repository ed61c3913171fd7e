/*
 * Declares an empty public class with no fields or methods.
 */
package com.taltalia.myeditor.editor.export.beaut;

public class ExportPlaceholder {
}
