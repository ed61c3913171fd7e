/*
 * Looks up a theme path for a template id.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail;

public interface ThemePathResolver {
    String getThemePath(long ttid);
}
