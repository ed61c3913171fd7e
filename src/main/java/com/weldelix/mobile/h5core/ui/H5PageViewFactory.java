/*
 * Builds an H5 page and its UI pieces for an Activity, and hands them back in an H5ViewHolder.
 * createPageView makes a page whose exit listener always allows exit. It creates a navigation bar,
 * tool bar, font bar and web content, registers each with the page's plugin manager, and stores
 * each in the holder. It then attaches a keyboard watcher whose listener reports the keyboard
 * becoming visible to the page as an event. release detaches that listener, so it belongs after
 * createPageView.
 */
package com.weldelix.mobile.h5core.ui;

import android.app.Activity;

import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.util.H5KeyboardWatcher;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.plugin.H5Page;
import com.weldelix.mobile.h5core.util.JsonUtils;
import com.weldelix.mobile.h5core.view.H5FontBar;
import com.weldelix.mobile.h5core.view.H5NavigationBar;
import com.weldelix.mobile.h5core.view.H5ToolBar;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PageViewFactory {

    private H5Page h5Page;
    private Activity activity;
    private H5NavigationBar navigationBar;
    private H5ToolBar toolBar;
    private H5FontBar fontBar;
    private H5WebContent webContent;
    private H5KeyboardWatcher keyboardWatcher;

    public H5PageViewFactory(Activity activity) {
        this.activity = activity;
    }

    public H5ViewHolder createPageView() {
        h5Page = new H5Page(activity,null);
        h5Page.setExitListener(new H5ExitHandler.ExitListener() {
            @Override
            public boolean shouldExit() {
                return true;
            }
        });

        // When the page has no plugin manager, no component can be registered, so the method gives
        // up and returns null instead of a holder; callers must handle that.
        if (h5Page == null || h5Page.getPluginManager() == null) {
            H5Log.e("H5PageViewFactory", "h5page null,fail create view");
            return null;
        }
        H5ViewHolder h5ViewHolder = new H5ViewHolder();
        h5ViewHolder.setH5page(h5Page);

        // Each component is bound to the same page and registered as a plugin before it goes into
        // the holder, so the holder exposes the instances the page works with.
        navigationBar = new H5NavigationBar();
        navigationBar.setH5Page(h5Page);
        h5Page.getPluginManager().register(navigationBar);
        h5ViewHolder.setH5NavBar(navigationBar);

        toolBar = new H5ToolBar(h5Page);
        h5Page.getPluginManager().register(toolBar);
        h5ViewHolder.setH5ToolBar(toolBar);

        fontBar = new H5FontBar(h5Page);
        h5Page.getPluginManager().register(fontBar);
        h5ViewHolder.setH5FontBar(fontBar);

        webContent = new H5WebContent(h5Page);
        h5Page.getPluginManager().register(webContent);
        h5ViewHolder.setH5WebContainer(webContent);

        // set up keyboard watcher
        keyboardWatcher = new H5KeyboardWatcher(activity);
        keyboardWatcher.setKeyboardListener(keyboardListener);
        return h5ViewHolder;

    }

    /**
     * Clears only the tool bar, font bar and keyboard watcher; the page, navigation bar and web
     * content fields stay set.
     */
    public void release() {
        toolBar = null;
        fontBar = null;
        if (keyboardListener != null) {
            if (keyboardWatcher != null) {
                // Detaching the listener stops keyboard callbacks from reaching a page that is
                // being released.
                keyboardWatcher.setKeyboardListener(null);
                keyboardWatcher = null;
            }
        }
    }

    /**
     * Reads the page at callback time, so it relies on createPageView having set the page first.
     */
    private H5KeyboardWatcher.KeyboardListener keyboardListener = new H5KeyboardWatcher.KeyboardListener() {
        @Override
        public void onKeyboardVisible(boolean visible) {
            H5Log.d("H5PageViewFactory", "onKeyboardVisible " + visible);
            // Only a keyboard that becomes visible produces an event; hiding is just logged.
            if (visible) {
                // Falls back to an empty publicId when the page params lack that key.
                String publicId = JsonUtils.getString(h5Page.getParams(), "publicId", "");
                String url = h5Page.getUrl();

                JSONObject data = new JSONObject();
                try {
                    data.put("publicId", publicId);
                    data.put("url", url);

                } catch (JSONException e) {
                    // On a JSON error the event is still sent below, with whatever fields were
                    // already put.
                    H5Log.e("H5PageViewFactory", "exception", e);
                }
                h5Page.sendEvent("keyboardBecomeVisible", data);
            }
        }
    };
}
