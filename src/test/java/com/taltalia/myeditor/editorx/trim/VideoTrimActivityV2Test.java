/*
 * Checks that routing to the clip trimmer starts VideoTrimActivityV2 for a result, then builds
 * that activity from the captured intent to test three things: the length it shows, that it closes
 * when no media is given, and that it stays open after a failed crop. setUp prepares the
 * application context, the route table and ARouter before any route call, and creates a plain host
 * activity. The launch helper routes from that host and hands back the started intent, so each
 * test builds the trimmer exactly as the router asked for it.
 */
package com.taltalia.myeditor.editorx.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.weldelix.gallery.model.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The gallery opens the clip trimmer through EditorXRouter with the picked media and the
 * duration limit (TmpGalleryActivity.launchVideoTrim); the trimmer shows that window's length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTrimActivityV2Test {

    /**
     * The plain activity the router starts from; Robolectric records what it starts, and launch
     * reads that record back.
     */
    private Activity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // What the application does at start: the engine stand-in opens its session on first use.
        AppContext.init(app);
        // The route table is primed before ARouter.init, the order every setUp in these tests
        // keeps.
        AppRouteTable.prime(app);
        ARouter.init(app);
        // setup() drives the host through create, start and resume before it starts anything.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Routes the bundle with request code 1111, then asserts that the next activity started for a
     * result is the trimmer and carries that code. The intent is returned only after those checks
     * pass, and a null entry fails here rather than later.
     */
    private Intent launch(Bundle bundle) {
        EditorXRouter.launchVideoTrimV2Activity(host, bundle, 1111);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(VideoTrimActivityV2.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1111, started.requestCode);
        return started.intent;
    }

    @Test
    public void routerOpensTheTrimmerOnTheDurationLimit() {
        // A 10000 ms clip with a 3000 ms limit: the limit is the shorter of the two, so 3000 is
        // the length expected on screen.
        MediaModel media = new MediaModel.Builder().filePath("/sdcard/DCIM/clip.mp4").duration(10000).build();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extrac_media_model", media);
        bundle.putInt("limit_duration", 3000);

        // Building from the routed intent gives the activity the bundle's extras as the router
        // packed them.
        VideoTrimActivityV2 trim = Robolectric.buildActivity(VideoTrimActivityV2.class, launch(bundle)).setup().get();

        assertFalse(trim.isFinishing());
        TextView length = trim.findViewById(R.id.tv_length);
        // The expected text comes from TimeFormatUtil.formatClock, so the test does not fix a
        // clock format of its own.
        assertEquals(TimeFormatUtil.formatClock(3000), length.getText().toString());
    }

    @Test
    public void aLimitLongerThanTheClipShowsTheClipsLength() {
        MediaModel media = new MediaModel.Builder().filePath("/sdcard/DCIM/clip.mp4").duration(10000).build();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extrac_media_model", media);
        // The limit of 30000 ms exceeds the 10000 ms clip, so the expected length is the clip's
        // 10000; in both tests the shorter value wins.
        bundle.putInt("limit_duration", 30000);

        VideoTrimActivityV2 trim = Robolectric.buildActivity(VideoTrimActivityV2.class, launch(bundle)).setup().get();

        TextView length = trim.findViewById(R.id.tv_length);
        assertEquals(TimeFormatUtil.formatClock(10000), length.getText().toString());
    }

    @Test
    public void withoutMediaTheTrimmerCloses() {
        // The bundle has no "extrac_media_model" entry, only the limit.
        Bundle bundle = new Bundle();
        bundle.putInt("limit_duration", 3000);

        VideoTrimActivityV2 trim = Robolectric.buildActivity(VideoTrimActivityV2.class, launch(bundle)).setup().get();

        assertTrue(trim.isFinishing());
    }

    @Test
    public void aFailedCropReturnsNoMediaAndKeepsTheTrimmerOpen() throws Exception {
        // createTempFile makes a real file on disk, so the clip path points at an existing file.
        java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
        MediaModel media = new MediaModel.Builder().filePath(clip.getPath()).duration(10000).build();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extrac_media_model", media);
        bundle.putInt("limit_duration", 3000);
        VideoTrimActivityV2 trim = Robolectric.buildActivity(VideoTrimActivityV2.class, launch(bundle)).setup().get();

        // Done crops the window; the engine stand-in renders nothing, so the export reports failure.
        trim.findViewById(R.id.iv_bar_done).performClick();
        // Runs the work posted to the main looper, so the crop's outcome is handled before the
        // asserts read it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertFalse(trim.isFinishing());
        // No result intent was set, so the caller gets no media back.
        assertEquals(null, shadowOf(trim).getResultIntent());
    }
}
