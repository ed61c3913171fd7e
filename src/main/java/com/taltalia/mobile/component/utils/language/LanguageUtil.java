package com.taltalia.mobile.component.utils.language;

public class LanguageUtil {
}
