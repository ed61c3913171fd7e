package com.weldelix.mobile.h5core.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.myeditor.CalbeRixId;
import com.weldelix.mobile.h5api.util.H5Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The H5 container page: shows the web page whose address comes in the extras ("url", also
 * inside a "param" bundle) in a WebView with a title bar (back, page title) and a load progress
 * line. The extras "title" and "st" (show title bar, default true) shape the bar. http(s) links
 * stay in the page; other schemes are handed to the system. Pages opened on top can hear this
 * page's activity results through PageListener.
 */
public class H5Activity extends AppCompatActivity {

    private static final String TAG = "H5Activity";

    /** Hears the activity results that reach this page. */
    public interface PageListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private final List<PageListener> pageListeners = new ArrayList<>();
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;
    private String fixedTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CalbeRixId.layout.h5_activity_container);
        webView = (WebView) findViewById(CalbeRixId.id.h5_web_view);
        titleView = (TextView) findViewById(CalbeRixId.id.h5_title_text);
        progressBar = (ProgressBar) findViewById(CalbeRixId.id.h5_progress);
        findViewById(CalbeRixId.id.h5_title_back).setOnClickListener(new View.OnClickListener() {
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
        findViewById(CalbeRixId.id.h5_title_bar).setVisibility(showTitleBar ? View.VISIBLE : View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());

        String url = params.getString("url");
        if (TextUtils.isEmpty(url)) {
            H5Log.w("h5_url_isnull");
            finish();
            return;
        }
        H5Log.d(TAG, "load " + url);
        webView.loadUrl(url);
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
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private final class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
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
