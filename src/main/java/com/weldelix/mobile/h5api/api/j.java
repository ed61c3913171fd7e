package com.weldelix.mobile.h5api.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * An H5 page as its plugins see it (the target of the events they get): the activity that shows
 * it, its start parameters ("url" ...), the address it shows and the bridge to its JavaScript.
 * (Obfuscated name kept: the app's plugins refer to the page by it.)
 */
public interface j extends EventTarget {

    Activity getActivity();

    Bundle getParams();

    String getUrl();

    H5Bridge getBridge();
}
