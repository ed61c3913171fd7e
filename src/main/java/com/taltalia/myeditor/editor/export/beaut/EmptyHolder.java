/*
 * Final class with no fields or methods, so it holds no state.
 */
package com.taltalia.myeditor.editor.export.beaut;

public final class EmptyHolder {
}
