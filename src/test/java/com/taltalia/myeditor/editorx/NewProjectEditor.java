/*
 * Test helper that opens the editor on a new project of pictures. open writes the requested number
 * of blank PNG files into the host's files folder and wraps each as a 3 s image clip. It routes
 * them through EditorXRouter with new-project gallery info, builds the EditorActivity from the
 * intent the host recorded, and runs the main looper once. await then polls a condition for work
 * that finishes later, running the main looper between checks, and fails the test if the condition
 * never holds.
 */
package com.taltalia.myeditor.editorx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a New Project as the gallery hands it to the editor (pictures of 3 s each, through
 * EditorXRouter), with the editor opened on it.
 */
public final class NewProjectEditor {

    /**
     * Static helpers only.
     */
    private NewProjectEditor() {
    }

    public static ActivityController<EditorActivity> open(Activity host, int pictures) throws IOException {
        ArrayList<TrimedClipItemDataModel> picked = new ArrayList<>();
        // The list size doubles as the file index, so files are named picture0.png, picture1.png
        // and so on; a count of zero or less gives an empty list.
        while (picked.size() < pictures) {
            File file = new File(host.getFilesDir(), "picture" + picked.size() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            TrimedClipItemDataModel item = new TrimedClipItemDataModel();
            // Raw and export paths both name the written file.
            item.mRawFilePath = item.mExportPath = file.getAbsolutePath();
            item.isImage = true;
            // Each picture covers 0 to 3000 ms of its source.
            item.mVeRangeInRawVideo = new VeRange(0, 3000);
            picked.add(item);
        }
        EditorIntentInfo2 from = new EditorIntentInfo2();
        from.from = "home_page";
        EditorXRouter.launchEditorActivityWithData(host, PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), from),
                picked, new ArrayList<>(), false);
        // The host's shadow holds the intent the router started; building EditorActivity from it
        // gives the editor the route's extras.
        ActivityController<EditorActivity> editor =
                Robolectric.buildActivity(EditorActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Runs whatever the editor posted during setup before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Idles the main looper until the work handed to other threads has come back, or fails. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Deadline of 20 s; the condition is checked before each sleep, so a condition that
        // already holds returns at once.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            // Results that other threads post to the main looper only run when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asks once more, so the test fails if the deadline passed with the work still pending.
        assertTrue(done.getAsBoolean());
    }
}
