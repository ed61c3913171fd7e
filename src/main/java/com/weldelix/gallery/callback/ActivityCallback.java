/*
 * Callback pair passed with an Activity to MediaLoader's bind, unbind and release methods.
 */
package com.weldelix.gallery.callback;

public interface ActivityCallback {

    void onAttach();

    void onDetach();

}
