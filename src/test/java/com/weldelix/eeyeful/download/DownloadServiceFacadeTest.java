/*
 * Runs DownloadServiceFacade against a MockWebServer that is started before each test and shut
 * down after it. Files go into a JUnit TemporaryFolder that is deleted afterwards. One test
 * downloads 40000 bytes to a nested target and checks the file contents, that no .tmp sibling
 * remains and that the last progress value is 1.0. The other test answers 404 and expects a
 * DownloadFailException and no target file.
 */
package com.weldelix.eeyeful.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Stock-media downloads: a file lands at its target only when the whole body arrived. */
public class DownloadServiceFacadeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsToTargetAndReportsFullProgress() throws Exception {
        byte[] body = new byte[40000];
        Arrays.fill(body, (byte) 7);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        // The clips subdirectory does not exist beforehand, so the download must create the
        // target's parent directory.
        File target = new File(folder.getRoot(), "clips/c1.mp4");
        DownloadService.DownloadTask task = new DownloadService.DownloadTask("c1", server.url("/c1.mp4").toString(), target);

        // toList().blockingGet waits for the progress stream to complete and gathers every value
        // it emitted.
        List<Float> progress = DownloadServiceFacade.INSTANCE.observeTaskProgress(Arrays.asList(task)).toList().blockingGet();

        assertTrue(target.exists());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        // The download must leave no partial file named after the target with .tmp appended.
        assertFalse(new File(target.getPath() + ".tmp").exists());
        // The last progress value must be 1.0 once all 40000 bytes are in, compared within 0.0001
        // to allow for float rounding.
        assertEquals(1.0f, progress.get(progress.size() - 1), 0.0001f);
    }

    @Test
    public void serverErrorFailsAndLeavesNoFile() {
        server.enqueue(new MockResponse().setResponseCode(404));
        File target = new File(folder.getRoot(), "c2.mp4");
        DownloadService.DownloadTask task = new DownloadService.DownloadTask("c2", server.url("/c2.mp4").toString(), target);
        try {
            // RxJava's blockingGet rethrows a checked error wrapped in a RuntimeException, so the
            // cause is checked. If the download succeeds, the AssertionError is thrown, and it is
            // an Error, which the catch does not swallow.
            DownloadServiceFacade.INSTANCE.download(task).blockingGet();
            throw new AssertionError("expected a failure");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof DownloadService.DownloadFailException);
        }
        // The 404 must leave no file at the target path.
        assertFalse(target.exists());
    }
}
