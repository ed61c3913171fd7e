/*
 * Robolectric tests of ExportShareView's share list. shareViewWith builds the view around an empty
 * file in the activity's files dir and gives it a single sns item with the requested code.
 * clickFirstItem lays out the list and taps its only row. Each test then reads what, if anything,
 * the activity started. Only the 'more' test registers ExportedVideoStore under the media
 * authority, which lets the file be found as row 42.
 */
package com.taltalia.myeditor.editor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;

import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.common.SnsConfigMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

/**
 * Share of the exported video (the export page's share list): "more" (sns code 100) hands the
 * video file to the system share sheet with the description; a network whose app is not installed
 * shares nothing. The exported file is already in the media store (the export scans it in), which
 * the test's media provider stands for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ExportShareTest {

    /** The device media store holding the exported video as row 42. */
    public static class ExportedVideoStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query returns one row with _id 42, whatever its uri, projection or selection.
            // The share intent's content uri ends in that id.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{42});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private ExportShareView shareViewWith(FragmentActivity activity, int snsCode) throws Exception {
        File video = new File(activity.getFilesDir(), "export.mp4");
        // createNewFile leaves an empty file and its result is ignored, so a file left by an
        // earlier test is simply reused.
        video.createNewFile();
        ExportShareView shareView = new ExportShareView(activity);
        shareView.setVideoFilePath(video.getAbsolutePath());
        shareView.setVideoDesc("my trip");
        activity.setContentView(shareView);
        // With a single item, the row tapped later is child 0 of the list.
        shareView.setSnsListData(Arrays.asList(new SnsConfigMgr.SnsItemInfo(snsCode, true)));
        // Idling applies the list data before the list is measured and laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return shareView;
    }

    private static void clickFirstItem(ExportShareView shareView) {
        RecyclerView list = shareView.findViewById(R.id.layoutShareList);
        // Measured and laid out by hand at 1080 x 300 so that RecyclerView creates its rows.
        // Without that, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreSharesTheVideoFile() throws Exception {
        Robolectric.buildContentProvider(ExportedVideoStore.class).create("media");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExportShareView shareView = shareViewWith(activity, 100);

        clickFirstItem(shareView);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull("share sheet started", share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals("my trip", share.getStringExtra(Intent.EXTRA_TEXT));
        // The expected uri is the external video media path followed by the id 42 that
        // ExportedVideoStore returns.
        assertEquals(Uri.parse("content://media/external/video/media/42"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void networkWithoutItsAppSharesNothing() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExportShareView shareView = shareViewWith(activity, 31);

        clickFirstItem(shareView);

        // Nothing started: getNextStartedActivity returns null when no intent was recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
