package com.weldelix.mobile.h5api.f;

import com.weldelix.mobile.h5api.api.H5Plugin;

/**
 * A plugin that stands for a whole set of the app's plugins (the app's plugin registry); a page
 * gets it from the com.weldelix.mobile.h5api.d.e provider.
 */
public interface a_2 extends H5Plugin {
}
