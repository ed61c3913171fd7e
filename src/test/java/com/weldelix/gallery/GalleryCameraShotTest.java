package com.weldelix.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.InitContentProvider;
import com.weldelix.gallery.viewmodel.SelectionViewModel;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Camera shots in the gallery (VivaGalleryFileProvider): after the device's root folder is picked,
 * the local "all" page offers a shoot tile; taking a photo hands the camera app a content URI of the
 * gallery's file provider for an empty file; once the camera returns, the photo is saved to the
 * media store and selected.
 */
@RunWith(RobolectricTestRunner.class)
// A class loader of its own (Robolectric makes one per set of instrumented packages): MediaFragment
// keeps the camera's folder in a static field and androidx's FileProvider its roots in a static cache,
// both fixed by the first test of a class loader that uses them; here they are this test's folders.
@Config(application = Application.class, instrumentedPackages = "com.weldelix.gallery.media")
public class GalleryCameraShotTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store: a photo and a video; an inserted photo is stored in one file. */
    public static class WritableMediaStore extends ContentProvider {
        static File stored;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getLastPathSegment().matches("\\d+")) {
                MatrixCursor row = new MatrixCursor(new String[]{"_data"});
                row.addRow(new Object[]{stored.getPath()});
                return row;
            }
            // The device's photo and video (as in GalleryActivityTest).
            return new GalleryActivityTest.FakeMediaStore().query(uri, projection, selection, args, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, 10);
        }

        @Override
        public String getType(Uri uri) {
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

    private ActivityController<GalleryActivity> controller;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitContentProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        WritableMediaStore.stored = folder.newFile("saved.jpg");
        Robolectric.setupContentProvider(WritableMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 10),
                new FileOutputStream(WritableMediaStore.stored));
        // The gallery's own FileProvider, as the manifest declares it.
        ProviderInfo fileProvider = new ProviderInfo();
        fileProvider.authority = app.getPackageName() + ".xygalleryfileprovider";
        fileProvider.grantUriPermissions = true;
        Robolectric.buildContentProvider(VivaGalleryFileProvider.class).create(fileProvider);
        // A camera app on the device.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        MediaSourceProvider.clearCache();
        GalleryManager.getInstance().setConfig(new GalleryConfig.GalleryConfigBuilder().withKeepAspect(true).build());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MediaSourceProvider.clearCache();
    }

    private static void settle() throws InterruptedException {
        settle(() -> true);
    }

    /** The main looper, a few rounds, then on until done holds: the media store is read on other threads. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; i < 20 || !done.getAsBoolean() && System.currentTimeMillis() < end; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
    }

    private static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void cameraShotGoesThroughTheFileProviderIntoTheSelection() throws Exception {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity activity = controller.get();
        settle();

        // Pick the device's root folder in the local tab's folder list: its "all" page gets the shoot tile.
        RecyclerView categories = activity.findViewById(R.id.rv_select_list);
        layOut(categories, 200);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && rows(findAny(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())) > 0);
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View folderView = folders.getContentView();
        layOut(folderView, 1920);
        RecyclerView folderList = findAny(folderView);
        tap(folderList, folderList.findViewHolderForAdapterPosition(0).itemView);
        settle(() -> rows(find(activity.getWindow().getDecorView())) > 0
                && find(activity.getWindow().getDecorView()).getAdapter().getItemViewType(0) == 4);
        RecyclerView list = find(activity.getWindow().getDecorView());
        layOut(list, 1920);
        settle();
        assertEquals(4, list.getAdapter().getItemViewType(0));

        // Shoot tile -> menu -> Photo: the camera gets a FileProvider URI of an empty file in DCIM.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals("com.android.camera", started.intent.getPackage());
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".xygalleryfileprovider", out.getAuthority());
        assertTrue((started.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        File shot = new File(activity.getExternalFilesDir(null), out.getPath().substring("/gallery_external_files/".length()));
        assertTrue(shot.getPath(), shot.exists());

        // The camera writes the photo and returns OK: the gallery saves it to the media store and
        // selects it.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        OutputStream os = new FileOutputStream(shot);
        os.write(photo);
        os.close();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        SelectionViewModel selection = new ViewModelProvider(activity).get(SelectionViewModel.class);
        settle(() -> selection.getSelectedCount() > 0);

        assertEquals(1, selection.getSelectedCount());
        assertEquals(WritableMediaStore.stored.getPath(), selection.getCurrentItem().getValue().getFilePath());
        assertEquals(photo.length, WritableMediaStore.stored.length());
    }

    private static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The folder list reacts to touches (an item touch listener), not to performClick. */
    private static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
    }

    private static RecyclerView findAny(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findAny(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recycler_view && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
