/*
 * Interface that supplies a country code and a language string to its callers.
 */
package com.taltalia.myeditor.templatex;

public interface LocaleProvider {
    String getCountryCode();

    String getLanguage();
}
