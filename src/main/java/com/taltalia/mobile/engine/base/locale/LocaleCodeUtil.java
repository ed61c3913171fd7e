package com.taltalia.mobile.engine.base.locale;

public class LocaleCodeUtil {
}
