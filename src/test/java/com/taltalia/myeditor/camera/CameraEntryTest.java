package com.taltalia.myeditor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Camera screen opened by the home camera tile (todo 216): the todo's JSON options reach the screen
 * (filter button, whole-recording limit), and "done" with nothing recorded leaves the screen open
 * without a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraEntryTest {

    private CameraActivity open(String json) {
        Intent intent = new Intent();
        intent.putExtra(CameraActivity.KEY_TODO_PARAM, new TODOParamModel(216, json));
        ActivityController<CameraActivity> controller =
                Robolectric.buildActivity(CameraActivity.class, intent).create();
        return controller.get();
    }

    @Test
    public void todoOptionsShowFilterAndLimitRecording() {
        CameraActivity activity = open("{\"openFilter\":\"YES\",\"cameraDuration\":\"15\",\"cameraSwap\":\"front\"}");
        assertEquals(View.VISIBLE, activity.findViewById(CalbeRixId.id.cam_btn_filter).getVisibility());
        assertEquals(15000, CameraEngineManager.getInstance().getDurationLimit());
    }

    @Test
    public void withoutOptionsNoFilterAndDoneWithoutClipsStays() {
        CameraActivity activity = open("{}");
        assertEquals(View.GONE, activity.findViewById(CalbeRixId.id.cam_btn_filter).getVisibility());
        assertEquals(0, CameraEngineManager.getInstance().getDurationLimit());
        activity.findViewById(CalbeRixId.id.cam_btn_done).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED,
                org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }
}
