package com.taltalia.myeditor.editor.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.app.route.AppRouteTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A video shared into the app ("trim" entry of the share sheet) is handed to the home screen
 * (route /app/IntentHome) with the shared extras, the intent's action and mode 2003, and the
 * forwarding screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareIntoAppTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppRouteTable.prime(app);
        ARouter.init(app);
    }

    @Test
    public void sharedVideoGoesToHomeWithTrimMode() {
        Uri video = Uri.parse("content://media/external/video/media/7");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, video);

        VideoTrimPreActivity forwarder = Robolectric.buildActivity(VideoTrimPreActivity.class, share).create().get();

        Intent started = shadowOf(forwarder).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.taltalia.myeditor.MainActivity", started.getComponent().getClassName());
        assertEquals(2003, started.getIntExtra("extra_intent_mode_key", 0));
        assertEquals(Intent.ACTION_SEND, started.getStringExtra("gallery_extra_intent_action"));
        assertEquals(video, started.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(forwarder.isFinishing());
    }
}
