package com.taltalia.myeditor.launcher;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.router.camera.CameraIntentInfo;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

/**
 * Opens the camera screen (route /XYCamera/CameraEntry, camera.CameraActivity) with how it is to be
 * opened (CameraIntentInfo) and, from a todo, the todo's options (intent_key_todoparam_model).
 */
public class CameraLauncher {

    public static final String CAMERA_URL = "/XYCamera/CameraEntry";
    public static final String EXTRA_INTENT_INFO = "intent_key_camera_intent_info";
    public static final String EXTRA_TODO_PARAM = "intent_key_todoparam_model";
    public static final int REQUEST_CODE_CAMERA = 9527;

    /**
     * With forResult the camera answers the activity under REQUEST_CODE_CAMERA.
     */
    public static void launchCamera(Activity activity, CameraIntentInfo info, TODOParamModel todoParamModel,
                                    boolean forResult) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(CAMERA_URL);
        if (info != null) {
            postcard.withSerializable(EXTRA_INTENT_INFO, info);
        }
        if (todoParamModel != null) {
            postcard.withParcelable(EXTRA_TODO_PARAM, todoParamModel);
        }
        if (forResult) {
            postcard.navigation(activity, REQUEST_CODE_CAMERA);
        } else {
            postcard.navigation(activity);
        }
    }
}
