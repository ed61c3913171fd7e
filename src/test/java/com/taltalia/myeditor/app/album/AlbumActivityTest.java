/*
 * Fills a DCIM/VideoEditor folder with two dated videos and a text file, then opens AlbumActivity
 * and waits for its list. It checks the row order, the share intent from a row's menu, and that a
 * confirmed delete removes the file and leaves one row. Each fake file gets a registered duration
 * before the activity reads it.
 */
package com.taltalia.myeditor.app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import android.app.Dialog;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The album lists the exported videos newest first; its row menu shares and deletes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumActivityTest {

    /**
     * Writes 16 zero bytes, sets the modification time in milliseconds and records a 5000 ms
     * duration for the file's Uri; the extension is kept as given, so notes.txt is made the same
     * way.
     */
    private static File video(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        // The order checks rely on these times, so a file system that ignores them fails here
        // rather than later.
        assertTrue(file.setLastModified(modified));
        // Robolectric's media retriever knows a file's duration only when told.
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        return file;
    }

    private static RecyclerView waitForRows(AlbumActivity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_album);
        // Polls until the adapter has the wanted count or 20 s pass: the sleep gives other threads
        // time, and idle runs what they posted to the main looper. On timeout the list is still
        // returned, so the caller's count assertion reports it.
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter().getItemCount() != rows && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void listsVideosNewestFirstThenSharesAndDeletes() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VideoEditor");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File older = video(dir, "older.mp4", 1_000_000L);
        File newer = video(dir, "newer.mp4", 2_000_000L);
        // This is the newest of the three files, yet only two rows are expected: the text file is
        // left out of the list.
        video(dir, "notes.txt", 3_000_000L);

        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView list = waitForRows(activity, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Without measure and layout the RecyclerView creates no row views, and findViewByPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("newer.mp4", ((android.widget.TextView) first.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_entry).getVisibility());

        // Share from the row menu: a chooser around ACTION_SEND of the file.
        first.findViewById(R.id.iv_menu_item).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup item is not clicked; the registered listener is called with the share item, as
        // a tap would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the path is compared, so this holds for any stream Uri whose path is the file's
        // path.
        assertEquals(newer.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // Delete from the row menu, confirmed in the dialog: the file goes and the list reloads.
        first.findViewById(R.id.iv_menu_item).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_delete).performClick();
        // The delete happens within the click, before any looper run; the older file is untouched.
        assertFalse(newer.exists());
        assertTrue(older.exists());
        // Moves the main looper's clock on 1.1 s so that tasks posted with a delay up to then run
        // before waiting for the single remaining row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_100));
        list = waitForRows(activity, 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
