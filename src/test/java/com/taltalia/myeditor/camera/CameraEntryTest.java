package com.taltalia.myeditor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.MainActivity;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Camera screen opened by the home camera tile (todo 216): the tile's todo reaches the camera with
 * its JSON options, and the options decide the filter button and the recording limit; "done" with
 * nothing recorded leaves the screen open without a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CameraEntryTest {

    @Test
    public void homeCameraTileOpensCameraWithTodoOptions() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.layout_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        TODOParamModel todo = started.getParcelableExtra(CameraActivity.KEY_TODO_PARAM);
        assertEquals(216, todo.mTODOCode);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        // The home tile asks for no filter and no limit.
        assertEquals(View.GONE, camera.findViewById(R.id.cam_btn_filter).getVisibility());
        assertEquals(0, CameraEngineManager.getInstance().getDurationLimit());
        camera.findViewById(R.id.cam_btn_done).performClick();
        assertFalse(camera.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    @Test
    public void todoOptionsShowFilterAndLimitRecording() {
        Intent intent = new Intent();
        intent.putExtra(CameraActivity.KEY_TODO_PARAM,
                new TODOParamModel(216, "{\"openFilter\":\"YES\",\"cameraDuration\":\"15\",\"cameraSwap\":\"front\"}"));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).create().get();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.cam_btn_filter).getVisibility());
        assertEquals(15000, CameraEngineManager.getInstance().getDurationLimit());
    }
}
