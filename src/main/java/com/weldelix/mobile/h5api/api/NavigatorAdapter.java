package com.weldelix.mobile.h5api.api;

/**
 * A start parameter a business adds to the container: its full name, its short alias in urls and
 * bundles, its value type and the value used when it is missing.
 */
public class NavigatorAdapter {
    public String name;
    public String alias;
    public ApiParam.Type type;
    public Object defaultValue;

    public NavigatorAdapter(String name, String alias, ApiParam.Type type, Object defaultValue) {
        this.name = name;
        this.alias = alias;
        this.type = type;
        this.defaultValue = defaultValue;
    }
}
