/*
 * Shortens a Locale's toString form to at most language_country by dropping everything after the
 * second underscore. getLocaleString uses the default locale; formatLocale uses the given one, or
 * the default when it is null.
 */
package com.taltalia.mobile.component.utils.locale;

import java.util.Locale;

public class LocaleUtil {

	public static String getLocaleString() {
		Locale locale = Locale.getDefault();
		String string = locale.toString();
		if (string.contains("_")) {
			String[] arrays = string.split("_");
			// For example, "zh_CN_#Hans" splits into three parts and becomes "zh_CN", while
			// "en_US" and "en" are returned unchanged.
			if (arrays.length > 2) {
				string = arrays[0] + "_" + arrays[1];
			}
		}
		return string;
	}

	public static String formatLocale(Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		String string = locale.toString();
		if (string.contains("_")) {
			String[] arrays = string.split("_");
			if (arrays.length > 2) {
				string = arrays[0] + "_" + arrays[1];
			}
		}
		return string;
	}

}
