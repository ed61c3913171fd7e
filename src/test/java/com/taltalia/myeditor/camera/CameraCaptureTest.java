package com.taltalia.myeditor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.camera.pip.CameraPresenter;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Capture: the back camera records a clip, "done" puts it into a new project's storyboard (engine
 * stand-in) and hands the clip back to the caller, and the editor opens on that project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CameraCaptureTest {

    @Test
    public void recordedClipGoesIntoANewProjectThatTheEditorOpens() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Index 0 is the only camera registered, so the back camera is the only one available.
        ShadowCamera.addCameraInfo(0, back);
        Intent intent = new Intent();
        intent.putExtra(CameraActivity.KEY_TODO_PARAM, new TODOParamModel(216, "{\"openFilter\":\"NO\"}"));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        camera.findViewById(R.id.cam_btn_record).performClick();
        // The first click starts recording; the second click below stops it.
        assertEquals(CameraPresenter.STATE_RECORDING, camera.cameraPresenter.getState());
        // The platform recorder writes the clip file; under the test it is put there by hand.
        Field pathField = CameraPresenter.class.getDeclaredField("recordPath");
        pathField.setAccessible(true);
        String path = (String) pathField.get(camera.cameraPresenter);
        assertNotNull(path);
        File clip = new File(path);
        clip.getParentFile().mkdirs();
        // createNewFile returns false for an existing file, so a leftover file from an earlier run
        // fails here.
        assertTrue(clip.createNewFile());
        // Disallows invalid image data, so decoding this empty file as a bitmap fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a video is no picture
        // Registers a 2000 ms duration for the path, the same figure the storyboard's duration is
        // checked against below.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        camera.findViewById(R.id.cam_btn_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View done = camera.findViewById(R.id.cam_btn_done);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        ArrayList<String> clips = shadowOf(camera).getResultIntent().getStringArrayListExtra(CameraActivity.EXTRA_CLIP_PATHS);
        // The result lists exactly one clip, the recorded path.
        assertEquals(1, clips.size());
        assertEquals(path, clips.get(0));
        // The clip is in the new project's storyboard (engine stand-in).
        QStoryboard storyboard = EditorProjectManager.getInstance().getCurrentStoryboard();
        assertNotNull(storyboard);
        assertEquals(1, storyboard.getClipCount());
        assertEquals(2000, storyboard.getDuration());
        // The editor opens on that project.
        Intent editor = shadowOf(camera).getNextStartedActivity();
        // The project URL travels in the editor intent and is read back as
        // EditorIntentInfo2.prj_url.
        assertEquals(EditorProjectManager.getInstance().getCurrentProjectDataItem().strPrjURL,
                PassThoughUrlGenerator.getInfoFromIntent(editor, EditorIntentInfo2.class).prj_url);
    }
}
