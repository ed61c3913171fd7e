/*
 * Checks that a template download whose URL answers 404 ends in the listener's onError, with the
 * same TemplateChild it was given and error code -997. A local MockWebServer is started before
 * each test, and the template component is initialised after it. The test queues the 404, points
 * the template's downUrl at the server and starts the download through the cache helper. It then
 * confirms the request reached the server under the expected path, and pumps the main looper until
 * the error callback fires or 20 s pass.
 */
package com.taltalia.myeditor.templatex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.download.TemplateDownloader;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.taltalia.myeditor.HostApp;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Downloading one template (TemplateManager.getCacheHelper().download): the template's downUrl is
 * fetched from the server; a failed download reports error -997 to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class TemplateDownloadTest {

    /**
     * A fresh local HTTP server for each test; tearDown shuts it down so its port and threads do
     * not carry over into later tests.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The editor's start-up step that initialises the template component.
        com.taltalia.myeditor.editorx.template.TemplateInitializer.instance.init();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void failedDownloadOfATemplateReportsDownloadError() throws Exception {
        // Queued responses are served in order, so only the first request gets this 404.
        server.enqueue(new MockResponse().setResponseCode(404));
        QETemplateInfo info = new QETemplateInfo();
        info.templateCode = "0x0500000000000001";
        // The download goes to the local server, which lets the test check the request path
        // afterwards.
        info.downUrl = server.url("/tpl/0x0500000000000001.zip").toString();
        TemplateChild child = new TemplateChild(info);

        // Atomic holders let the listener, which may run on another thread, hand its results to
        // the test thread.
        final AtomicInteger code = new AtomicInteger();
        final AtomicReference<TemplateChild> failed = new AtomicReference<>();
        TemplateManager.getCacheHelper().download(child, new TemplateDownloader.DownloadListener2() {
            @Override
            public void onError(TemplateChild templateChild, int errorCode, String errorMsg) {
                failed.set(templateChild);
                code.set(errorCode);
            }

            @Override
            public void onProgress(TemplateChild templateChild) {
            }

            @Override
            public void onComplete(TemplateChild templateChild) {
            }
        });

        // takeRequest waits up to 20 s and returns null on timeout, so the next assertion fails if
        // the download never reached the server.
        RecordedRequest request = server.takeRequest(20, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/tpl/0x0500000000000001.zip", request.getPath());
        long end = System.currentTimeMillis() + 20000;
        // The error callback may be posted to the main looper, which Robolectric does not run by
        // itself; idling it every 20 ms delivers such posts. The 20 s deadline makes a missing
        // callback fail the assertions instead of hanging the test.
        while (failed.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An identity check: the listener must get back the same TemplateChild instance that was
        // passed to download.
        assertTrue(failed.get() == child);
        assertEquals(-997, code.get());
    }
}
