/*
 * Base for objects exposed to page JavaScript. execute is the single entry point: "GetHTML"
 * content goes raw to onGetHtml, and any other event's content is parsed as JSON for handleEvent.
 */
package com.taltalia.myeditor.app.webview;

import android.webkit.JavascriptInterface;

import org.json.JSONObject;

public abstract class JsBridgeBase {

    public abstract void handleEvent(String event, JSONObject jsonObject);

    public abstract void onGetHtml(String resultHtml);

    /**
     * The annotation lets WebView-loaded script call this method; such calls run on a WebView
     * background thread, not the UI thread.
     */
    @JavascriptInterface
    public void execute(String event, String content) {
        if ("GetHTML".equals(event)) {
            onGetHtml(content);
        } else {
            // Null content, or text that fails to parse, reaches handleEvent as a null object, so
            // subclasses must accept null.
            JSONObject jsonObject = null;
            if (content != null) {
                try {
                    jsonObject = new JSONObject(content);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            handleEvent(event, jsonObject);
        }
    }
}
