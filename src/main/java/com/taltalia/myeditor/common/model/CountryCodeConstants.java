package com.taltalia.myeditor.common.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Country code lists that decide a country's service zone (see CountryZoneMgr).
 */
public class CountryCodeConstants {

    /**
     * Served by the "asia1" zone.
     */
    public static final List<String> ASIA1COUNTRYS = Collections.unmodifiableList(Arrays.asList(
            "HK", "MO", "TW", "JP", "KR", "SG", "MY", "TH", "VN", "PH", "ID", "IN", "PK", "BD", "LK",
            "NP", "MM", "KH", "LA", "BN", "MN", "AU", "NZ"));

    /**
     * Middle East and North Africa, served by the "meast" zone.
     */
    public static final List<String> MEASTCOUNTRYS = Collections.unmodifiableList(Arrays.asList(
            "AE", "SA", "QA", "KW", "BH", "OM", "YE", "IQ", "IR", "JO", "LB", "SY", "PS", "IL", "TR",
            "EG", "LY", "TN", "DZ", "MA", "SD"));

    /**
     * The member states of the European Union.
     */
    public static final List<String> EU_UNION_COUNTRYS = Collections.unmodifiableList(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE"));

    /**
     * European countries outside the European Union.
     */
    public static final List<String> EUROPE_NO_UNION_COUNTRYS = Collections.unmodifiableList(Arrays.asList(
            "GB", "NO", "CH", "IS", "LI", "UA", "RS", "BA", "ME", "MK", "AL", "MD", "BY", "RU", "AD",
            "MC", "SM", "VA", "XK"));

    /**
     * The Americas.
     */
    public static final List<String> AMERICA_COUNTRYS = Collections.unmodifiableList(Arrays.asList(
            "US", "CA", "MX", "BR", "AR", "CL", "CO", "PE", "VE", "EC", "BO", "PY", "UY", "GT", "HN",
            "SV", "NI", "CR", "PA", "CU", "DO", "PR", "JM", "HT", "TT", "BS", "BZ", "GY", "SR"));
}
