package com.taltalia.myeditor.editor.preview.fragment.theme;

import android.view.ViewGroup;

/**
 * Supplies the ViewGroup a theme fragment is bound to through BaseThemeFragment.bind.
 */
public interface ThemeContainerProvider {
    ViewGroup getContainer();

    /** The preview area the theme fragments put their views into: the bound container itself. */
    default ViewGroup getPreviewContainer() {
        return getContainer();
    }
}
