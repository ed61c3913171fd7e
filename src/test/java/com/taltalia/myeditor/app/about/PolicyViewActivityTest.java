/*
 * Opens PolicyViewActivity once for each pol_tos value and checks three things: the title text,
 * the URL its WebView loaded, and that the asset named by that URL is packaged. The back button
 * then finishes the activity.
 */
package com.taltalia.myeditor.app.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The policy viewer shows the terms for pol_tos "tos" and the privacy policy otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicyViewActivityTest {

    private PolicyViewActivity open(String polTos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyViewActivity.class);
        intent.putExtra("pol_tos", polTos);
        // setup runs the activity through create, start and resume, so the title and WebView are
        // filled before the checks.
        return Robolectric.buildActivity(PolicyViewActivity.class, intent).setup().get();
    }

    @Test
    public void termsAndPolicyLoadTheirAssets() throws Exception {
        PolicyViewActivity terms = open("tos");
        assertEquals(terms.getString(R.string.term_of_services_title),
                ((TextView) terms.findViewById(R.id.tv_title_policy)).getText().toString());
        // The shadow only records the URL; the asset open below throws IOException, failing the
        // test, if tos.html is not packaged.
        assertEquals("file:///android_asset/tos.html", shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The asset behind the url is packaged.
        terms.getAssets().open("tos.html").close();

        // With pol instead of tos, the same views show the privacy title and pol.html.
        PolicyViewActivity policy = open("pol");
        assertEquals(policy.getString(R.string.privacy_policy_title),
                ((TextView) policy.findViewById(R.id.tv_title_policy)).getText().toString());
        assertEquals("file:///android_asset/pol.html", shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
        policy.getAssets().open("pol.html").close();

        // Back leaves the viewer.
        policy.findViewById(R.id.iv_back).performClick();
        assertEquals(true, policy.isFinishing());
    }
}
