package com.taltalia.myeditor;

/**
 * The user's current country code, set by the home screen at start for code that must not reach
 * into the app state model.
 */
public class CountryCodeHolder {

    private static volatile String countryCode = "";

    public static void setCountryCode(String code) {
        countryCode = code == null ? "" : code;
    }

    public static String getCountryCode() {
        return countryCode;
    }
}
