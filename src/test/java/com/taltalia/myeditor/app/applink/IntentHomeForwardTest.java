/*
 * Builds VideoTrimPreActivity with an ACTION_SEND video intent and checks the activity it starts.
 * That must be the intent home, carrying mode 2003, the original action under its own key, the
 * same stream Uri and FLAG_ACTIVITY_CLEAR_TOP, while the trim activity finishes itself.
 */
package com.taltalia.myeditor.app.applink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.IntentHomeActivity;
import com.taltalia.myeditor.editor.intent.VideoTrimPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A video shared into the app ("trim") is forwarded to the /app/IntentHome screen with its mode and the original extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class IntentHomeForwardTest {

    @Test
    public void sharedVideoReachesTheIntentHome() {
        Uri video = Uri.parse("content://media/external/video/media/7");
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video);

        // create alone is enough: the forward and the finish have both happened once onCreate
        // returns.
        VideoTrimPreActivity pre = Robolectric.buildActivity(VideoTrimPreActivity.class, share).create().get();
        Intent home = shadowOf(pre).getNextStartedActivity();

        assertEquals(IntentHomeActivity.class.getName(), home.getComponent().getClassName());
        // 0 is the fallback, so a missing mode extra fails against 2003.
        assertEquals(2003, home.getIntExtra("extra_intent_mode_key", 0));
        assertEquals(Intent.ACTION_SEND, home.getStringExtra("gallery_extra_intent_action"));
        assertEquals(video, home.getParcelableExtra(Intent.EXTRA_STREAM));
        // Masked because other flags may be set too; only the CLEAR_TOP bit is checked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(pre.isFinishing());
    }
}
