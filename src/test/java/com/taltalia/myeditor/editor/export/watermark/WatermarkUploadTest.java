/*
 * Robolectric tests of the watermark upload page. The first test drives ExplorerRouter from a bare
 * host activity and inspects the intent it records. The other two build WatermarkVideoActivity
 * directly from an intent that has no video path, then act on its views. setUp runs before each
 * test so the route table is primed and ARouter is started on the test application before any
 * routing happens.
 */
package com.taltalia.myeditor.editor.export.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.router.explorer.ExplorerRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Watermark video upload page: the explorer router opens it with the video path; "next" without a
 * video to upload fails at the compress step, shows the upload error and keeps the page open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatermarkUploadTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Kept ahead of ARouter.init so the route table is set up on the application before the
        // router starts.
        AppRouteTable.prime(app);
        ARouter.init(app);
    }

    @Test
    public void routerOpensPageWithVideoPath() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The two number arguments are passed through unchanged. Of the started intent, only the
        // path and the extra-data JSON are checked below.
        ExplorerRouter.launchVideoPreviewActivity(host, "/sdcard/DCIM/VideoEditor/a.mp4", 7, 0, "{\"k\":1}");

        // The shadow records started intents instead of launching them, and returns null if none
        // was started. assertNotNull therefore guards the component read that follows.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WatermarkVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/VideoEditor/a.mp4", started.getStringExtra("intent_key_video_file_path"));
        assertEquals("{\"k\":1}", started.getStringExtra("KEY_EXTRA_DATA"));
    }

    @Test
    public void nextWithoutVideoShowsUploadError() {
        Intent intent = new Intent(app, WatermarkVideoActivity.class);
        // The intent carries no video path extra, so the page has nothing to upload when next is
        // tapped.
        WatermarkVideoActivity page = Robolectric.buildActivity(WatermarkVideoActivity.class, intent).setup().get();

        page.findViewById(R.id.btn_next).performClick();
        // The app's toast helper shows the toast 100 ms after the call.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        // Idling 200 ms covers the 100 ms delay, so the toast exists before its text is read.
        assertEquals(app.getString(R.string.xiaoying_str_watermark_remove_uploading_error), ShadowToast.getTextOfLatestToast());
        // Still not finishing after the error, so the failed upload leaves the page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void videoWithoutKnownSizeIsPreparedWithoutCrash() {
        Intent intent = new Intent(app, WatermarkVideoActivity.class);
        WatermarkVideoActivity page = Robolectric.buildActivity(WatermarkVideoActivity.class, intent).setup().get();
        VideoView videoView = page.findViewById(R.id.video_view);

        // The player reports no video size (0 x 0) when the video is prepared.
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());

        // The test fails if onPrepared throws on the zero size. After it returns, the play image
        // must be INVISIBLE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.image_play).getVisibility());
    }
}
