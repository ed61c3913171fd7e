/*
 * Hosts the others picker fragment in a Robolectric activity with three stubs. The media source
 * answers loadAlbums at once with one folder of two videos. The host returns a new container. The
 * callback logs folder events as strings. After the fragment is committed, the test clicks the
 * first folder and then the back icon. After each click it checks the event log, the media adapter
 * and whether the folder grid is visible.
 */
package com.taltalia.myeditor.picker.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.picker.album.AlbumItem;
import com.taltalia.myeditor.picker.album.MediaItem2;
import com.taltalia.myeditor.picker.album.loader.FolderLoadCallback;
import com.taltalia.myeditor.picker.album.loader.MediaLoadCallback;
import com.taltalia.myeditor.picker.view.CoordinatorContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The other-sources picker page: it opens on the folder grid (the loaded folders plus the extra
 * entry); picking a folder shows that folder's media and tells the screen (folder mode with its
 * title); the back icon returns to the folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OthersPickerPageTest {

    @Test
    public void folderOpensItsMediaAndBackReturns() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // One folder titled Camera with two video items. The media count checked later can only
        // come from this list, because loadMediaItems does nothing.
        final AlbumItem camera = new AlbumItem.Builder().withTitle("Camera").withAlbumId("1").withChildCount(2)
                .withMediaItemList(new ArrayList<>(Arrays.asList(
                        new MediaItem2("/sdcard/DCIM/a.mp4", "/sdcard/DCIM/a.mp4", 3000, MediaItem2.SOURCE_VIDEO, false),
                        new MediaItem2("/sdcard/DCIM/b.mp4", "/sdcard/DCIM/b.mp4", 5000, MediaItem2.SOURCE_VIDEO, false))))
                .withVideo(true).build();
        OthersPickerFragment page = OthersPickerFragment.newInstance();
        // loadMediaItems is left empty, so any media the page shows after a folder click comes
        // from the folder's own list.
        page.setMediaLoader(new BasePickerFragment.MediaSource() {
            @Override
            public void loadMediaItems(int sourceType, MediaLoadCallback callback) {
            }

            @Override
            public void loadAlbums(int sourceType, FolderLoadCallback callback) {
                // Answers at once on the calling thread, so the folders are already loaded when
                // commitNow returns.
                callback.onSuccess(new ArrayList<>(Arrays.asList(camera)));
            }
        });
        page.setPickerHost(new BasePickerFragment.PickerHost() {
            @Override
            public CoordinatorContainer getCoordinatorRootView() {
                // Each call returns a new container bound to the activity.
                return new CoordinatorContainer(activity);
            }

            @Override
            public void onExtraItemClick() {
            }
        });
        page.setPickerCallback(new BasePickerFragment.PickerCallback() {
            @Override
            public boolean onMediaItemClick(int sourceType, int position, String path) {
                return true;
            }

            @Override
            public void onFolderModeChanged(boolean inFolder, String folderTitle) {
                // Logged as "mode <inFolder> <title>", so leaving a folder appears as "mode false
                // null" when the title is null.
                events.add("mode " + inFolder + " " + folderTitle);
            }

            @Override
            public void onFolderClosed() {
                events.add("closed");
            }
        });
        // commitNow attaches the fragment synchronously. Idling the looper afterwards runs
        // anything the fragment posted while it was being created.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // contentView and mediaAdapter are read as fields of the page itself.
        RecyclerView folders = page.contentView.findViewById(R.id.folder_recycler_view);
        // the loaded folder plus the extra entry at the end
        assertEquals(2, folders.getAdapter().getItemCount());
        // Position 0 is the Camera folder, since the extra entry sits at the end.
        RecyclerView.ViewHolder first = folders.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        // Idles the looper so that work posted by the click has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The click produced exactly one event: entering folder mode with the folder's title.
        assertEquals(Arrays.asList("mode true Camera"), events);
        // Both videos from the folder's list are in the media adapter.
        assertEquals(2, page.mediaAdapter.getItemCount());
        // The folder grid is hidden while a folder's media is shown.
        assertEquals(View.GONE, folders.getVisibility());

        page.contentView.findViewById(R.id.folder_back_icon).performClick();
        // Back reports the folder closed first and then folder mode off with no title, in that
        // order.
        assertEquals(Arrays.asList("mode true Camera", "closed", "mode false null"), events);
        // The folder grid is visible again after back.
        assertEquals(View.VISIBLE, folders.getVisibility());
    }
}
