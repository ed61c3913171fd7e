package com.weldelix.mobile.h5core.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldelix.mobile.h5api.api.Callback;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.EventHandler;
import com.weldelix.mobile.h5api.api.EventTarget;
import com.weldelix.mobile.h5api.api.H5Bridge;
import com.weldelix.mobile.h5api.api.H5PageParam;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5Session;
import com.weldelix.mobile.h5api.d.a_2;
import com.weldelix.mobile.h5api.provider.H5ProviderManager;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.container.AppContext;
import com.weldelix.mobile.h5core.handler.DefaultEventHandler;
import com.weldelix.mobile.h5core.plugin2.H5PagePlugin;
import com.weldelix.mobile.h5core.plugin2.QqPlugin;
import com.weldelix.mobile.h5core.storage.HashMapStorage;
import com.weldelix.mobile.h5core.web.H5WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page built by HybridService.createPage: a WebView showing the "url" parameter, whose
 * JavaScript calls native actions by name through the injected object {@code H5Bridge}:
 * {@code H5Bridge.call(action, paramJson, callbackId)}. The action goes to the plugins that asked
 * for it; a plugin's Event.respond comes back as {@code window.H5Bridge_onResult(callbackId, result)}.
 * Native messages to the page go to {@code window.H5Bridge_onMessage(action, param, callbackId)},
 * and the page answers them with {@code H5Bridge.callback(callbackId, resultJson)}.
 * An unhandled "closeWebview" / "h5PageClose" action ends the page when the exit listener agrees.
 */
public class H5Page implements H5ExitHandler, H5Bridge {

    private static final String TAG = "H5Page";
    private static final String JS_OBJECT = "H5Bridge";

    private final Context context;
    private final Bundle params;
    private final H5ProviderManager providerManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Callback> pendingCallbacks = new HashMap<>();
    private final List<EventTarget> children = new ArrayList<>();
    private EventHandler handler = new DefaultEventHandler();
    private EventTarget parent;
    private ExitListener exitListener;
    private WebView webView;
    private int nextCallbackId;
    private boolean destroyed;
    private H5Session session;
    private final List<String> history = new ArrayList<>();
    private final HashMapStorage storage = new HashMapStorage();
    private final H5WebView h5WebView = new H5WebView(new H5WebView.Factory() {
        @Override
        public WebView getWebView() {
            return webView;
        }

        @Override
        public WebView createWebView() {
            return (WebView) getContentView();
        }
    });

    public H5Page(Context context, Bundle params, H5ProviderManager providerManager, List<H5Plugin> plugins) {
        this.context = context;
        this.params = params == null ? new Bundle() : params;
        this.providerManager = providerManager;
        for (H5Plugin plugin : plugins) {
            handler.addPlugin(plugin);
        }
        // The page's own actions (back, reload, load url/data, font size, close ...).
        handler.addPlugin(new H5PagePlugin(this));
        // The container's built-in JS actions: isqq / qqCall (is QQ installed, open a QQ link).
        handler.addPlugin(new QqPlugin());
    }

    /** A page with no start plugins of its own (its views add theirs through getPluginManager). */
    public H5Page(Context context, Bundle params) {
        this(context, params, null, new ArrayList<H5Plugin>());
        // Made without the hybrid service (which does this), so the container's helpers get the
        // context here.
        AppContext.init(context);
    }

    /** Where plugins are added to the page; null once the page is destroyed. */
    public DefaultEventHandler getPluginManager() {
        return handler instanceof DefaultEventHandler ? (DefaultEventHandler) handler : null;
    }

    /** The context the page was made in. */
    public H5PageParam getH5Context() {
        return new H5PageParam(context);
    }

    /** An action the page's own views send to its plugins (reload, back, close ...). */
    public void sendIntent(String action, JSONObject data) {
        sendEvent(action, data);
    }

    /** The page's web view for its plugins (follows the WebView made by getContentView). */
    public H5WebView getWebView() {
        return h5WebView;
    }

    /** Sends an action with its data to the page's plugins. */
    public void dispatch(String action, JSONObject data) {
        sendEvent(action, data);
    }

