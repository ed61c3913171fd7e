/*
 * Checks the photo preview's round trip with a calling screen: launch builds an intent for request
 * 8001 from a plain host activity, the preview is started from that intent, and the done button
 * sets RESULT_OK with the rotation and the model as extras. A GIF launch hides the rotate button.
 */
package com.weldelix.gallery.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.model.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Photo preview: opened by a gallery tab for result 8001 with the photo's path and model; rotating
 * once and confirming returns the model turned by 90 degrees. A GIF offers no rotation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPreviewActivityTest {

    private static final String PHOTO = "/sdcard/DCIM/Camera/beach.jpg";

    /**
     * Launches from a bare host activity and returns the intent Robolectric recorded for it, after
     * checking the request code and the target class.
     */
    private static Intent launchedFromGallery(boolean gif) {
        FragmentActivity gallery = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaModel model = new MediaModel.Builder().sourceType(1).filePath(PHOTO).build();
        // The gif flag decides whether rotation is offered; the rest of the test checks only the
        // path, the model and request code 8001.
        PhotoPreviewActivity.launch(gallery, gif, false, PHOTO, model, null, 8001);
        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(8001, started.requestCode);
        assertEquals(PhotoPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void rotatingAndConfirmingReturnsTheRotatedPhoto() {
        Intent intent = launchedFromGallery(false);
        // The preview is built from the exact intent that launch produced, so every extra it reads
        // comes from launch.
        ActivityController<PhotoPreviewActivity> controller =
                Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup();
        PhotoPreviewActivity preview = controller.get();

        View rotate = preview.findViewById(R.id.pp_btn_rotate);
        assertEquals(View.VISIBLE, rotate.getVisibility());
        // One click turns the photo by 90 degrees, which the result extras then report.
        rotate.performClick();
        preview.findViewById(R.id.pp_btn_done).performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        // The default of -1 makes a missing extra fail the assertion.
        assertEquals(90, result.getIntExtra("intent_photo_rotation", -1));
        MediaModel returned = result.getParcelableExtra("intent_photo_model");
        assertEquals(PHOTO, returned.getFilePath());
        assertEquals(90, returned.getRotation());
    }

    @Test
    public void gifIsShownWithoutRotation() {
        Intent intent = launchedFromGallery(true);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();

        // With the gif flag set, the rotate button is GONE, not just invisible.
        assertEquals(View.GONE, preview.findViewById(R.id.pp_btn_rotate).getVisibility());
    }
}
