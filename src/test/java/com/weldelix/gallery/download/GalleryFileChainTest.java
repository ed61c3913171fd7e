/*
 * Runs GalleryFileChain.startDownload against a MockWebServer and checks where each picked network
 * item ends up. setUp starts the server, initialises the gallery database and points the shared
 * GalleryClient config at two temporary folders, one for picked media and one for stock media. The
 * download helper collects the listener's list while pumping the main looper, and the tests then
 * compare local paths, raw paths, file bytes and database rows. The server answers queued
 * responses in request order, so each test enqueues one body per item it downloads.
 */
package com.weldelix.gallery.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.weldelix.gallery.GalleryClient;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.db.MediaDbFacade;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.ImageCompressor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Downloads before import (GalleryFileChain, used by the Giphy and stock-media tabs): each picked
 * network item is fetched into the gallery's download folder, gets the local path with its URL kept
 * as raw path, and is stored in the gallery database. A file that claims the encrypted format but
 * cannot be decoded keeps its URL and leaves no partial file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryFileChainTest {

    /**
     * A fresh folder for each test, deleted afterwards, so downloaded files never collide between
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    /**
     * The folder set as tipText; the tests expect picked items to land directly in it.
     */
    private File downloads;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Initialised before any download, because the chain stores what it fetches in the
        // database and the tests read it back.
        MediaDbFacade.init(RuntimeEnvironment.getApplication());
        downloads = folder.newFolder("gallery");
        // As the editor's start configures the gallery: tipText is the download folder of picked
        // network media, hintText the one of stock (eyeful) media.
        GalleryClient.getInstance().setConfig(new GalleryConfig.GalleryConfigBuilder()
                .withTipText(downloads.getPath() + File.separator)
                .withHintText(folder.newFolder("eeyeful").getPath() + File.separator)
                .build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Starts the chain and waits up to 20 seconds for onMediaListLoaded, idling the main looper
     * between sleeps in case the list is delivered there. After a timeout the list is empty, and
     * the callers' size assertions fail.
     */
    private List<MediaModel> download(MediaModel... models) throws InterruptedException {
        final List<MediaModel> result = new ArrayList<>();
        GalleryFileChain.INSTANCE.startDownload(Arrays.asList(models), new MediaListListener() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onMediaListLoaded(List<? extends MediaModel> list) {
                result.addAll(list);
            }
        }, null);
        for (long end = System.currentTimeMillis() + 20000; result.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void pickedGifIsDownloadedAndRemembered() throws Exception {
        // Bytes beginning with the GIF89a signature, so the saved file can be compared byte for
        // byte.
        byte[] gif = "GIF89a-test-frames".getBytes(StandardCharsets.US_ASCII);
        server.enqueue(new MockResponse().setBody(new Buffer().write(gif)));
        String url = server.url("/media/cat.gif").toString();
        MediaModel picked = new MediaModel.Builder().sourceType(2).filePath(url).build();

        List<MediaModel> loaded = download(picked);

        assertEquals(1, loaded.size());
        MediaModel local = loaded.get(0);
        // The URL moves to the raw path, and filePath becomes the local file.
        assertEquals(url, local.getRawFilepath());
        File file = new File(local.getFilePath());
        // Saved directly in the tipText folder, under a name ending in .gif.
        assertEquals(downloads, file.getParentFile());
        assertTrue(file.getName().endsWith(".gif"));
        assertArrayEquals(gif, Files.readAllBytes(file.toPath()));

        // The database row is found by the URL, so a later pick of the same URL can find the local
        // copy.
        MediaModel stored = MediaDbFacade.getImageByRawPath(url);
        assertNotNull(stored);
        assertEquals(file.getPath(), stored.getFilePath());
    }

    @Test
    public void undecodableEncryptedFileKeepsItsUrl() throws Exception {
        // This body is read as the encrypted format and then fails to decode.
        server.enqueue(new MockResponse().setBody("QVDATAxx-not-a-valid-block"));
        String url = server.url("/media/locked.jpg").toString();
        MediaModel picked = new MediaModel.Builder().sourceType(1).filePath(url).build();
        // The name the chain would give the local file, built from the same model, so the test can
        // check that no partial file remains.
        File target = new File(downloads, ImageCompressor.buildFileName(picked));

        List<MediaModel> loaded = download(picked);

        assertEquals(1, loaded.size());
        // On failure the item is still returned, with its URL as both file path and raw path.
        assertEquals(url, loaded.get(0).getFilePath());
        assertEquals(url, loaded.get(0).getRawFilepath());
        assertFalse(target.exists());
    }

    @Test
    public void pickedItemAfterAStockItemGoesToTheDownloadFolder() throws Exception {
        server.enqueue(new MockResponse().setBody("GIF89a-stock"));
        server.enqueue(new MockResponse().setBody("GIF89a-picked"));
        // Given an eyefulId and listed first, so it is requested first and takes the first queued
        // body.
        MediaModel stock = new MediaModel.Builder().sourceType(2).eyefulId("e1")
                .filePath(server.url("/media/stock.gif").toString()).build();
        MediaModel picked = new MediaModel.Builder().sourceType(2)
                .filePath(server.url("/media/cat.gif").toString()).build();

        List<MediaModel> loaded = download(stock, picked);

        assertEquals(2, loaded.size());
        // Only the second item's folder is checked: a picked item that follows a stock item must
        // still go to the tipText folder, not the hintText one.
        assertEquals(downloads, new File(loaded.get(1).getFilePath()).getParentFile());
    }
}
