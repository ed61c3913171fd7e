/*
 * A single shared launcher that turns a numeric action code into a screen launch and also keeps a
 * small tag store. executeTodo2 first records a behavior parameter and, if an editor service is
 * registered, asks it to set project extra info. It then switches on the code: 401 and 408 go to
 * the gallery video or photo editor, and 423 goes to slide editing. Every other code is rebuilt
 * into a fresh model plus bundle and handed to the generic action manager. setTagInfo and
 * getTagInfo share one map that outlives each call.
 */
package com.taltalia.myeditor.editor.todo;

import android.app.Activity;
import android.os.Bundle;

import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.slide.SlideshowRouter;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.slide.media.SlideJsonParser;

import java.util.HashMap;

public class TodoActionLauncher {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static TodoActionLauncher instance;
    /**
     * Each tag is stored under itself, so getTagInfo(key) returns key only if that exact string
     * was set before, else null.
     */
    private HashMap<String,String> tagMap = new HashMap<>();

    private TodoActionLauncher(){

    }

    public static TodoActionLauncher getInstance(){
        if(instance == null){
            instance = new TodoActionLauncher();
        }
        return instance;
    }

   public void executeTodo2(Activity activity, TODOParamModel todoParamModel, int mTODOCode, String mJsonParam) {
       CommonBehaviorParam.updateParam(null == todoParamModel ? "0" : String.valueOf(todoParamModel.mTODOCode), "300");
       IEditorService editorService = BizServiceManager.getService(IEditorService.class);
       if (editorService != null) {
           editorService.setProjectExtraInfo();
       }
       switch (mTODOCode) {
            case 401:
                GalleryRouter.getInstance().launchVideoEdit(activity, todoParamModel, mJsonParam);
                break;
            case 423:
                // With the config flag off, 423 always opens the slideshow editor; with it on,
                // launchSlideSpecific decides between the picker and a different slide editor.
                if (EditorConfig.getInstance().isSlideSpecificEnabled()) {
                    launchSlideSpecific(activity,todoParamModel);
                } else {
                    SlideshowRouter.launchSlideshowEdit(activity, todoParamModel);
                }
                break;
            case 408:
                GalleryRouter.getInstance().launchPhotoEdit(activity, todoParamModel, mJsonParam);
                break;
            default:
                if (activity != null && activity.getIntent() != null) {
                    activity.getIntent().removeExtra("TODOCODE_PARAM_MODEL");
                }
                Bundle bundle = new Bundle();
                bundle.putString("activityID", mJsonParam);
                bundle.putString("common_param_position", "300");
                TODOParamModel todoModel = new TODOParamModel();
                todoModel.mTODOCode = mTODOCode;
                todoModel.mJsonParam = mJsonParam;
                BizAppTodoActionManager.getInstance().executeTodo(activity, todoModel, bundle);
        }
    }

    /**
     * Falls back to launchSlideEdit when the model is null or its JSON is not marked
     * slide-specific. Otherwise it reads row, column and max counts from that same JSON and opens
     * the gallery picker with them.
     */
    void launchSlideSpecific(Activity activity, TODOParamModel todoParamModel) {
        if (todoParamModel != null && SlideJsonParser.isSlideSpecific(todoParamModel.getJsonObj())) {
            int rowCount = SlideJsonParser.getRowCount(todoParamModel.getJsonObj());
            int columnCount = SlideJsonParser.getColumnCount(todoParamModel.getJsonObj());
            int maxCount = SlideJsonParser.getMaxCount(todoParamModel.getJsonObj());
            GalleryRouter.getInstance().launchSlideSpecificPicker(activity, todoParamModel, rowCount, columnCount, maxCount);
        } else {
            SlideshowRouter.launchSlideEdit(activity, todoParamModel);
        }
    }

    /**
     * Re-setting the same tag just overwrites the identical entry; the map only grows.
     */
    public void setTagInfo(String tagInfo) {
        tagMap.put(tagInfo, tagInfo);
    }

    public String getTagInfo(String key) {
        return tagMap.get(key);
    }
}
