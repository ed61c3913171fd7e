/*
 * Robolectric tests of the path a shared or opened video takes into the editor. video() writes a
 * small file and registers a 4000 ms duration for it in ShadowMediaMetadataRetriever. SharedMedia
 * answers media-store queries with that file's path. editorIntentFrom runs VideoTrimPreActivity
 * and then IntentHomeActivity and returns the editor intent they produce. The static
 * SharedMedia.path must be set before the provider is registered and queried. Editor state is read
 * afterwards through ControllerCache.
 */
package com.taltalia.myeditor.editor.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.IntentHomeActivity;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.editorx.controller.EngineController;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.weldelix.gallery.GalleryActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * A video shared into the app ("trim" entry of the share sheet) is handed to the intent home
 * (route /app/IntentHome) with the shared extras, the intent's action and mode 2003, and the
 * forwarding screen closes; the intent home opens it as a new project in the editor, on the clip
 * tab. A video opened with the app (VIEW) arrives the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ShareIntoAppTest {

    /** The device's media store: the row of the shared video. */
    public static class SharedMedia extends GalleryActivityTest.FakeMediaStore {
        /**
         * Static so that the provider instance Robolectric creates reads the path the test set. It
         * keeps its value across the tests of this class.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row, whatever the uri or selection. MatrixCursor.addRow
            // needs exactly one value per column, so this fits only a one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    /** A 4 s video file of the device's. */
    private static File video() throws Exception {
        // The file name is fixed, so every call overwrites the same file in the application's
        // files dir.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a few header bytes are written. The duration the tests expect comes from the
            // retriever metadata below, not from the file contents.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Registered under the file's path, so a shadow retriever set to this path reports 4000.
        // That value reappears as the project duration and as the clip range length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        return file;
    }

    /** The forwarder's start of the intent home, then the intent home's start of the editor. */
    private static Intent editorIntentFrom(Intent shared) {
        // Only create() runs. The forwarder must already have started the intent home and be
        // finishing, as the asserts after it require.
        VideoTrimPreActivity forwarder = Robolectric.buildActivity(VideoTrimPreActivity.class, shared).create().get();
        assertTrue(forwarder.isFinishing());
        Intent home = shadowOf(forwarder).getNextStartedActivity();
        assertEquals(IntentHomeActivity.class.getName(), home.getComponent().getClassName());
        // The default of 0 makes a missing extra fail against 2003 instead of passing.
        assertEquals(2003, home.getIntExtra("extra_intent_mode_key", 0));
        assertEquals(shared.getAction(), home.getStringExtra("gallery_extra_intent_action"));
        // The flag is tested bitwise, so other flags set on the intent don't affect the check.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The recorded home intent is fed to IntentHomeActivity, chaining the two screens the way
        // a device would.
        IntentHomeActivity intentHome = Robolectric.buildActivity(IntentHomeActivity.class, home).create().get();
        assertTrue(intentHome.isFinishing());
        Intent editor = shadowOf(intentHome).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    @Test
    public void sharedVideoOpensAsANewProjectOnTheClipTab() throws Exception {
        SharedMedia.path = video().getPath();
        // Registered under MediaStore.AUTHORITY after path is set, so queries for the content uri
        // in EXTRA_STREAM reach SharedMedia.
        Robolectric.setupContentProvider(SharedMedia.class, MediaStore.AUTHORITY);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/media/7"));
        // The share sheet names this entry "Trim".
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Checks the manifest: some activity that matches the share intent is
        // VideoTrimPreActivity, with the label Trim.
        assertTrue(pm.queryIntentActivities(share, 0).stream().anyMatch(info -> "Trim".contentEquals(info.loadLabel(pm))
                && info.activityInfo.name.equals(VideoTrimPreActivity.class.getName())));

        // setup runs the editor's lifecycle through resume. The idle after it lets posted work run
        // before the controllers are read.
        Robolectric.buildActivity(EditorActivity.class, editorIntentFrom(share)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Read from ControllerCache after the idle. The project should hold exactly the shared
        // clip, at 4000 ms.
        EngineProject project = ControllerCache.get(ControllerType.ENGINE, EngineController.class).getProject();
        assertEquals(1, project.getTimelineModel().getClipList().size());
        assertEquals(SharedMedia.path, project.getTimelineModel().getClipList().get(0).getClipFilePath());
        assertEquals(4000, project.getEffectModel().getDuration());
        assertEquals(BoardType.CLIP, ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager().getCurrentBoard());
    }

    @Test
    public void videoOpenedWithTheAppArrivesInTheEditor() throws Exception {
        File file = video();
        Intent view = new Intent(Intent.ACTION_VIEW);
        // A file uri, and no media provider is registered in this test, so the path comes straight
        // from the uri.
        view.setDataAndType(Uri.fromFile(file), "video/mp4");

        // The editor extra is read as a serialized list of trimmed clips. The cast is unchecked,
        // hence the suppression.
        @SuppressWarnings("unchecked")
        List<TrimedClipItemDataModel> clips = (List<TrimedClipItemDataModel>) editorIntentFrom(view)
                .getSerializableExtra(EditorXRouter.EXTRA_EDITOR_DATA);
        assertEquals(1, clips.size());
        assertEquals(file.getPath(), clips.get(0).mRawFilePath);
        // The range length equals the 4000 ms metadata, so the clip spans the whole video.
        assertEquals(4000, clips.get(0).mVeRangeInRawVideo.getmTimeLength());
    }

    /**
     * The effect tools of a shared video's editor stay open while the timeline is only drawn again
     * (a device's next frames): a redraw where nothing scrolled is no seek of the user's.
     */
    @Test
    public void effectToolsStayOpenWhileTheTimelineIsDrawnAgain() throws Exception {
        SharedMedia.path = video().getPath();
        Robolectric.setupContentProvider(SharedMedia.class, MediaStore.AUTHORITY);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/media/7"));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorIntentFrom(share)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The effect tab is opened before the frames are drawn, so the asserts check its state
        // after the redraws.
        editor.findViewById(com.taltalia.myeditor.R.id.tv_effect_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View root = editor.getWindow().getDecorView();
        // Two frames. Each draws the whole decor view into a fresh bitmap and then advances the
        // main looper one second, so anything a redraw posts runs before the next frame.
        for (int frame = 0; frame < 2; frame++) {
            // The root must already be laid out with a non-zero size, because Bitmap.createBitmap
            // rejects a zero width or height.
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }

        // The add button stays GONE and the effect scroll area stays VISIBLE after both redraws,
        // so the tools were not closed.
        assertEquals(android.view.View.GONE, editor.findViewById(com.taltalia.myeditor.R.id.sub_add_btn).getVisibility());
        assertEquals(android.view.View.VISIBLE, editor.findViewById(com.taltalia.myeditor.R.id.layoutScroll).getVisibility());
    }
}
