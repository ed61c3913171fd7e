package com.weldelix.mobile.h5core.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.plugin.H5Page;
import com.weldelix.mobile.h5core.util.JsonUtils;

import org.json.JSONObject;

/**
 * The title bar of an H5 page and the plugin that drives it. The start parameters give its first
 * state ("defaultTitle", "showTitleBar", "closeButtonText", "readTitle"); the page's JavaScript
 * changes it (setTitle, show/hideTitleBar, show/hideTitleLoading, show/hideOptionMenu); taps on it
 * become page events (h5ToolbarBack, h5ToolbarClose, titleClick, subtitleClick, optionMenu).
 */
public class H5NavigationBar implements H5Plugin, View.OnClickListener {

    private static final String TAG = "H5NavigationBar";

    private H5Page page;
    private View content;
    private View backButton;
    private TextView closeButton;
    private View optionButton;
    private H5TitleView titleView;
    /** The page's document title is shown unless readTitle is off or JS set a title. */
    private boolean readTitle = true;

    /** Builds the bar for the page and applies the page's start parameters. */
    public void setH5Page(H5Page page) {
        this.page = page;
        if (content == null) {
            content = LayoutInflater.from(page.getH5Context().getContext()).inflate(R.layout.h5_navigation_bar, null);
            backButton = content.findViewById(R.id.h5_nav_back);
            closeButton = content.findViewById(R.id.h5_nav_close);
            optionButton = content.findViewById(R.id.h5_nav_option);
            titleView = new H5TitleView(content);
            backButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            optionButton.setOnClickListener(this);
            titleView.getTitleView().setOnClickListener(this);
            titleView.getSubTitleView().setOnClickListener(this);
        }
        Bundle params = page.getParams();
        titleView.setTitle(JsonUtils.getString(params, "defaultTitle", ""));
        titleView.setSubTitle(null);
        readTitle = JsonUtils.getBoolean(params, "readTitle", true);
        String closeText = JsonUtils.getString(params, "closeButtonText", "");
        if (!TextUtils.isEmpty(closeText)) {
            closeButton.setText(closeText);
        }
        content.setVisibility(JsonUtils.getBoolean(params, "showTitleBar", true) ? View.VISIBLE : View.GONE);
    }

    public View getContent() {
        return content;
    }

    public H5TitleView getH5TitleView() {
        return titleView;
    }

    @Override
    public void getFilter(ActionFilter filter) {
        filter.addAction("setTitle");
        filter.addAction("showTitleBar");
        filter.addAction("hideTitleBar");
        filter.addAction("showTitleLoading");
        filter.addAction("hideTitleLoading");
        filter.addAction("showOptionMenu");
        filter.addAction("hideOptionMenu");
        filter.addAction("h5PageReceivedTitle");
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageShowClose");
    }

    @Override
    public boolean handleEvent(Event event) {
        if (content == null) {
            return false;
        }
        String action = event.getAction();
        JSONObject param = event.getParam();
        if ("setTitle".equals(action)) {
            // A title set by the page wins over the document title from then on.
            readTitle = false;
            titleView.setTitle(JsonUtils.getString(param, "title", ""));
            titleView.setSubTitle(JsonUtils.getString(param, "subtitle", ""));
        } else if ("showTitleBar".equals(action)) {
            content.setVisibility(View.VISIBLE);
        } else if ("hideTitleBar".equals(action)) {
            content.setVisibility(View.GONE);
        } else if ("showTitleLoading".equals(action)) {
            titleView.showLoading(true);
        } else if ("hideTitleLoading".equals(action)) {
            titleView.showLoading(false);
        } else if ("showOptionMenu".equals(action)) {
            optionButton.setVisibility(View.VISIBLE);
        } else if ("hideOptionMenu".equals(action)) {
            optionButton.setVisibility(View.GONE);
        } else {
            return false;
        }
        return true;
    }

    /** Page events only update the bar; the page's own plugin still handles them. */
    @Override
    public boolean interceptEvent(Event event) {
        if (content == null) {
            return false;
        }
        String action = event.getAction();
        JSONObject param = event.getParam();
        if ("h5PageReceivedTitle".equals(action) || "h5PageFinished".equals(action)) {
            if (readTitle) {
                String title = JsonUtils.getString(param, "title", null);
                if (TextUtils.isEmpty(title) && page != null && page.getWebView().getUnderlyingWebView() != null) {
                    WebView webView = page.getWebView().getUnderlyingWebView();
                    title = webView.getTitle();
                }
                // A page without a <title> reports its address; keep the current title then.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("file:")) {
                    titleView.setTitle(title);
                }
            }
        } else if ("h5PageShowClose".equals(action)) {
            closeButton.setVisibility(JsonUtils.getBoolean(param, "show", false) ? View.VISIBLE : View.GONE);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (page == null) {
            H5Log.w(TAG, "click after release");
            return;
        }
        if (v == backButton) {
            page.sendEvent("h5ToolbarBack", null);
        } else if (v == closeButton) {
            page.sendEvent("h5ToolbarClose", null);
        } else if (v == optionButton) {
            page.sendEvent("optionMenu", null);
        } else if (v == titleView.getTitleView()) {
            page.sendEvent("titleClick", null);
        } else if (v == titleView.getSubTitleView()) {
            page.sendEvent("subtitleClick", null);
        }
    }

    @Override
    public void onRelease() {
        page = null;
    }
}
