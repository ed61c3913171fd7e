/*
 * Checks the video trim screen's result: start records a request for code 8002, the trim activity
 * is built from that intent, and a rotate click followed by done sets RESULT_OK with the model
 * under extrac_media_model, turned by 90 degrees and covering the clip's whole 5000 length.
 */
package com.weldelix.gallery.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.model.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Video trim before import: opened by a gallery tab for result 8002 with the clip's model; a
 * rotation and "done" hand the model back under extrac_media_model, turned by 90 degrees and with
 * its range reset to the whole clip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTrimActivityTest {

    private static final String VIDEO = "/sdcard/DCIM/Camera/waves.mp4";

    @Test
    public void rotatedClipComesBackAsTheResult() {
        FragmentActivity gallery = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No range is set, so the returned range comes from the trim screen, starting at 0 with
        // the clip's full 5000 length.
        MediaModel clip = new MediaModel.Builder().sourceType(0).filePath(VIDEO).duration(5000).build();
        // Only the request code and the clip matter here; the other arguments are left null, empty
        // or false.
        VideoTrimActivity.start(gallery, 8002, null, clip, "", false);
        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(8002, started.requestCode);

        // Built from the intent that start produced, so the clip's model arrives the same way it
        // does from a gallery tab.
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, started.intent).setup().get();
        trim.findViewById(R.id.layout_rotate).performClick();
        trim.findViewById(R.id.video_trim_btn_done).performClick();

        assertTrue(trim.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        Intent result = shadowOf(trim).getResultIntent();
        MediaModel returned = result.getParcelableExtra("extrac_media_model");
        assertEquals(VIDEO, returned.getFilePath());
        assertEquals(90, returned.getRotation());
        assertEquals(0, returned.getRangeInFile().getLeftValue());
        assertEquals(5000, returned.getRangeInFile().getLength());
    }
}
