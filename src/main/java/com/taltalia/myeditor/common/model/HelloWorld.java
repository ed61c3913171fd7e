package com.taltalia.myeditor.common.model;

import java.util.HashMap;
import java.util.Locale;

/**
 * The supported countries (every ISO 3166 code the platform knows) with the service zone of each:
 * "hz" for China, "asia1" for the Asia list, "meast" for the Middle East and Europe, "ame1" for
 * the Americas and "asia1" otherwise.
 */
public class HelloWorld {

    private final HashMap<String, String> countryZoneMap = new HashMap<>();

    public HelloWorld() {
        for (String code : Locale.getISOCountries()) {
            countryZoneMap.put(code, zoneOf(code));
        }
    }

    private static String zoneOf(String code) {
        if ("CN".equals(code)) {
            return "hz";
        }
        if (CountryCodeConstants.ASIA1COUNTRYS.contains(code)) {
            return "asia1";
        }
        if (CountryCodeConstants.MEASTCOUNTRYS.contains(code)
                || CountryCodeConstants.EU_UNION_COUNTRYS.contains(code)
                || CountryCodeConstants.EUROPE_NO_UNION_COUNTRYS.contains(code)) {
            return "meast";
        }
        if (CountryCodeConstants.AMERICA_COUNTRYS.contains(code)) {
            return "ame1";
        }
        return "asia1";
    }

    public HashMap<String, String> getHashMap() {
        return countryZoneMap;
    }

    public String getZoneByCountryName(String countryCode) {
        String zone = countryCode == null ? null : countryZoneMap.get(countryCode.toUpperCase(Locale.US));
        return zone == null ? "asia1" : zone;
    }
}
