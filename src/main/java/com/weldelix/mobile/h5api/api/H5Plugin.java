package com.weldelix.mobile.h5api.api;

import org.json.JSONException;

/**
 * A native handler for JS actions of an H5 page. getFilter names the actions it wants;
 * interceptEvent may stop an event before the handlers see it; handleEvent returns true when the
 * plugin took care of the event (answering through {@link Event#respond}).
 */
public interface H5Plugin {

    void getFilter(ActionFilter filter);

    boolean handleEvent(Event event) throws JSONException;

    boolean interceptEvent(Event event) throws JSONException;

    void onRelease();
}
