/*
 * Builds the camera screen under Robolectric with one fake back camera, switches it to
 * picture-in-picture and drives a PipModeController made on it. One trimmed clip goes in through
 * addPipClip and is then taken out through removeLastPipClip. After each step the screen's
 * counters, the clip manager's per-source counts and the done button are compared, so the
 * controller is shown updating both the screen and its clip manager.
 */
package com.taltalia.myeditor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.camera.pip.PipModeController;
import com.taltalia.myeditor.router.camera.CameraCodeMgr;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import com.taltalia.mobile.engine.entity.VeRange;

/**
 * Picture-in-picture recording on the camera screen: a clip added to source 0 counts once on the
 * screen and in the clip saver with its kept length; removing clips takes them all back out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PipRecordingTest {

    @Test
    public void pipClipCountsAndIsRemovedAgain() {
        // Robolectric's shadow camera lists no devices until one is added; id 0 is registered here
        // as back-facing before the activity is built, so it is there when the screen queries its
        // cameras.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent intent = new Intent();
        // The screen reads its start parameter from KEY_TODO_PARAM; the code and JSON are passed
        // as they stand.
        intent.putExtra(CameraActivity.KEY_TODO_PARAM, new TODOParamModel(216, "{\"openFilter\":\"NO\"}"));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The mode is set after setup() but before the controller is made and its onCreate runs.
        camera.cameraParam = CameraCodeMgr.PARAM_PIP;
        PipModeController pip = new PipModeController(camera);
        pip.onCreate(camera);

        TrimedClipItemDataModel clip = new TrimedClipItemDataModel();
        clip.mRawFilePath = "/sdcard/pip_a.mp4";
        // The second VeRange argument is a length, not an end: the clip keeps 3000 ms starting at
        // 1000, so the expected total below is 3000, not 4000.
        clip.mVeRangeInRawVideo = new VeRange(1000, 3000);
        pip.addPipClip(clip, 0);

        assertEquals(1, camera.mClipCount);
        assertEquals(3000, camera.totalDuration);
        // Only source 0 receives the clip; source 1 must stay at zero.
        assertEquals(1, camera.clipManager.getClipCount(0));
        assertEquals(0, camera.clipManager.getClipCount(1));
        assertEquals(3000, camera.clipManager.getDuration(0));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.cam_btn_done).getVisibility());

        // Removing must undo every counter: clip count and duration go back to 0 and the manager
        // holds no clip on any source.
        pip.removeLastPipClip();
        assertEquals(0, camera.mClipCount);
        assertEquals(0, camera.totalDuration);
        assertTrue(camera.clipManager.isEmpty());
    }
}
