/*
 * Drives DownloadServiceImpl against a local MockWebServer in plain JUnit, with no Android runner.
 * The first test subscribes to progress for a URL before starting the download, blocks on the
 * Single that download returns, and checks the file size and that a 100 percent event was seen.
 * The second test serves a 404 and expects the blocking call to throw with 404 in its cause or
 * message, and no file to be left at the target path.
 */
package com.jaldeno.support.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldeno.support.download.bean.DownloadCompletedTask;
import com.jaldeno.support.download.bean.DownloadProgressTask;
import com.jaldeno.support.download.bean.DownloadTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;

/** The download job: a file is fetched with progress events; an HTTP error fails the download. */
public class DownloadServiceImplTest {

    @Test
    public void downloadsToFileWithProgress() throws Exception {
        MockWebServer server = new MockWebServer();
        StringBuilder body = new StringBuilder();
        // The body is 50000 ASCII letters cycling a to z, so its UTF-8 size is also 50000 bytes
        // and the file length check below compares bytes directly.
        for (int i = 0; i < 50000; i++) {
            body.append((char) ('a' + i % 26));
        }
        server.enqueue(new MockResponse().setBody(body.toString()));
        server.start();
        try {
            File target = new File(Files.createTempDirectory("dl").toFile(), "music.mp3");
            DownloadServiceImpl service = new DownloadServiceImpl();
            final List<Float> progress = new ArrayList<>();
            String url = server.url("/music.mp3").toString();
            // The subscription is made before download is called, so progress events published
            // while the download runs reach this list.
            service.observeProgress(url).subscribe(new Consumer<DownloadProgressTask>() {
                @Override
                public void accept(DownloadProgressTask t) {
                    progress.add(t.getProgress());
                }
            });
            // blockingGet waits on this thread for the Single to finish, so the assertions below
            // see the completed file.
            DownloadCompletedTask done = service.download(new DownloadTask("tag-1", url, target)).blockingGet();
            assertEquals(target, done.getTask().getDownloadTo());
            assertEquals(50000, target.length());
            // Completion is expected as the float value 100f in the recorded progress.
            assertTrue(progress.contains(100f));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void httpErrorFails() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            File target = new File(Files.createTempDirectory("dl").toFile(), "missing.mp3");
            boolean failed = false;
            try {
                new DownloadServiceImpl()
                        .download(new DownloadTask("tag-2", server.url("/missing.mp3").toString(), target))
                        .blockingGet();
            } catch (RuntimeException e) {
                // blockingGet rethrows a checked failure wrapped in a RuntimeException, so the 404
                // may sit in the cause or in the message itself, and both are checked.
                failed = String.valueOf(e.getCause()).contains("404") || String.valueOf(e.getMessage()).contains("404");
            }
            assertTrue(failed);
            // A failed download must not leave a partial or empty file at the target path.
            assertTrue(!target.exists());
        } finally {
            server.shutdown();
        }
    }
}
