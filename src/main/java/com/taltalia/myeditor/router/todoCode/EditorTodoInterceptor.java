package com.taltalia.myeditor.router.todoCode;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.editor.todo.TodoActionLauncher;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;

/**
 * The editor module's todo codes (route /XYVideoEditor/todoInterceptor): new projects through the
 * gallery and the camera. 401 (video), 408 (photo movie) and 423 (slideshow) go to
 * TodoActionLauncher; the clip and effect codes and 442 (music from a video) open the gallery
 * with the matching GalleryIntentInfo; 216 opens the camera with the todo's JSON.
 */
public class EditorTodoInterceptor extends BaseTodoInterceptor {

    /** The camera (CameraActivity). */
    public static final String CAMERA_URL = "/XYCamera/CameraEntry";

    /**
     * The three code sets share no value, so the order of the checks in dispatch never changes
     * which branch a code takes.
     */
    private static final int[] LAUNCHER_CODES = {401, 408, 423};
    private static final int[] GALLERY_CODES = {411, 413, 414, 415, 422, 430, 432, 433, 439, 440, 442};
    private static final int CAMERA_CODE = 216;

    @Override
    public boolean executeTodo(Activity activity, TODOParamModel todoParamModel, Bundle bundle) {
        if (todoParamModel == null) {
            return false;
        }
        String activityId = bundle != null ? bundle.getString("activityID") : null;
        return dispatch(activity, todoParamModel, todoParamModel.mTODOCode,
                activityId != null ? activityId : todoParamModel.mJsonParam);
    }

    /**
     * Here the model may be null; for gallery and camera codes dispatch then builds one from
     * returnCode and extData.
     */
    @Override
    public boolean executeTodo(Activity activity, TODOParamModel todoParamModel, int returnCode, String extData) {
        return dispatch(activity, todoParamModel, returnCode, extData);
    }

    private boolean dispatch(Activity activity, TODOParamModel todoParamModel, int todoCode, String jsonParam) {
        // A null activity counts as not handled, so the caller can move on.
        if (activity == null) {
            return false;
        }
        if (contains(LAUNCHER_CODES, todoCode)) {
            // When no parameter came in, the model's own JSON is used; both may be null.
            String json = jsonParam != null ? jsonParam : (todoParamModel != null ? todoParamModel.mJsonParam : null);
            TodoActionLauncher.getInstance().executeTodo2(activity, todoParamModel, todoCode, json);
            return true;
        }
        if (contains(GALLERY_CODES, todoCode)) {
            // A model that was passed in takes precedence, and the gallery receives that model's
            // own JSON rather than jsonParam.
            TODOParamModel model = todoParamModel != null ? todoParamModel : new TODOParamModel(todoCode, jsonParam);
            GalleryRouter.getInstance().launchVideoEdit(activity, model, model.mJsonParam);
            return true;
        }
        if (todoCode == CAMERA_CODE) {
            TODOParamModel model = todoParamModel != null ? todoParamModel : new TODOParamModel(todoCode, jsonParam);
            ARouter.getInstance().build(CAMERA_URL)
                    .withParcelable("intent_key_todoparam_model", model)
                    .navigation(activity);
            return true;
        }
        return false;
    }

    /**
     * Linear scan; the longest array has eleven codes.
     */
    private static boolean contains(int[] codes, int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getTodoCodeName(int todoCode) {
        // Only five codes have names; the other gallery codes this class handles return "".
        switch (todoCode) {
            case 401:
                return "video_edit";
            case 408:
                return "photo_movie";
            case 423:
                return "slideshow";
            case 216:
                return "camera";
            case 442:
                return "video_to_music";
            default:
                return "";
        }
    }
}
