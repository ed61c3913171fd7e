/*
 * Runs the UploadManager singleton under Robolectric with a ProgressListener that turns each
 * completion, percent and error callback into a tagged string. The callbacks arrive
 * asynchronously. waitFor therefore alternates between draining the main looper and polling the
 * event list, until an event with the wanted prefix appears or 20 seconds pass. One test uploads a
 * 2048-byte temp file with cloud type "0" to a local MockWebServer and expects a POST and a
 * completion carrying the task id. The other passes a path that does not exist and expects error
 * code 2001.
 */
package com.jaldeno.tool.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jaldeno.tool.upload.e.ProgressListener;
import com.jaldeno.tool.upload.model.UploadFileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The upload job: a resumable upload (cloud type 0) posts the file; a missing file is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadManagerTest {

    /**
     * Only completion, percent and error are recorded, each as prefix:value so waitFor and the
     * assertions can match on the prefix. Status and warning calls are dropped.
     */
    private static ProgressListener recorder(final List<String> events) {
        return new ProgressListener() {
            @Override
            public void onComplete(String sourcePath, String code) {
                events.add("complete:" + code);
            }

            @Override
            public void onPercent(int current, int count) {
                events.add("percent:" + current);
            }

            @Override
            public void onError(String sourcePath, String source, int code, String errDesc) {
                events.add("error:" + code);
            }

            @Override
            public void onStatus(int status) {
            }

            @Override
            public void onWarning(String msg, int code) {
            }
        };
    }

    /**
     * waitFor returns silently on timeout instead of failing, so a missing event surfaces in the
     * assertion that follows, which prints the whole event list.
     */
    private static void waitFor(List<String> events, String prefix) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            // Idling runs callbacks posted to the main looper; events delivered there would never
            // be recorded without it.
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    return;
                }
            }
            // The 25 ms sleep gives background work time to progress between polls.
            Thread.sleep(25);
        }
    }

    @Test
    public void resumableUploadPostsTheFile() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            File file = new File(Files.createTempDirectory("up").toFile(), "project.zip");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[2048]);
            }
            UploadFileEntity entity = new UploadFileEntity();
            entity.setLocalDest(file.getPath());
            entity.setCloudTypeName("0");
            entity.setEndpoint("0");
            // The destination URL is the mock server, so the upload's request is recorded there
            // for the checks below.
            entity.setDestUrl(server.url("/upload").toString());
            entity.setUploadToken("token-1");
            // CopyOnWriteArrayList lets the listener append from another thread while waitFor
            // iterates, without a ConcurrentModificationException.
            List<String> events = new CopyOnWriteArrayList<>();
            UploadManager.getInstance().upload(RuntimeEnvironment.getApplication(), "task-1", entity, recorder(events));
            waitFor(events, "complete:");
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST", request.getMethod());
            // onComplete must report the task id passed to upload as its code, so the expected
            // event is complete:task-1.
            assertTrue(events.toString(), events.contains("complete:task-1"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void missingFileIsReported() throws Exception {
        UploadFileEntity entity = new UploadFileEntity();
        entity.setLocalDest("/no/such/file.zip");
        entity.setCloudTypeName("0");
        List<String> events = new CopyOnWriteArrayList<>();
        UploadManager.getInstance().upload(RuntimeEnvironment.getApplication(), "task-2", entity, recorder(events));
        waitFor(events, "error:");
        assertTrue(events.toString(), events.contains("error:2001"));
    }
}
