// Stand-in for the tag-manager runtime's FunctionType (com.google.android.gms:play-services-tagmanager-v4-impl,
// which no registry serves): the names the project's tagmanager macros register under.
// Only the constants the project uses; toString() gives the constant's name.
package com.google.android.gms.internal.gtm;

public enum FunctionType {
    INSTALL_REFERRER,
    LESS_EQUALS,
    LESS_THAN,
    LOWERCASE_STRING,
    MOBILE_ADWORDS_UNIQUE_ID
}
