package com.taltalia.mobile.platform.viva_setting;

/**
 * Which backend the developer settings point the HTTP core at. Production is the default;
 * RequestContext.getServerConfig swaps in a test config for the other four.
 */
public enum ServerType {
    Production,
    QA,
    QA_ABROAD,
    QA_XJP,
    PreProduction
}
