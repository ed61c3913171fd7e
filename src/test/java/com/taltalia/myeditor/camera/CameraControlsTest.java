/*
 * Runs the capture through the portrait control view instead of the activity's buttons. Taps on
 * the shutter's record button toggle recording, with a file created by hand at the presenter's
 * private record path between the two taps. The title bar's next button then ends the capture with
 * RESULT_OK. The tap helper sends real touch events, so the view's touch handling runs, not only
 * its click listener.
 */
package com.taltalia.myeditor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.camera.pip.CameraPresenter;
import com.taltalia.myeditor.camera.ui.shutter.ShutterLayoutPor;
import com.taltalia.myeditor.camera.ui.view.indicator.TopIndicator;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The camera screen's control view (CameraViewDefaultPor): a tap on its shutter records and stops a
 * clip through the screen's handler, the title bar then counts the clip and its "next" button
 * finishes the capture like the screen's own done button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CameraControlsTest {

    /**
     * Sends a down and then an up event, 50 ms apart at the same point, to the view itself. It
     * then idles the main looper so posted work runs before the caller checks state.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The point 1,1 is in the view's own coordinates; meta state 0 means no modifier keys are
        // pressed.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shutterOfTheControlViewRecordsAndNextFinishes() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent intent = new Intent();
        intent.putExtra(CameraActivity.KEY_TODO_PARAM, new TODOParamModel(216, "{\"openFilter\":\"NO\"}"));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        // controlView and cameraPresenter are read as fields straight from the activity.
        assertNotNull(camera.controlView);
        ShutterLayoutPor shutter = camera.controlView.findViewById(R.id.shutter_layout);
        assertNotNull(shutter);
        tap(shutter.getBtnCapRec());
        assertEquals(CameraPresenter.STATE_RECORDING, camera.cameraPresenter.getState());

        // The platform recorder writes the clip file; under the test it is put there by hand.
        Field pathField = CameraPresenter.class.getDeclaredField("recordPath");
        pathField.setAccessible(true);
        // The path is read only after the first tap has started recording.
        File clip = new File((String) pathField.get(camera.cameraPresenter));
        clip.getParentFile().mkdirs();
        assertTrue(clip.createNewFile());
        tap(shutter.getBtnCapRec());
        // Only checks that recording stopped, not which state follows.
        assertTrue(camera.cameraPresenter.getState() != CameraPresenter.STATE_RECORDING);

        TopIndicator title = camera.controlView.findViewById(R.id.cam_layout_title);
        View next = title.getBtnNext();
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }
}
