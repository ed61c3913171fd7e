/*
 * Drives a GalleryCollageFragment inside a plain FragmentActivity under Robolectric and checks its
 * callback contract. setUp registers the app's init provider and a media store provider, grants
 * storage permissions, and resets the shared GalleryManager config and listener, because
 * GalleryManager and MediaSourceProvider are singletons that outlive one test. The test waits for
 * the fragment's media list to fill, clicks the video row, and expects one onSelected call with
 * the device path. It then expects onDone and onCancel from the two buttons, in click order.
 */
package com.weldelix.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.InitContentProvider;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.gallery.callback.MediaLoader;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The collage picker (GalleryCollageFragment, hosted by the editor's collage board): picking a video
 * of the device hands it to the board at once; Done and Cancel reach the board's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryCollageFragmentTest {

    /**
     * Filled by the callback's onSelected; the wait loop after the click polls it until a model
     * arrives.
     */
    private final List<MediaModel> picked = new ArrayList<>();
    /**
     * Records onDone and onCancel in call order, so the final assertion checks their order as well
     * as their presence.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Kept in a field so tearDown can take the activity through pause, stop and destroy even when
     * the test fails midway.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both providers are registered before any screen opens; the second answers queries to
        // MediaStore's authority, so the picker's device listing comes from
        // GalleryActivityTest.FakeMediaStore.
        Robolectric.setupContentProvider(InitContentProvider.class);
        // Granted so that any storage permission check the picker makes passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(GalleryActivityTest.FakeMediaStore.class, MediaStore.AUTHORITY);
        // Clears MediaSourceProvider's cache so media listed by an earlier test is not reused;
        // tearDown clears it again.
        MediaSourceProvider.clearCache();
        GalleryManager.getInstance().setConfig(new GalleryConfig.GalleryConfigBuilder().withKeepAspect(true).build());
        // The gallery's own host listener (every path usable): an editor or gallery screen of an
        // earlier test in this JVM may have left its own, which checks the file on disk.
        GalleryManager.getInstance().setListener(new MediaLoader());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MediaSourceProvider.clearCache();
    }

    @Test
    public void pickedVideoGoesToTheBoard() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // As the collage board does: a new picker with its callback, added to the board's container.
        GalleryCollageFragment picker = new GalleryCollageFragment();
        picker.setCallback(new GalleryCollageFragment.MediaSelectCallback() {
            @Override
            public void onSelected(MediaModel model, List<EeyeFulTempInfo> resList) {
                picked.add(model);
            }

            @Override
            public void onDone() {
                events.add("done");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        // commitNow adds the fragment synchronously, so its views are in the window by the next
        // line, though the media list may still fill later.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();

        RecyclerView list = null;
        // Polls for up to 20 seconds: each round runs pending main-looper work and then searches
        // the window, and the 20 ms sleep gives background loading time to post its results.
        for (long end = System.currentTimeMillis() + 20000; list == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            list = findList(host.getWindow().getDecorView());
            Thread.sleep(20);
        }
        assertNotNull("device media not listed", list);
        // RecyclerView creates item views only during layout, so the list is measured and laid out
        // at 1080 by 1920 before any view holder is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        int videoRow = -1;
        // Takes the first adapter position whose view type is 2 and stops as soon as one is found.
        for (int i = 0; i < list.getAdapter().getItemCount() && videoRow < 0; i++) {
            if (list.getAdapter().getItemViewType(i) == 2) {
                videoRow = i; // newest first: the video
            }
        }
        // The click on the row's item view is what reaches onSelected; the loop below idles the
        // looper until that happens or 20 seconds pass.
        list.findViewHolderForAdapterPosition(videoRow).itemView.performClick();
        for (long end = System.currentTimeMillis() + 20000; picked.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Exactly one pick, so a second onSelected call for the same click would fail here.
        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/Camera/waves.mp4", picked.get(0).getFilePath());
        assertEquals(0, picked.get(0).getSourceType());

        // Done is clicked before Cancel, and events must show that same order.
        host.findViewById(R.id.tv_done).performClick();
        host.findViewById(R.id.tv_cancel).performClick();
        assertEquals("[done, cancel]", events.toString());
    }

    /**
     * Depth-first search of the view tree for a shown recycler_view whose adapter already holds at
     * least three items; it returns null until loading has produced that many, which keeps the
     * caller's poll loop running.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recycler_view && view.isShown()
                && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() >= 3) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
