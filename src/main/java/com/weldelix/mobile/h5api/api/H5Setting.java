package com.weldelix.mobile.h5api.api;

/**
 * Settings a host adds to a page it opens: dialogCallback is the plugin through which the page
 * talks to the dialog that shows it (e.g. asks it to close).
 */
public class H5Setting extends r {

    public H5Plugin dialogCallback;

    @Override
    public H5Plugin getPlugin() {
        H5Plugin plugin = super.getPlugin();
        return plugin != null ? plugin : dialogCallback;
    }
}
