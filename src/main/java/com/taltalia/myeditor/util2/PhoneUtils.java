/*
 * Tests whether a string is exactly eleven digits starting with 1.
 */
package com.taltalia.myeditor.util2;

import java.util.regex.Pattern;

public class PhoneUtils {

    public static boolean isPhoneNumber(String phone) {
        String regex = "^1\\d{10}$";
        return Pattern.matches(regex, phone);
    }
}
