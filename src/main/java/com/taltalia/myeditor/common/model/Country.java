/*
 * Holds a country's code, name and continent, set one field at a time after the empty constructor
 * or all at once by the full one.
 */
package com.taltalia.myeditor.common.model;

public class Country {
    public Country() {
    }
    public Country(String countryCode, String countryName, String continentName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.continentName = continentName;
    }

    public String countryCode;
    public String countryName;
    public String continentName;
}
