/*
 * Formats a Date with the SimpleDateFormat pattern kept in the base class, and uses the locale
 * when one is set. format first looks for the prefix in the pattern. If the prefix is absent, the
 * pattern is used as a plain date pattern. If the pattern starts with the prefix, the prefix is
 * cut off. If the prefix appears anywhere else, the result is null.
 */
package com.taltalia.mobile.engine.format;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter extends AbstractFormatter {

    /**
     * format searches the pattern for this text with indexOf, and its length decides how many
     * characters are cut when the pattern starts with it.
     */
    private String prefix = "locN ";



    public DateFormatter(String pattern, Locale locale) {
        super(pattern, locale);
    }

    /**
     * Returns null for a null or empty pattern or a null date; a null locale uses the
     * SimpleDateFormat constructor that takes the default locale.
     */
    private String formatDate(String pattern, Locale locale, Date date) {
        if(!TextUtils.isEmpty(pattern) && date != null) {
            SimpleDateFormat dateFormat = locale == null?new SimpleDateFormat(pattern):new SimpleDateFormat(pattern, locale);
            return dateFormat.format(date);
        } else {
            return null;
        }
    }

    private static String applyLocale(String text, Locale locale) {
        return locale != null && !TextUtils.isEmpty(text)?text:text;
    }

    public String format(Object value) {
        if(this.pattern == null) {
            return null;
        } else {
            int index = this.pattern.indexOf(this.prefix);
            if(-1 == index) {
                Date date = null;
                // Any value that is not a Date, including null, leaves date null, so formatDate
                // returns null.
                if(value instanceof Date) {
                    date = (Date)value;
                }

                return this.formatDate(this.pattern, this.locale, date);
            } else if(index == 0) {
                // a prefixed pattern is formatted without a date
                String formatted = this.pattern.substring(this.prefix.length());
                formatted = this.formatDate(formatted, this.locale, null);
                return applyLocale(formatted, this.locale);
            } else {
                return null;
            }
        }
    }
}
