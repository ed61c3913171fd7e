/*
 * Opens a feedback page URI with whatever app handles ACTION_VIEW, after adding the country and
 * language query parameters of the current HybridConfigProvider. The single instance is reached
 * through Companion.getInstance(). The provider is volatile, may be swapped at any time, and is
 * read once per openPage call.
 */
package com.taltalia.moblie.component.feedback.plugin.hybrid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the feedback web pages. The page URL gets the country and language from the
 * {@link HybridConfigProvider} as query parameters and opens in the browser.
 */
public final class FeedbackHybridPlugin {

    public static final Companion Companion = new Companion();

    private static final FeedbackHybridPlugin INSTANCE = new FeedbackHybridPlugin();

    private volatile HybridConfigProvider provider;

    private FeedbackHybridPlugin() {
    }

    public static final class Companion {
        private Companion() {
        }

        public FeedbackHybridPlugin getInstance() {
            return INSTANCE;
        }
    }

    public void setProvider(HybridConfigProvider provider) {
        this.provider = provider;
    }

    public HybridConfigProvider getProvider() {
        return provider;
    }

    public boolean openPage(Activity activity, String uri) {
        // A null activity or an empty uri returns false before anything is parsed.
        if (activity == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        // Taken once into a local, so a concurrent setProvider can't turn it null between the
        // check and the getters.
        HybridConfigProvider p = provider;
        if (p != null) {
            // Null or empty values are skipped. With country "DE" and an empty language, a URI
            // without a query gains only ?countryCode=DE.
            if (!TextUtils.isEmpty(p.getCountryCode())) {
                builder.appendQueryParameter("countryCode", p.getCountryCode());
            }
            if (!TextUtils.isEmpty(p.getLanguage())) {
                builder.appendQueryParameter("language", p.getLanguage());
            }
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
