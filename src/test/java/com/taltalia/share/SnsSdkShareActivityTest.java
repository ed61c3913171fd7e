/*
 * Calls SnsSdkShareActivity.startShare from a host activity and checks what the ShareListener
 * hears. Robolectric only records started activities, so the test takes the next started intent
 * from the host's shadow and builds SnsSdkShareActivity from it. Idling the main looper then lets
 * the queued work run. The test device has no app for platform type 28, so the single result must
 * be a failure carrying ERROR_APP_NOT_INSTALLED.
 */
package com.taltalia.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taltalia.sns.base.share.ShareContent;
import com.taltalia.sns.base.share.ShareListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The share job: startShare runs the share activity; with the platform app missing it reports failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsSdkShareActivityTest {

    @Test
    public void shareToMissingAppFails() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        ShareContent content = new ShareContent.Builder().setStrTitle("title").setStrLinkUrl("https://share.example/v/1").build();
        // onHandleIntentShare records nothing. Only success, failure and cancel add an entry, so
        // the list holds outcomes only.
        SnsSdkShareActivity.startShare(host, 28, 2, content, new ShareListener() {
            @Override
            public void onHandleIntentShare(int platformType) {
            }

            @Override
            public void onShareSuccess(int platformType) {
                results.add("success:" + platformType);
            }

            @Override
            public void onShareFailed(int platformType, int errCode, String errorMsg) {
                results.add("failed:" + platformType + ":" + errCode);
            }

            @Override
            public void onShareCanceled(int platformType) {
                results.add("canceled:" + platformType);
            }
        });
        // getNextStartedActivity hands back the intent startShare fired; without it the share
        // activity would never be created in the test.
        Intent started = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(SnsSdkShareActivity.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry proves a single outcome was reported, e.g. "failed:28:" followed by
        // the error code.
        assertEquals(1, results.size());
        assertEquals("failed:28:" + IntentShareHandler.ERROR_APP_NOT_INSTALLED, results.get(0));
    }
}
