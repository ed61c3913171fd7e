package com.weldelix.mobile.h5api.api;

import android.view.View;

import org.json.JSONObject;

/**
 * A page of the H5 container as the container's own parts see it: the page handle (o), the page
 * its plugins see (j), the session it belongs to, its view and its release. Native code talks to
 * the page's JavaScript with callHandler.
 */
public interface H5ExitHandler extends o, j {

    /** The page behind this handle (the handle itself for a single page). */
    H5ExitHandler getPage();

    /** Sends a named message with its data to the page's JavaScript; the callback hears its answer. */
    void callHandler(String action, JSONObject data, Callback callback);

    /** The view that shows the page. */
    View getView();

    void setSession(H5Session session);

    H5Session getSession();

    /** Frees the page's handler and plugins once it has left its session. */
    void onRelease();
}
