/*
 * Holds one string key constant whose value is the same as its name.
 */
package com.taltalia.myeditor.router.editor.export.model;

public class HybridExportConstants {

    public static final String KEY_EXTRA_DATA="KEY_EXTRA_DATA";
}
