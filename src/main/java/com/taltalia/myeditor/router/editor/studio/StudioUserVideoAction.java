/*
 * Declares a final, empty class that cannot be subclassed and holds no state.
 */
package com.taltalia.myeditor.router.editor.studio;

public final class StudioUserVideoAction {
}
