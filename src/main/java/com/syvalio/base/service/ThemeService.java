package com.syvalio.base.service;

/**
 * App theme: whether the dark theme is on, and loading the theme settings early.
 */
public interface ThemeService {

    boolean isDarkTheme();

    void preload();
}
