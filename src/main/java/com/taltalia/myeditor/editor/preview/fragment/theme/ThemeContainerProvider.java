package com.taltalia.myeditor.editor.preview.fragment.theme;

import android.view.ViewGroup;

/**
 * Supplies the ViewGroup a theme fragment is bound to through BaseThemeFragment.bind.
 */
public interface ThemeContainerProvider {
    ViewGroup getContainer();
}
