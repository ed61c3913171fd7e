/*
 * Builds the country list for the phone-number screens from the regions libphonenumber supports.
 * loadCountryCodes makes one CountryCodeBean per region, holding the region code, its calling code
 * and the region's name from Locale. It then sorts the list by name with a collator for the
 * device's language. getCountryCodeOf maps a single region code to its calling code.
 */
package com.taltalia.myeditor.biz.user.verify;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

class CountryCodeLoader {

    private static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static void sort(List<CountryCodeBean> list) {
        final Locale locale = new Locale(getDeviceLanguage());
        Collections.sort(list, new Comparator<CountryCodeBean>() {
            @Override
            public int compare(CountryCodeBean first, CountryCodeBean second) {
                String firstCountry = first.getDisplayCountry();
                String secondCountry = second.getDisplayCountry();
                // A collator orders names by the language's rules, so accented names sort beside
                // their base letters instead of after Z as plain string order would put them. A
                // new collator is fetched on every comparison.
                return Collator.getInstance(locale).compare(firstCountry, secondCountry);
            }
        });
    }

    static List<CountryCodeBean> loadCountryCodes() {
        List<CountryCodeBean> arrayList = new ArrayList<>();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Set<String> regions = phoneUtil.getSupportedRegions();
        for (String regionCode : regions) {
            Locale locale = new Locale(getDeviceLanguage(), regionCode);
            // getDisplayCountry with no argument names the region in the default display locale,
            // whatever language this Locale was built with.
            String displayCountry = locale.getDisplayCountry();
            int countryCode = phoneUtil.getCountryCodeForRegion(regionCode);
            CountryCodeBean countryCodeBean = new CountryCodeBean();
            countryCodeBean.setCompactCountry(regionCode);
            countryCodeBean.setCountryCode(countryCode);
            countryCodeBean.setDisplayCountry(displayCountry);
            arrayList.add(countryCodeBean);
        }
        sort(arrayList);
        return arrayList;
    }

    static int getCountryCodeOf(String regionCode) {
        // libphonenumber returns 0 for a region code it does not recognise.
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode);
    }
}
