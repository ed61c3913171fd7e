/*
 * Checks two things. First, that creating IntentHomeActivity with an intent carrying serialized
 * Firebase dynamic-link data makes FirebaseMediaSource store the link in REF and set result.
 * Second, that MediaSourceStore returns the attribution last written. Because the module keeps its
 * state in static fields, reset runs both before and after each test and puts state, store, result
 * and REF back to their start values.
 */
package com.taltalia.mobile.platform.mediasource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.taltalia.mobile.platform.mediasource.model.Attribution;
import com.taltalia.myeditor.app.IntentHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xyz.oblenex.firebase.dynamiclinks.internal.DynamicLinkData;

/**
 * The activity that receives a link from outside (the intent home) hands its intent to the media
 * source module, which reads the Firebase dynamic link in it once and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseMediaSourceTest {

    @Before
    @After
    public void reset() {
        // The module's state is static (earlier tests of this JVM started it): as before the start.
        MediaSourceManager.state = MediaSourceState.unInit;
        MediaSourceManager.getInstance().store = null;
        FirebaseMediaSource.result = false;
        FirebaseMediaSource.REF = null;
    }

    @Test
    public void intentHomeReadsTheDynamicLinkOfItsIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // The default Firebase app is created only when none exists yet, so an app already
        // initialized in this JVM is reused.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1:android:1")
                    .setApiKey("key").setProjectId("project").build());
        }
        // As the module is once started (MediaSourceManager.startModules).
        MediaSourceManager.getInstance().store = new MediaSourceStore(app);
        // The store and the Working state are set by hand so the activity finds the module as
        // start-up leaves it.
        MediaSourceManager.state = MediaSourceState.Working;
        String link = "https://pages.site-two.example/share?tid=7";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The extra holds the link data as SafeParcelable bytes under the key the dynamic-links
        // library reads; the link string inside is the value later expected in REF.
        intent.putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA",
                SafeParcelableSerializer.serializeToBytes(new DynamicLinkData(null, link, 1, 0, new Bundle(), null)));

        Robolectric.buildActivity(IntentHomeActivity.class, intent).create();
        // Running the main looper's queued tasks lets any work the activity posted during create
        // finish before the static fields are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(link, FirebaseMediaSource.REF);
        assertEquals(true, FirebaseMediaSource.result);
    }

    @Test
    public void storedAttributionIsReadBackAsItself() {
        MediaSourceStore store = new MediaSourceStore(RuntimeEnvironment.getApplication());
        store.setAttribution(Attribution.HUAWEI);
        assertEquals(Attribution.HUAWEI, store.getAttribution());
        // Writing a second attribution shows the store returns the latest value rather than the
        // first one kept.
        store.setAttribution(Attribution.AppLink);
        assertEquals(Attribution.AppLink, store.getAttribution());
        assertEquals(Attribution.HUAWEI, Attribution.Companion.find("huaweiglobal"));
    }
}
