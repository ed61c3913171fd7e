/*
 * Holds one selectable country: its region code, its international calling code and its localized
 * name. Both strings start as empty strings rather than null, and the calling code starts at 0.
 */
package com.taltalia.myeditor.biz.user.verify;

public final class CountryCodeBean {

    private String compactCountry = "";
    private int countryCode;
    private String displayCountry = "";

    public final String getCompactCountry() {
        return this.compactCountry;
    }

    public final int getCountryCode() {
        return this.countryCode;
    }

    public final String getDisplayCountry() {
        return this.displayCountry;
    }

    public final void setCompactCountry(String compactCountry) {
        this.compactCountry = compactCountry;
    }

    public final void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public final void setDisplayCountry(String displayCountry) {
        this.displayCountry = displayCountry;
    }
}