    /** Addresses the page was asked to load while it showed another one. */
    public List<String> getHistory() {
        return history;
    }

    /** The page's storage, with its session's storage as parent when it is in a session. */
    public PageContext getPageContext() {
        PageContext parentContext = null;
        if (session instanceof BaseTarget && ((BaseTarget) session).getHost() != null) {
            parentContext = new PageContext(((BaseTarget) session).getHost(), null);
        }
        return new PageContext(storage, parentContext);
    }

    /** Leaves the page, unless its exit listener keeps it open. */
    public void exitPage() {
        if (exitListener == null || exitListener.shouldExit()) {
            destroy();
        }
    }

    /** The view that holds the page (its WebView once shown). */
    public View getContainer() {
        return getContentView();
    }

    /** Timing entries the page measured; they are only logged. */
    public void reportPerformance(JSONArray data) {
        H5Log.d(TAG, "performance " + data);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public View getContentView() {
        if (webView == null && !destroyed) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.addJavascriptInterface(new JsInterface(), JS_OBJECT);
            webView.setWebViewClient(new PageClient());
            String url = getUrl();
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
        return webView;
    }

    @Override
    public void setExitListener(ExitListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // A page of a session leaves it (the session releases it, which ends here at once).
        H5Session owner = session;
        session = null;
        if (owner != null) {
            owner.popPage(this);
        }
        if (handler != null) {
            handler.onRelease();
            handler = null;
        }
        synchronized (pendingCallbacks) {
            pendingCallbacks.clear();
        }
        if (webView != null) {
            webView.removeJavascriptInterface(JS_OBJECT);
            webView.destroy();
            webView = null;
        }
        if (parent != null) {
            parent.removeChild(this);
            parent = null;
        }
    }

    @Override
    public Activity getActivity() {
        Context ctx = context;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            return webView.getUrl();
        }
        return params.getString("url");
    }

    @Override
    public H5ExitHandler getPage() {
        return this;
    }

    @Override
    public void callHandler(String action, JSONObject data, Callback callback) {
        sendToWeb(action, data, callback);
    }

    @Override
    public View getView() {
        return getContentView();
    }

    @Override
    public void setSession(H5Session session) {
        this.session = session;
    }

    @Override
    public H5Session getSession() {
        return session;
    }

    /** Releases the plugins and the view, as destroy does. */
    @Override
    public void onRelease() {
        destroy();
    }

    @Override
    public H5Bridge getBridge() {
        return this;
    }

    @Override
    public void sendEvent(String action, JSONObject data) {
        dispatch(new Event.EventBuilder().action(action).data(data).target(this).build());
    }

    /** Intercept first, then handle; true when a plugin took the event. */
    private boolean dispatch(Event event) {
        EventHandler current = handler;
        if (current == null) {
            return false;
        }
        try {
            if (current.interceptEvent(event) || current.handleEvent(event)) {
                return true;
            }
        } catch (JSONException ex) {
            H5Log.error(TAG, "event " + event.getAction(), ex);
            return false;
        }
        String action = event.getAction();
        if ("closeWebview".equals(action) || "h5PageClose".equals(action)) {
            exitPage();
            return true;
        }
        H5Log.d(TAG, "no plugin for " + action);
        return false;
    }

    /** A JS call: the plugin's answer goes back to the JS callback with the same id. */
    private void onJsCall(String action, String paramJson, final String callbackId) {
        JSONObject param = null;
        if (!TextUtils.isEmpty(paramJson)) {
            try {
                param = new JSONObject(paramJson);
            } catch (JSONException ex) {
                H5Log.w(TAG, "bad param for " + action);
            }
        }
        Event event = new Event.EventBuilder().action(action).data(param).target(this).callback(new Callback() {
            @Override
            public void onResult(JSONObject result) {
                if (!TextUtils.isEmpty(callbackId)) {
                    runScript("window.H5Bridge_onResult&&window.H5Bridge_onResult(" + JSONObject.quote(callbackId) + ","
                            + (result == null ? "null" : result.toString()) + ")");
                }
            }
        }).build();
        dispatch(event);
    }

