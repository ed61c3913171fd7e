/*
 * Creates a folder, an .mp3 and an .mp4 at the root of external storage, opens the explorer with
 * file type 1 through ExplorerNavigator, and builds the started activity from the recorded intent.
 * It reads every FileItem path from the list adapter, then checks that the folder and the .mp3 are
 * listed, the .mp4 is not, and the folder comes before the song. The row paths are relative to the
 * storage root, for example "/Albums".
 */
package com.taltalia.myeditor.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.explorer.file.FileExplorerActivity;
import com.taltalia.myeditor.explorer.file.FileItem;
import com.taltalia.myeditor.explorer.mediainfo.ExplorerNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file explorer for music (key_explorer_file_type 1), as the background-music page opens it:
 * it browses external storage and lists folders first, then the music files, leaving out others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileExplorerTest {

    private Activity caller;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationBase.asyncInitFinished = true;
        XYMMKVUtil.init(app);
        // mkdirs and createNewFile return false instead of throwing when the entry already exists,
        // so running setUp again is harmless.
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Albums").mkdirs();
        new File(root, "song.mp3").createNewFile();
        new File(root, "clip.mp4").createNewFile();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void musicExplorerListsFoldersAndMusicOnly() {
        // Type 1 picks music; the third argument is passed through unchanged.
        ExplorerNavigator.openFileExplorer(caller, 1, "bgm");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FileExplorerActivity.class.getName(), started.getComponent().getClassName());
        // A missing extra reads as the default 0, so this assertion fails if the type was not
        // passed.
        assertEquals(1, started.getIntExtra("key_explorer_file_type", 0));

        FileExplorerActivity screen = Robolectric.buildActivity(FileExplorerActivity.class, started).setup().get();
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.file_listview)).getAdapter();
        List<String> rows = new ArrayList<String>();
        // Every adapter item is cast to FileItem, so an item of any other type would fail the test
        // here.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((FileItem) adapter.getItem(i)).getFilePath());
        }
        assertEquals(true, rows.contains("/Albums"));
        assertEquals(true, rows.contains("/song.mp3"));
        assertEquals(false, rows.contains("/clip.mp4"));
        // indexOf would return -1 for a missing row, but both rows were asserted present above, so
        // this compares real positions.
        assertEquals(true, rows.indexOf("/Albums") < rows.indexOf("/song.mp3"));
    }
}
