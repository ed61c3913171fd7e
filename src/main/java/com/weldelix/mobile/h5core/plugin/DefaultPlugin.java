/*
 * Handles three page actions, all registered through getFilter: loading a URL, loading data and
 * pressing a toolbar menu button. A URL that contains .apk goes back to the sending target as an
 * openInBrowser event. A URL with a whitelisted scheme is launched as an Android intent when some
 * activity can take it. Any other URL is dispatched again as h5PageDoLoadUrl with the same data
 * and target. Data loads are dispatched again as h5PageLoadData, and a menu button press is
 * forwarded to the page's toolbarMenuClick handler. The plugin keeps no state and never intercepts
 * events.
 */
package com.weldelix.mobile.h5core.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5api.util.UrlUtils;
import com.weldelix.mobile.h5core.container.AppContext;
import com.weldelix.mobile.h5core.container.ContainerBootstrap;
import com.weldelix.mobile.h5core.util.JsonUtils;
import com.weldelix.mobile.h5core.util.SchemeWhitelist;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPlugin implements H5Plugin {

    private void interceptUrl(Event event) {
        // The check below is a plain substring test, so .apk anywhere in the URL, even in a query
        // such as ?f=a.apk, sends it to the browser.
        String url = JsonUtils.getString(event.getData(), "url");
        // APK links are handed over to the browser
        if (url.contains(".apk")) {
            JSONObject extraData = new JSONObject();
            try {
                extraData.put("url", url);
                event.getTarget().sendEvent("openInBrowser", extraData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        String scheme = UrlUtils.parse(url).getScheme();
        // whitelisted schemes are opened by an external app, everything else loads in the page
        if(SchemeWhitelist.whitelistedSchemes.contains(scheme)) {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            try {
                // URI_INTENT_SCHEME also parses intent: URIs. Clearing the component and selector
                // and adding the browsable category limits the launch to activities that accept
                // browsable links, not one named inside the URL.
                Intent myIntent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                myIntent.setComponent(null);
                myIntent.setSelector(null);

                // If no activity resolves, nothing is started, and the URL is not loaded in the
                // page either.
                if (packageManager.resolveActivity(myIntent,
                        PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an Activity.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(myIntent);
                }
            } catch (URISyntaxException e) {
                H5Log.logException("urlIntercept url exception", e);
            }
        } else {
            // Reusing the original data and target lets the requesting page receive the load.
            Event doLoadEvent = new Event("h5PageDoLoadUrl");
            doLoadEvent.setData(event.getData());
            doLoadEvent.setTarget(event.getTarget());
            ContainerBootstrap.getConfig().dispatchEvent(doLoadEvent);
        }
    }

    private void loadData(Event event) {
        // Only the action name changes; the data and target pass through unchanged.
        Event dataEvent = new Event("h5PageLoadData");
        dataEvent.setData(event.getData());
        dataEvent.setTarget(event.getTarget());
        ContainerBootstrap.getConfig().dispatchEvent(dataEvent);
    }

    @Override
    public void getFilter(ActionFilter filter) {
        filter.addAction("h5PageShouldLoadUrl");
        filter.addAction("h5PageShouldLoadData");
        filter.addAction("h5ToolbarMenuBt");
    }

    @Override
    public boolean handleEvent(Event event) {
        String action = event.getAction();

        if("h5PageShouldLoadUrl".equals(action)) {
            interceptUrl(event);
        } else if("h5PageShouldLoadData".equals(action)) {
            loadData(event);
        } else if("h5ToolbarMenuBt".equals(action)) {
            JSONObject data = event.getData();
            // Wraps the incoming data under the key data, so a payload p reaches the page as
            // {"data": p}.
            JSONObject result = new JSONObject();
            try {
                result.put("data", data);
            } catch (JSONException e) {
                H5Log.error("H5DefaultPlugin", "exception", e);
            }
            // Requires the target of a menu button event to be an H5ExitHandler; any other target
            // makes this cast throw.
            H5ExitHandler handler = (H5ExitHandler)event.getTarget();
            handler.getPage().callHandler("toolbarMenuClick", result, null);
        } else {
            // Any other action is reported as not handled, while each of the three handled actions
            // returns true.
            return false;
        }
        return true;
    }

    @Override
    public boolean interceptEvent(Event event) {
        // Always returns false, so this plugin never consumes an event at the intercept stage.
        return false;
    }

    @Override
    public void onRelease() {

    }
}
