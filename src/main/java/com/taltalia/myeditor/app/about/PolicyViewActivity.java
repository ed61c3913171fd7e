/*
 * Shows either the terms of service or the privacy policy from bundled HTML assets in a WebView,
 * picking both the page and the header title from the "pol_tos" intent extra. Only the exact value
 * "tos" selects the terms; any other value, including a missing extra, falls back to the privacy
 * policy. The title view is looked up first because initActionbar writes to it.
 */
package com.taltalia.myeditor.app.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalia.myeditor.R;

public class PolicyViewActivity extends AppCompatActivity {

    TextView tvTitlePolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_view);
        tvTitlePolicy = findViewById(R.id.tv_title_policy);

        WebView webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(false);
        // Images from the network are not fetched; only the local asset pages are loaded here.
        webSettings.setBlockNetworkImage(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            onBackPressed();
        });

        // Without an intent neither a page nor a title is set, so the layout's defaults stay
        // visible.
        if (getIntent() != null) {
            String pol_tos = getIntent().getStringExtra("pol_tos");

            initActionbar(pol_tos);
            if (TextUtils.equals(pol_tos, "tos")) {
                webView.loadUrl("file:///android_asset/tos.html");
            } else {
                webView.loadUrl("file:///android_asset/pol.html");
            }
        }
    }

    private void initActionbar(String pol_vcm) {
        if (TextUtils.equals(pol_vcm, "tos")) {
            tvTitlePolicy.setText(getString(R.string.term_of_services_title));
        } else {
            tvTitlePolicy.setText(getString(R.string.privacy_policy_title));
        }
    }
}
