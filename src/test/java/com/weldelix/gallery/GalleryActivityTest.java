package com.weldelix.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.InitContentProvider;
import com.weldelix.gallery.account.AccountViewModel;
import com.weldelix.gallery.account.DisconnectDialog;
import com.weldelix.gallery.board.BaseMediaBoardView;
import com.weldelix.gallery.board.adapter.MediaBoardAdapter;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.viewmodel.SelectionViewModel;
import com.weldelix.gallery.widget.ProgressDialog2;
import com.weldelix.mediasourcelib.MediaSourceConfig;
import com.weldelix.mediasourcelib.enums.BROWSE_TYPE;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;

import kotlin.Unit;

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
 * Gallery host: with storage granted, the local tab lists the device's photos and videos from
 * MediaStore; tapping a photo puts it on the selection board and into the shared selection that
 * the host (the editor's gallery) reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryActivityTest {

    private static final String PHOTO = "/sdcard/DCIM/Camera/beach.jpg";
    private static final String VIDEO = "/sdcard/DCIM/Camera/waves.mp4";

    /** The device's media store: one photo and one video. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean video = uri.toString().contains("/video/");
            // _ID, DATA, DISPLAY_NAME, DATE_MODIFIED (s), MIME_TYPE, WIDTH, HEIGHT, DURATION or ORIENTATION
            cursor.addRow(video
                    ? new Object[]{2L, VIDEO, "waves.mp4", 1700000100L, "video/mp4", 1280, 720, 5000L}
                    : new Object[]{1L, PHOTO, "beach.jpg", 1700000000L, "image/jpeg", 1080, 1920, 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    /** The same media store, read only with storage granted, as on a device. */
    public static class GrantedMediaStore extends FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("storage not granted");
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    private ActivityController<GalleryActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // As at app start: the init provider captures the application for the gallery's helpers.
        Robolectric.setupContentProvider(InitContentProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        MediaSourceProvider.clearCache();
        GalleryManager.getInstance().setConfig(new GalleryConfig.GalleryConfigBuilder().build());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MediaSourceProvider.clearCache();
    }

    @Test
    public void localTabListsDeviceMediaAndPickingBuildsTheSelection() throws Exception {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity activity = controller.get();

        // The "all" page of the local tab: one date header per day, a photo and a video cell.
        RecyclerView list = waitForMediaList(activity.getWindow().getDecorView(), 3);
        assertNotNull("local media not listed", list);
        int photoRow = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 2) {
                photoRow = i; // newest first: the video, then the photo
            }
        }
        assertTrue(photoRow > 0);

        // Tap the photo cell.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(photoRow);
        assertNotNull("photo cell not laid out", holder);
        holder.itemView.performClick();

        SelectionViewModel selection = new ViewModelProvider(activity).get(SelectionViewModel.class);
        BaseMediaBoardView board = activity.findViewById(R.id.board_view);
        for (int i = 0; i < 100 && selection.getSelectedCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, selection.getSelectedCount());
        assertEquals(1, board.getSelectedMediaCount());
        assertEquals(PHOTO, selection.getCurrentItem().getValue().getFilePath());
        assertEquals(0, selection.indexOf(selection.getCurrentItem().getValue()));
    }

    /** After a drag reorders the picks board, a tap on a moved cell makes that cell's media current. */
    @Test
    public void aTapAfterADragSelectsTheTappedPick() {
        GalleryManager.getInstance().setConfig(new GalleryConfig.GalleryConfigBuilder().setMaxSelectCount(9).build());
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        BaseMediaBoardView board = controller.get().findViewById(R.id.board_view);
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            board.addMediaItem(new MediaModel.Builder().sourceType(1).filePath("/sdcard/DCIM/" + name).build(), false);
        }
        RecyclerView list = board.findViewById(R.id.gallery_board_recycler);
        MediaBoardAdapter adapter = (MediaBoardAdapter) list.getAdapter();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        ShadowLooper.idleMainLooper();

        // Drag c.jpg to the front, one step at a time as the touch helper does: c, a, b.
        adapter.onItemMove(2, 1);
        adapter.onItemMove(1, 0);
        list.layout(0, 0, 1080, 300);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals("/sdcard/DCIM/b.jpg", adapter.getItems().get(adapter.currentPosition).getFilePath());
    }

    /** With the cache on, media read before storage is granted show once it is granted. */
    @Test
    public void mediaReadBeforeTheGrantShowAfterIt() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GrantedMediaStore.class, MediaStore.AUTHORITY);
        boolean savedCache = MediaSourceConfig.needCache;
        MediaSourceConfig.needCache = true;
        try {
            shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            assertFalse(new MediaSourceProvider(app).load(app, BROWSE_TYPE.PHOTO_AND_VIDEO));

            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            MediaSourceProvider provider = new MediaSourceProvider(app);
            assertTrue(provider.load(app, BROWSE_TYPE.PHOTO_AND_VIDEO));
            assertEquals(2, provider.getRootGroup().getCount());
        } finally {
            MediaSourceConfig.needCache = savedCache;
        }
    }

    /** A turn of the screen rebuilds the activity: its container holds one gallery page, not two. */
    @Test
    public void aRecreatedGalleryShowsOnePage() {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        controller.recreate();
        ShadowLooper.idleMainLooper();

        ViewGroup container = controller.get().findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
    }

    /** The Google account dialog (as the Google Photos tab's "more" opens it) stays over the gallery when the system rebuilds it. */
    @Test
    public void accountDialogSurvivesARecreatedGallery() {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        new DisconnectDialog(() -> Unit.INSTANCE, new AccountViewModel(null, "ann@example.com", "Ann"))
                .show(controller.get().getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();

        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("") instanceof DisconnectDialog);
    }

    /** The dialog shown while the picked media are prepared moves its bar with the progress. */
    @Test
    public void prepareDialogShowsItsProgress() {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        ProgressDialog2 dialog = new ProgressDialog2(controller.get());
        dialog.show();
        dialog.setProgress(40);

        assertEquals(40, dialog.getProgress());
        dialog.dismiss();
    }

    /** Waits for the loader (io thread, then main thread) to fill a media list with rows. */
    public static RecyclerView waitForMediaList(View root, int rows) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            RecyclerView found = findMediaList(root, rows);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static RecyclerView findMediaList(View view, int rows) {
        if (view instanceof RecyclerView && view.getId() == R.id.recycler_view
                && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() >= rows) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findMediaList(group.getChildAt(i), rows);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
