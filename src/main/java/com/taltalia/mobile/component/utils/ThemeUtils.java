package com.taltalia.mobile.component.utils;

public class ThemeUtils {
}
