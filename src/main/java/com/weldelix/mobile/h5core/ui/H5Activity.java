package com.weldelix.mobile.h5core.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.myeditor.R;
import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5Controller;
import com.weldelix.mobile.h5api.api.H5PageCallback;
import com.weldelix.mobile.h5api.api.H5PageParam;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.plugin.H5Page;
import com.weldelix.mobile.h5core.plugin.ServiceLocator;
import com.weldelix.mobile.h5core.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The H5 container page: shows the web page whose address comes in the extras ("url", also
 * inside a "param" bundle) as an H5 page (its WebView and bridge) with a title bar (back, page
 * title) and a load progress line. The extras "title" and "st" (show title bar, default true)
 * shape the bar. http(s) links stay in the page; other schemes are handed to the system. Pages
 * opened on top can hear this page's activity results through PageListener.
 */
public class H5Activity extends AppCompatActivity {

    private static final String TAG = "H5Activity";

    /** Hears the activity results that reach this page. */
    public interface PageListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private final List<PageListener> pageListeners = new ArrayList<>();
    private H5Page page;
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;
    private String fixedTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_container);
        titleView = findViewById(R.id.h5_title_text);
        progressBar = findViewById(R.id.h5_progress);
        findViewById(R.id.h5_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle params = getParams(getIntent());
        fixedTitle = params.getString("title");
        if (!TextUtils.isEmpty(fixedTitle)) {
            titleView.setText(fixedTitle);
        }
        boolean showTitleBar = params.getBoolean("st", true);
        findViewById(R.id.h5_title_bar).setVisibility(showTitleBar ? View.VISIBLE : View.GONE);

        String url = params.getString("url");
        if (TextUtils.isEmpty(url)) {
            H5Log.w("h5_url_isnull");
            finish();
            return;
        }
        H5Log.d(TAG, "load " + url);
        // The page as the hybrid service builds it (as the dialog's page is built): its bridge
        // actions (h5PageClose, h5PageLoadUrl ...) go to the page plugin and the service's
        // plugins. Closing the page closes this screen.
        H5PageCallback start = new H5PageCallback();
        start.setParams(params);
        page = (H5Page) ServiceLocator.getExtService().createPage(new H5PageParam(this), start);
        page.setExitListener(new H5Controller.ExitListener() {
            @Override
            public boolean shouldExit() {
                finish();
                return true;
            }
        });
        page.getPluginManager().register(new PageEvents());
        webView = (WebView) page.getContentView();
        webView.setWebChromeClient(new ChromeClient());
        ((FrameLayout) findViewById(R.id.h5_web_container)).addView(webView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** The page parameters: the "param" bundle if there is one, else the extras themselves. */
    private static Bundle getParams(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return new Bundle();
        }
        Bundle param = extras.getBundle("param");
        return param != null ? param : extras;
    }

    public void addPageListener(PageListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public void removePageListener(PageListener listener) {
        pageListeners.remove(listener);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PageListener listener : new ArrayList<>(pageListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        pageListeners.clear();
        if (page != null) {
            page.destroy();
            page = null;
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The page's own events this screen follows: loading shows the progress line; the page's
     * setTitle shows in the title bar; a link of another scheme than http(s) is handed to the
     * system, while the page loads the rest.
     */
    private final class PageEvents implements H5Plugin {
        @Override
        public void getFilter(ActionFilter filter) {
            filter.addAction("h5PageShouldLoadUrl");
            filter.addAction("h5PageStarted");
            filter.addAction("h5PageFinished");
            filter.addAction("setTitle");
        }

        @Override
        public boolean interceptEvent(Event event) {
            if ("h5PageStarted".equals(event.getAction())) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("h5PageFinished".equals(event.getAction())) {
                progressBar.setVisibility(View.GONE);
            }
            return false;
        }

        @Override
        public boolean handleEvent(Event event) {
            if ("setTitle".equals(event.getAction())) {
                // A title set by the page wins over the document title from then on.
                fixedTitle = JsonUtils.getString(event.getParam(), "title");
                titleView.setText(fixedTitle);
                return true;
            }
            if (!"h5PageShouldLoadUrl".equals(event.getAction())) {
                return false;
            }
            String url = JsonUtils.getString(event.getData(), "url");
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (RuntimeException e) {
                H5Log.e(TAG, "no app for " + url, e);
            }
            return true;
        }

        @Override
        public void onRelease() {
        }
    }

    private final class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (TextUtils.isEmpty(fixedTitle) && title != null) {
                titleView.setText(title);
            }
        }
    }
}
