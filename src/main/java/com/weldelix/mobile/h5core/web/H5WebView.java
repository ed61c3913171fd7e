package com.weldelix.mobile.h5core.web;

import android.webkit.WebBackForwardList;
import android.webkit.WebView;

/**
 * The web view of an H5 page as the page plugins use it. It follows the page's current WebView
 * (made when the page is first shown); before that, loads are dropped and it reports no history.
 */
public class H5WebView {

    /** Gives the page's current WebView, or null while there is none. */
    public interface Source {
        WebView getWebView();
    }

    /** A source that can also make the page's WebView when it has none yet. */
    public interface Factory extends Source {
        WebView createWebView();
    }

    private final Source source;

    public H5WebView(Source source) {
        this.source = source;
    }

    public WebView getUnderlyingWebView() {
        return source.getWebView();
    }

    /** The page's WebView, made now when the source can make it and there is none yet. */
    public WebView createView() {
        WebView view = source.getWebView();
        if (view == null && source instanceof Factory) {
            view = ((Factory) source).createWebView();
        }
        return view;
    }

    public String getUrl() {
        WebView view = source.getWebView();
        return view == null ? null : view.getUrl();
    }

    public void loadUrl(String url) {
        WebView view = source.getWebView();
        if (view != null) {
            view.loadUrl(url);
        }
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        WebView view = source.getWebView();
        if (view != null) {
            view.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public void reload() {
        WebView view = source.getWebView();
        if (view != null) {
            view.reload();
        }
    }

    public boolean canGoBack() {
        WebView view = source.getWebView();
        return view != null && view.canGoBack();
    }

    public void goBack() {
        WebView view = source.getWebView();
        if (view != null) {
            view.goBack();
        }
    }

    public WebBackForwardList copyBackForwardList() {
        WebView view = source.getWebView();
        return view == null ? null : view.copyBackForwardList();
    }

    /** Text size as a percentage of the normal size (100 = normal). */
    public void setTextSize(int size) {
        WebView view = source.getWebView();
        if (view != null && size > 0) {
            view.getSettings().setTextZoom(size);
        }
    }
}
