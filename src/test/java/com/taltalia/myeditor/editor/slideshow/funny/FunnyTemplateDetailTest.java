/*
 * Robolectric tests of the funny template flow. The first test saves a template into
 * TemplateCacheManager, opens the detail page through FunnySlideRouter, and polls until the page
 * shows the cached title. The second registers a TemplateInfo whose url points at a local socket
 * that never answers, then clicks the dialog's create control to start, cancel and restart the
 * download. setUp marks the application's async init as finished before either test runs.
 */
package com.taltalia.myeditor.editor.slideshow.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.editor.slideshow.funny.view.FunnyTemplateDialog;
import com.taltalia.myeditor.router.slide.FunnySlideRouter;
import com.taltalia.myeditor.template.cache.TemplateCacheManager;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;
import com.taltalia.myeditor.template.download.TemplateDownloadManager;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.taltalia.myeditor.HostApp;

import java.net.ServerSocket;
import java.util.Collections;

/**
 * Funny template detail: the template list opens the detail page through FunnySlideRouter with
 * the group and ttid; a template the cache holds is shown from there (title, description) with the
 * create button in its "not downloaded" look, without asking the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FunnyTemplateDetailTest {

    /**
     * GROUP and TTID key both tests. The same pair goes to the cache, the router, the download
     * registration and AppConfig.
     */
    private static final String GROUP = "funny_group_test";
    private static final String TTID = "0x0100000000400004";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A static field, so the true value outlives this test and carries into later tests in the
        // same process.
        ApplicationBase.asyncInitFinished = true;
    }

    @Test
    public void cachedTemplateIsShown() throws Exception {
        TemplateResponseInfo item = new TemplateResponseInfo();
        item.index = TTID;
        item.name = "Beat cut";
        item.description = "Add seven clips";
        item.fileSize = "1024";
        // The cache is written before the page is built, so the page finds the item under GROUP by
        // TTID.
        TemplateCacheManager.getInstance().saveTemplates(app, GROUP, Collections.singletonList(item));

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        FunnySlideRouter.launchTemplateDetail(list, GROUP, TTID);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FunnyTemplateDetailActivity.class.getName(), started.getComponent().getClassName());

        FunnyTemplateDetailActivity detail = Robolectric.buildActivity(FunnyTemplateDetailActivity.class, started).setup().get();
        TextView title = detail.findViewById(R.id.title);
        TextView description = detail.findViewById(R.id.funny_template_des);
        // the cache is read on an io thread and bound on the main thread
        long deadline = System.currentTimeMillis() + 20000;
        while (!"Beat cut".contentEquals(title.getText()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Beat cut", title.getText().toString());
        assertEquals("Add seven clips", description.getText().toString());
        TextView create = detail.findViewById(R.id.funny_template_create_tv);
        // The create text is the not-downloaded string, since nothing has downloaded TTID in this
        // test.
        assertEquals(app.getString(R.string.xiaoying_str_funny_template_create), create.getText().toString());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void createStartsTheDownloadAgainAfterACancel() throws Exception {
        // a server that takes the connection and never answers keeps the download running
        try (ServerSocket server = new ServerSocket(0)) {
            TemplateInfo info = new TemplateInfo();
            info.ttid = TTID;
            info.tcid = GROUP;
            info.strUrl = "http://127.0.0.1:" + server.getLocalPort() + "/funny.zip";
            TemplateDownloadManager2.getInstance().addTemplate(info);
            // The JSON's funnyTemplateId is TTID, matching the TemplateInfo registered just above.
            AppConfig.getInstance().save(app, "{\"funnyTemplateId\":\"" + TTID + "\"}");

            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FunnyTemplateDialog dialog = new FunnyTemplateDialog();
            dialog.show(activity.getSupportFragmentManager(), "funny");
            shadowOf(Looper.getMainLooper()).idle();
            android.view.View create = dialog.getView().findViewById(R.id.create_container);
            // Download state is read from TemplateDownloadManager, a different class from the
            // TemplateDownloadManager2 the template was registered with.
            TemplateDownloadManager downloads = TemplateDownloadManager.getInstance(app);
            create.performClick(); // starts the download
            shadowOf(Looper.getMainLooper()).idle();
            create.performClick(); // cancels it
            shadowOf(Looper.getMainLooper()).idle();
            // Each click is followed by an idle, so posted state changes land before the check.
            assertFalse(downloads.isDownloading(TTID));
            create.performClick(); // starts it again
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(downloads.isDownloading(TTID));
            // Cancelled before the socket closes, so no download keeps running into later tests.
            downloads.cancelDownload(TTID);
        }
    }
}
