/*
 * Base that holds a formatting pattern and an optional locale for the formatters in this package.
 */
package com.taltalia.mobile.engine.format;

import java.util.Locale;

public abstract class AbstractFormatter {
    String pattern;
    Locale locale;

    public AbstractFormatter(String pattern, Locale locale) {
        this.pattern = pattern;
        this.locale = locale;
    }
}
