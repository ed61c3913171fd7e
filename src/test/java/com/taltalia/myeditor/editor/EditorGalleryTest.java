package com.taltalia.myeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.editor.export.clip.ClipExporter;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editor.todo.TodoActionLauncher;
import com.taltalia.myeditor.editorx.controller.EngineController;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.weldelix.gallery.GalleryActivityTest;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.board.BaseMediaBoardView;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor gallery: todo 401 (the home's "edit video" tile) opens the gallery with the pass-through
 * url; picking a video and a picture hands both, as trimmed clips, to the editor and closes the
 * gallery. From the device's media (New Project, Converter): every pick is taken, and one next
 * opens one next screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class EditorGalleryTest {

    /**
     * pick passes source type 0 for .mp4 files and 1 for anything else, with duration 0; the last
     * test passes a real duration so a range can be set on it.
     */
    private static MediaModel media(String path, int sourceType, long duration) {
        MediaModel model = new MediaModel();
        model.setFilePath(path);
        model.setSourceType(sourceType);
        model.setDuration(duration);
        return model;
    }

    /** The device's media store: the test's own photos and video (files), newest first. */
    public static class DeviceMedia extends GalleryActivityTest.FakeMediaStore {
        /**
         * Static because Robolectric creates the provider instance itself; files are appended in
         * creation order, and tearDown clears the list so one test's files never show up in
         * another.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow throws unless the row has one value per column, so the requested
            // projection must be eight columns in this order: id, path, name, date, mime type,
            // width, height, duration.
            MatrixCursor cursor = new MatrixCursor(projection);
            // One provider answers both the image and the video URIs; the URI path decides which
            // files a query returns.
            boolean video = uri.toString().contains("/video/");
            // Walking backwards lists the newest file first. Example: first.jpg, second.jpg,
            // clip.mp4 give the image query second (id 2) then first (id 1), and the video query
            // clip (id 3); ids start at 1 and later files get larger dates.
            for (int i = FILES.size() - 1; i >= 0; i--) {
                File file = FILES.get(i);
                // Names ending in .mp4 go only to the video query; every other name goes to the
                // image query.
                if (file.getName().endsWith(".mp4") == video) {
                    cursor.addRow(new Object[]{i + 1L, file.getPath(), file.getName(), 1700000000L + i,
                            video ? "video/mp4" : "image/jpeg", 640, 480, video ? 5000L : 0});
                }
            }
            return cursor;
        }
    }

    /**
     * Writes a real 64x48 JPEG, even under a .mp4 name, so the listed path points to an existing,
     * decodable file; the file is also registered with DeviceMedia.
     */
    private static File deviceFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DeviceMedia.FILES.add(file);
        return file;
    }

    /** The gallery a home tile's todo opens, with the device's media listed. */
    private static TmpGalleryActivity openGallery(int todoCode, int cells) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TODOParamModel todo = new TODOParamModel();
        todo.mTODOCode = todoCode;
        TodoActionLauncher.getInstance().executeTodo2(home, todo, todoCode, null);
        return openGallery(shadowOf(home).getNextStartedActivity(), cells);
    }

    private static TmpGalleryActivity openGallery(Intent intent, int cells) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, the provider and the cleared cache are set up before the activity is built,
        // because setup() runs its creation at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        MediaSourceProvider.clearCache();
        TmpGalleryActivity gallery = Robolectric.buildActivity(TmpGalleryActivity.class, intent).setup().get();
        // Callers pass one more cell than the files they made: 4 for three files, 2 for one, 3 for
        // two.
        assertNotNull("device media not listed", GalleryActivityTest.waitForMediaList(gallery.getWindow().getDecorView(), cells));
        return gallery;
    }

    /** The cell of a file in the gallery's list, as laid out now. */
    private static View cell(TmpGalleryActivity gallery, File file) throws Exception {
        RecyclerView list = GalleryActivityTest.waitForMediaList(gallery.getWindow().getDecorView(), 1);
        // RecyclerView creates view holders only in a layout pass; without measure and layout,
        // findViewHolderForAdapterPosition would return null for every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Runs main-looper posts queued by the layout so the cells are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Items whose data is null are skipped; only a MediaModel whose path matches the file
            // counts.
            Object data = ((MediaItemWrapper<?>) adapter.getItem(i)).getData();
            if (data != null && file.getPath().equals(((MediaModel) data).getFilePath())) {
                // Only positions inside the 1080x1920 laid-out area have holders, so the file's
                // cell must fall within it.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no cell for " + file);
    }

    /** Whether a view of a cell shows: it and each frame up to the cell are visible. */
    private static boolean shows(View cell, int id) {
        // The walk stops at the cell, so the cell's own visibility is not checked; the id must
        // exist inside the cell, or findViewById returns null and the loop fails.
        for (View view = cell.findViewById(id); view != cell; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Taps the cell of a file; the gallery checks the file on its io thread. Whether the board took it. */
    private static boolean pick(TmpGalleryActivity gallery, File file) throws Exception {
        BaseMediaBoardView board = gallery.findViewById(R.id.board_view);
        // hasMedia is asked with a model carrying just the path and source type.
        MediaModel media = media(file.getPath(), file.getName().endsWith(".mp4") ? 0 : 1, 0);
        cell(gallery, file).performClick();
        // The file is checked off the main thread; up to 100 polls of 20 ms (about 2 s) idle the
        // main looper so its result reaches the board. If it has not arrived by then, the method
        // returns false.
        for (int wait = 0; wait < 100 && !board.hasMedia(media); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return board.hasMedia(media);
    }

    /**
     * Next on the board, then the gallery's preparing to its end: its Rx steps run on the main
     * looper (in the looper's time) and the clip check's thread is waited for.
     */
    private static List<Intent> next(TmpGalleryActivity gallery) throws Exception {
        Scheduler main = AndroidSchedulers.from(Looper.getMainLooper());
        // The io and computation handlers must be in place before the click, so that every Rx step
        // of preparing queues on the main looper and runs on idle(); tearDown resets them.
        RxJavaPlugins.setIoSchedulerHandler(s -> main);
        RxJavaPlugins.setComputationSchedulerHandler(s -> main);
        gallery.findViewById(R.id.board_view).findViewById(R.id.gallery_board_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The clip exporter runs outside these schedulers, so the loop waits for it and idles the
        // looper each turn to deliver what it posts.
        while (ClipExporter.getInstance().isExporting()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing the looper's clock 5 s runs delayed posts, such as a start delayed after
        // export.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<Intent> started = new ArrayList<>();
        // Drains every started intent, so the caller can assert that exactly one screen opened.
        for (Intent i = shadowOf(gallery).getNextStartedActivity(); i != null; i = shadowOf(gallery).getNextStartedActivity()) {
            started.add(i);
        }
        return started;
    }

    @After
    public void tearDown() {
        // RxJavaPlugins hooks are process-wide and would otherwise stay in later tests.
        RxJavaPlugins.reset();
        DeviceMedia.FILES.clear();
    }

    @Test
    public void newProjectTakesThreePicksAndOneNextOpensOneEditorWithThemInPickOrder() throws Exception {
        File first = deviceFile("first.jpg");
        File second = deviceFile("second.jpg");
        File video = deviceFile("clip.mp4");
        TmpGalleryActivity gallery = openGallery(401, 4);
        // A cell shows an order and a duration only where they apply: none on an unpicked photo.
        View photo = cell(gallery, first);
        assertFalse(shows(photo, R.id.tv_order) || shows(photo, R.id.tv_video_duration)
                || shows(photo, R.id.tv_gif_tag));

        // The picks run in order video, first, second; && stops at the first pick the board does
        // not take.
        assertTrue(pick(gallery, video) && pick(gallery, first) && pick(gallery, second));
        assertEquals(3, ((BaseMediaBoardView) gallery.findViewById(R.id.board_view)).getSelectedMediaCount());
        View picked = cell(gallery, video);
        assertTrue(shows(picked, R.id.tv_order) && shows(picked, R.id.tv_video_duration));
        // The video was picked first, so its order label reads "01".
        assertEquals("01", ((TextView) picked.findViewById(R.id.tv_order)).getText().toString());
        assertFalse(shows(picked, R.id.tv_gif_tag));

        List<Intent> started = next(gallery);
        assertEquals(1, started.size());
        Intent editorIntent = started.get(0);
        assertEquals("com.taltalia.myeditor.editorx.EditorActivity", editorIntent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<TrimedClipItemDataModel> clips = (List<TrimedClipItemDataModel>) editorIntent.getSerializableExtra(com.taltalia.myeditor.router.editorx.EditorXRouter.EXTRA_EDITOR_DATA);
        // The clips follow pick order (video, first, second), not the newest-first list order.
        assertEquals(3, clips.size());
        assertEquals(video.getPath(), clips.get(0).mRawFilePath);
        assertEquals(first.getPath(), clips.get(1).mRawFilePath);
        assertEquals(second.getPath(), clips.get(2).mRawFilePath);

        // The editor opens the new project with the three clips.
        Robolectric.buildActivity(EditorActivity.class, editorIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The engine controller is taken from ControllerCache once the editor built above has run
        // its setup.
        List<ClipModelV2> timeline = ControllerCache.get(ControllerType.ENGINE, EngineController.class).getProject().getTimelineModel().getClipList();
        assertEquals(3, timeline.size());
        assertEquals(video.getPath(), timeline.get(0).getClipFilePath());
    }

    @Test
    public void converterTileOpensOneExtractionScreen() throws Exception {
        File video = deviceFile("song.mp4");
        TmpGalleryActivity gallery = openGallery(442, 2);

        assertTrue(pick(gallery, video));
        List<Intent> started = next(gallery);

        assertEquals(1, started.size());
        assertEquals("com.taltalia.myeditor.explorer.extract.ExtractMusicCompleteActivity", started.get(0).getComponent().getClassName());
    }

    @Test
    public void slideshowScenePickerTakesOneItemAndANewPickReplacesIt() throws Exception {
        File photo = deviceFile("scene.jpg");
        File video = deviceFile("scene.mp4");
        Activity slideshow = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryRouter.getInstance().launchSlideshowPicker(slideshow, new ArrayList<>(), true, 1, 0);
        // The picker is started for a result, so its intent is taken from the for-result queue.
        TmpGalleryActivity gallery = openGallery(shadowOf(slideshow).getNextStartedActivityForResult().intent, 3);

        // Both picks must be taken; the board keeps one item, so the second replaces the first.
        assertTrue(pick(gallery, photo) && pick(gallery, video));

        BaseMediaBoardView board = gallery.findViewById(R.id.board_view);
        assertEquals(1, board.getSelectedMediaCount());
        // The remaining item is the video (source type 0), at index 0.
        assertEquals(0, board.indexOfMedia(media(video.getPath(), 0, 0)));
    }

    @Test
    public void pickedMediaOpenTheEditor() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TODOParamModel todo = new TODOParamModel();
        todo.mTODOCode = 401;
        TodoActionLauncher.getInstance().executeTodo2(home, todo, 401, null);

        // No device media is set up here; the gallery intent is only checked, then built with
        // whatever it carries.
        Intent galleryIntent = shadowOf(home).getNextStartedActivity();
        assertNotNull(galleryIntent);
        assertEquals(TmpGalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());

        TmpGalleryActivity gallery = Robolectric.buildActivity(TmpGalleryActivity.class, galleryIntent).setup().get();
        ArrayList<MediaModel> picked = new ArrayList<>();
        MediaModel video = media("/sdcard/DCIM/a.mp4", 0, 8000);
        // GRange takes start and end: 1000 to 4000 becomes a clip at position 1000 with length
        // 3000.
        video.setRangeInFile(new GRange(1000, 4000));
        picked.add(video);
        picked.add(media("/sdcard/DCIM/b.jpg", 1, 0));
        // The picks are handed straight to the media loader, skipping the board; idle() then
        // delivers the hand-off that starts the editor.
        GalleryManager.getInstance().getMediaLoader().onMediaLoaded(picked);
        shadowOf(Looper.getMainLooper()).idle();

        Intent editorIntent = shadowOf(gallery).getNextStartedActivity();
        assertNotNull(editorIntent);
        assertEquals("com.taltalia.myeditor.editorx.EditorActivity", editorIntent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<TrimedClipItemDataModel> clips = (List<TrimedClipItemDataModel>) editorIntent.getSerializableExtra(com.taltalia.myeditor.router.editorx.EditorXRouter.EXTRA_EDITOR_DATA);
        assertNotNull(clips);
        assertEquals(2, clips.size());
        assertEquals("/sdcard/DCIM/a.mp4", clips.get(0).mRawFilePath);
        assertEquals(1000, clips.get(0).mVeRangeInRawVideo.getmPosition());
        assertEquals(3000, clips.get(0).mVeRangeInRawVideo.getmTimeLength());
        // The .jpg, source type 1, arrives as an image clip.
        assertTrue(clips.get(1).isImage);
    }
}
