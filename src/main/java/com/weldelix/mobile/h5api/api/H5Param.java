package com.weldelix.mobile.h5api.api;

/**
 * Values of the container's start parameters.
 */
public class H5Param {

    /**
     * Values of the "transparentTitleBar" start parameter: the title bar is transparent always,
     * or automatically (until the page is scrolled). Callers compare the start parameter with
     * name(); lyk and lyl are the names the container code uses for always and auto.
     */
    public enum NavigatorAdapter {
        always,
        auto;

        public static final NavigatorAdapter lyk = always;
        public static final NavigatorAdapter lyl = auto;
    }
}
