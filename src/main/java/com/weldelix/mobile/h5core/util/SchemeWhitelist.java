/*
 * Holds a shared, mutable set of allowed URL scheme names, seeded with one.
 */
package com.weldelix.mobile.h5core.util;

import java.util.HashSet;
import java.util.Set;

public class SchemeWhitelist {

    /**
     * Whitelisted URL schemes.
     */
    public static Set<String> whitelistedSchemes = new HashSet<String>() {{
        add("weixin");
    }};

}
