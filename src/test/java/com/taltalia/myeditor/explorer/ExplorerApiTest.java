/*
 * Registers a content provider under the MediaStore authority, fetches the explorer service by its
 * route through ARouter, and checks that the service's local-video stream yields the stored paths
 * in provider order without the empty one. For video URIs the provider answers with three rows,
 * one of them with an empty path; for any other URI it returns an empty cursor. setUp registers
 * the provider before the test runs the query, and primes the route table before ARouter.init.
 */
package com.taltalia.myeditor.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.router.explorer.IExplorerAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The explorer API service (/Explorer/IExplorerAPI) found through ARouter lists the media store's
 * videos by file path, skipping rows without a path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExplorerApiTest {

    /** The media store: two videos, newest first, and one row without a path. */
    public static class FakeMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has only the DATA column, whatever projection the caller asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            // Any URI whose text contains "video" gets the three rows; all other queries get the
            // same one-column cursor with no rows.
            if (uri.toString().contains("video")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/b.mp4"});
                // The middle row carries an empty string in place of a path.
                cursor.addRow(new Object[]{""});
                cursor.addRow(new Object[]{"/sdcard/DCIM/a.mp4"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Nothing here writes: type lookups and inserts return null, and delete and update
            // report 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppRouteTable.prime(app);
        ARouter.init(app);
        // Registering under MediaStore.AUTHORITY sends the service's media store queries to
        // FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void localVideosComeFromTheMediaStoreThroughTheRoutedService() {
        // The cast assumes the route resolves to an IExplorerAPI; assertNotNull catches a route
        // that resolved to nothing.
        IExplorerAPI api = (IExplorerAPI) ARouter.getInstance().build(IExplorerAPI.URL).navigation();
        assertNotNull(api);
        // toList().blockingGet() collects the whole stream on the test thread, so the list keeps
        // the order the items were emitted in.
        List<String> paths = api.getLocalVideo(app).toList().blockingGet();
        // b comes before a, as in the provider's rows, and the empty-path row is gone.
        assertEquals(Arrays.asList("/sdcard/DCIM/b.mp4", "/sdcard/DCIM/a.mp4"), paths);
    }
}
