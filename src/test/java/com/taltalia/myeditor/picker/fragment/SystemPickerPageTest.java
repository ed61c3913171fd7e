/*
 * Hosts the system picker fragment with a stub media source that records each requested source
 * type and answers at once: two videos for the video source and an empty list for any other. The
 * callback records each pick as "type:position:path". The test checks which loads ran and what was
 * picked, first after the commit and again after setSourceType.
 */
package com.taltalia.myeditor.picker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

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
 * The system picker page: its first load shows the source's media in the grid and reports the
 * first item as picked; switching the source loads the other media without picking anything; a
 * source with no media shows the empty text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemPickerPageTest {

    @Test
    public void firstLoadPicksFirstItemAndSwitchingSourcePicksNothing() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Source types in the order the page requested them.
        final List<Integer> loadedTypes = new ArrayList<>();
        // Picks in the order the page reported them.
        final List<String> picked = new ArrayList<>();
        SystemPickerFragment page = SystemPickerFragment.newInstance();
        page.setMediaLoader(new BasePickerFragment.MediaSource() {
            @Override
            public void loadMediaItems(int sourceType, MediaLoadCallback callback) {
                // Recorded before answering, so the list keeps the request order.
                loadedTypes.add(sourceType);
                // Only the video source has media. Every other type gets an empty list, which
                // drives the empty-text case.
                if (sourceType == MediaItem2.SOURCE_VIDEO) {
                    callback.onSuccess(Arrays.asList(
                            new MediaItem2("/sdcard/DCIM/a.mp4", "/sdcard/DCIM/a.mp4", 3000, sourceType, false),
                            new MediaItem2("/sdcard/DCIM/b.mp4", "/sdcard/DCIM/b.mp4", 5000, sourceType, false)));
                } else {
                    callback.onSuccess(new ArrayList<MediaItem2>());
                }
            }

            @Override
            public void loadAlbums(int sourceType, FolderLoadCallback callback) {
            }
        });
        page.setPickerHost(new BasePickerFragment.PickerHost() {
            @Override
            public CoordinatorContainer getCoordinatorRootView() {
                return new CoordinatorContainer(activity);
            }

            @Override
            public void onExtraItemClick() {
            }
        });
        page.setPickerCallback(new BasePickerFragment.PickerCallback() {
            @Override
            public boolean onMediaItemClick(int sourceType, int position, String path) {
                // For the first video, the expected "0:0:/sdcard/DCIM/a.mp4" means source type 0,
                // position 0 and that video's path.
                picked.add(sourceType + ":" + position + ":" + path);
                return true;
            }

            @Override
            public void onFolderModeChanged(boolean inFolder, String folderTitle) {
            }

            @Override
            public void onFolderClosed() {
            }
        });
        // No looper idling follows, so the first load and the automatic pick both happen within
        // commitNow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Only the video source was requested when the page was created.
        assertEquals(Arrays.asList(MediaItem2.SOURCE_VIDEO), loadedTypes);
        assertEquals(Arrays.asList("0:0:/sdcard/DCIM/a.mp4"), picked);
        // Both videos from the stub are in the adapter.
        assertEquals(2, page.mediaAdapter.getItemCount());
        // The empty view stays gone while there is media.
        assertEquals(View.GONE, page.emptyView.getVisibility());

        // Switches to images, and the load happens within this call.
        page.setSourceType(MediaItem2.SOURCE_IMAGE, false);
        assertEquals(Arrays.asList(MediaItem2.SOURCE_VIDEO, MediaItem2.SOURCE_IMAGE), loadedTypes);
        // The switch added no pick, so only the first-load pick remains.
        assertEquals(1, picked.size());
        assertEquals(0, page.mediaAdapter.getItemCount());
        // With no media the empty view becomes visible, where it was gone while the videos were
        // shown.
        assertTrue(page.emptyView.getVisibility() == View.VISIBLE);
    }
}
