package com.weldelix.mobile.h5api.api;

/**
 * A page start parameter: its value types.
 */
public final class ApiParam {

    private ApiParam() {
    }

    public enum Type {
        BOOLEAN,
        STRING,
        INT,
        DOUBLE
    }
}
