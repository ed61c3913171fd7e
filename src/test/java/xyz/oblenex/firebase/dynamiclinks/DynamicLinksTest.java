/*
 * Goes through the public entry point: with a default FirebaseApp in place,
 * DynamicLinks.getInstance() must yield a working instance, and getDynamicLink on an intent
 * carrying serialized DynamicLinkData must return an already successful task whose link is the one
 * stored.
 */
package xyz.oblenex.firebase.dynamiclinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xyz.oblenex.firebase.dynamiclinks.internal.DynamicLinkData;

/**
 * Dynamic links as the app reaches them: DynamicLinks.getInstance() on the default FirebaseApp
 * finds the component through the registrar the manifest names, and the link that came with the
 * launch intent is handed back without asking any server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicLinksTest {

    @Test
    public void getInstanceFindsTheRegisteredComponentAndReturnsTheIntentLink() {
        Application app = RuntimeEnvironment.getApplication();
        // initializeApp refuses a second default app in the same process, so it runs only when
        // none exists yet.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1")
                    .setApiKey("test-key")
                    .setProjectId("test-project")
                    .build());
        }
        DynamicLinkData data = new DynamicLinkData(null, "https://app.example.invalid/share?tid=42", 1, 0, new Bundle(), null);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The extra key is written out here rather than taken from DynamicLinksImpl, and the data
        // goes in as SafeParcelable bytes.
        intent.putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", SafeParcelableSerializer.serializeToBytes(data));

        Task<PendingDynamicLink> task = DynamicLinks.getInstance().getDynamicLink(intent);

        // The result is read with no waiting, so the task must already be complete when
        // getDynamicLink returns.
        assertTrue(task.isSuccessful());
        assertEquals(Uri.parse("https://app.example.invalid/share?tid=42"), task.getResult().getLink());
    }
}