    private void onJsCallback(String callbackId, String resultJson) {
        Callback callback;
        synchronized (pendingCallbacks) {
            callback = pendingCallbacks.remove(callbackId);
        }
        if (callback == null) {
            return;
        }
        JSONObject result = null;
        if (!TextUtils.isEmpty(resultJson)) {
            try {
                result = new JSONObject(resultJson);
            } catch (JSONException ex) {
                H5Log.w(TAG, "bad result for " + callbackId);
            }
        }
        callback.onResult(result);
    }

    @Override
    public void send(String action, JSONObject param, Callback callback) {
        sendToWeb(action, param, callback);
    }

    @Override
    public void sendToWeb(String action, JSONObject param, Callback callback) {
        String callbackId = null;
        if (callback != null) {
            synchronized (pendingCallbacks) {
                callbackId = "native_" + (++nextCallbackId);
                pendingCallbacks.put(callbackId, callback);
            }
        }
        runScript("window.H5Bridge_onMessage&&window.H5Bridge_onMessage(" + JSONObject.quote(action) + ","
                + (param == null ? "null" : param.toString()) + ","
                + (callbackId == null ? "null" : JSONObject.quote(callbackId)) + ")");
    }

    /** True when the page now shown has the same scheme, host and port as the "url" parameter. */
    private boolean isStartOrigin() {
        String start = params.getString("url");
        String current = webView == null ? null : webView.getUrl();
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(current)) {
            return false;
        }
        return originOf(start).equals(originOf(current));
    }

    private static String originOf(String url) {
        Uri uri = Uri.parse(url);
        return (String.valueOf(uri.getScheme()) + "://" + String.valueOf(uri.getHost()) + ":" + uri.getPort())
                .toLowerCase(Locale.ROOT);
    }

    private void runScript(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null && !destroyed) {
                    webView.evaluateJavascript(script, null);
                }
            }
        });
    }

    @Override
    public void setParent(EventTarget parent) {
        if (parent == this.parent) {
            return;
        }
        if (this.parent != null) {
            this.parent.removeChild(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.addChild(this);
        }
    }

    @Override
    public EventTarget getParent() {
        return parent;
    }

    @Override
    public synchronized boolean addChild(EventTarget target) {
        if (target == null || children.contains(target)) {
            return false;
        }
        children.add(target);
        target.setParent(this);
        return true;
    }

    @Override
    public synchronized boolean removeChild(EventTarget target) {
        return children.remove(target);
    }

    @Override
    public EventHandler getHandler() {
        return handler;
    }

    /** The object the page's JavaScript sees as H5Bridge; calls arrive off the main thread. */
    private class JsInterface {

        @JavascriptInterface
        public void call(final String action, final String paramJson, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && !TextUtils.isEmpty(action) && isStartOrigin()) {
                        onJsCall(action, paramJson, callbackId);
                    }
                }
            });
        }

        @JavascriptInterface
        public void callback(final String callbackId, final String resultJson) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onJsCallback(callbackId, resultJson);
                }
            });
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Plugins that asked for h5PageShouldLoadUrl may take the link; otherwise the page loads it.
            JSONObject data = new JSONObject();
            try {
                data.put("url", url);
            } catch (JSONException ex) {
                return false;
            }
            return dispatch(new Event.EventBuilder().action("h5PageShouldLoadUrl").data(data).target(H5Page.this).build());
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            sendEvent("h5PageStarted", pageData(view, url, false));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            sendEvent("h5PageFinished", pageData(view, url, true));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            sendEvent("h5PageError", pageData(view, failingUrl, false));
        }

        private JSONObject pageData(WebView view, String url, boolean finished) {
            JSONObject data = new JSONObject();
            try {
                data.put("url", url);
                if (finished) {
                    data.put("pageUpdated", true);
                    android.webkit.WebBackForwardList list = view.copyBackForwardList();
                    data.put("historySize", list == null ? 0 : list.getSize());
                }
            } catch (JSONException ex) {
                H5Log.w(TAG, "bad page data for " + url);
            }
            return data;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Object provider = providerManager == null ? null : providerManager.getProvider(a_2.class.getName());
            if (provider instanceof a_2) {
                return ((a_2) provider).nj(url);
            }
            return null;
        }
    }
}
