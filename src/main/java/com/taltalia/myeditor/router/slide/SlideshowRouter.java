package com.taltalia.myeditor.router.slide;

import android.app.Activity;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.BaseRouter;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.export.VivaExportRouter;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import java.util.ArrayList;

/**
 * Opens the slideshow editor (SlideEditorActivity, route /XYVideoEditor/SlideEditor), directly for
 * the current project or after picking its media in the gallery.
 */
public class SlideshowRouter extends BaseRouter {

    public static final String SLIDE_EDITOR_URL = "/XYVideoEditor/SlideEditor";

    public static final String KEY_INTENT_PRJ_NEW_FLAG = "key_intent_prj_new_flag";
    public static final String KEY_INTENT_TODO_PARAM_MODEL = "intent_key_todoparam_model";
    public static final String KEY_INTENT_SLIDE_FILE_MODEL_LIST = "key_intent_slide_file_model_list";
    public static final String KEY_INTENT_AUTO_PLAY = "key_intent_auto_play";
    public static final String EXTRA_EDITOR_EYEFUL_DATA = "extra_editor_eyeful_data";

    private static Postcard slideEditor(Activity activity) {
        return getRouterBuilder(activity.getApplication(), SLIDE_EDITOR_URL)
                .withTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
    }

    /**
     * New slideshow from a todo (423): the gallery picks the media and hands them on to
     * launchSlideAfterFilePrepared (gallery action 10).
     */
    public static void launchSlideshowEdit(Activity activity, TODOParamModel todoParamModel) {
        if (activity == null) {
            return;
        }
        GalleryIntentInfo info = new GalleryIntentInfo.Builder()
                .setSourceMode(0)
                .setNewPrj(true)
                .setAction(10)
                .build();
        String url = PassThoughUrlGenerator.generateUrl(GalleryRouter.GALLERY_ENTRY, info, todoParamModel);
        getRouterBuilder(activity.getApplication(), GalleryRouter.GALLERY_URL)
                .withString(PassThoughUrlGenerator.EXTRA_PASS_THROUGH_URL, url)
                .withParcelable(KEY_INTENT_TODO_PARAM_MODEL, todoParamModel)
                .withTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit)
                .navigation(activity);
    }

    /**
     * A slideshow template without a fixed grid: the same way as launchSlideshowEdit.
     */
    public static void launchSlideEdit(Activity activity, TODOParamModel todoParamModel) {
        launchSlideshowEdit(activity, todoParamModel);
    }

    /**
     * The slideshow editor on the current project (drafts, re-edit after export).
     */
    public static void launchSlideEdit(Activity activity, boolean newProject) {
        if (activity == null) {
            return;
        }
        slideEditor(activity)
                .withBoolean(KEY_INTENT_PRJ_NEW_FLAG, newProject)
                .navigation(activity);
    }

    /**
     * The slideshow editor on the current project, playing at once.
     */
    public static void launchSlideshowPreview(Activity activity, boolean newProject, boolean needFinish) {
        if (activity == null) {
            return;
        }
        slideEditor(activity)
                .withBoolean(KEY_INTENT_PRJ_NEW_FLAG, newProject)
                .withBoolean(KEY_INTENT_AUTO_PLAY, true)
                .navigation(activity);
        if (needFinish) {
            activity.finish();
        }
    }

    /**
     * After the gallery: a new slideshow project from the picked clips.
     */
    public static void launchSlideAfterFilePrepared(Activity activity, Parcelable todoParamModel,
                                                    ArrayList<? extends Parcelable> clipList,
                                                    ArrayList<? extends Parcelable> eyefulList, boolean needFinish) {
        if (activity == null) {
            return;
        }
        slideEditor(activity)
                .withBoolean(KEY_INTENT_PRJ_NEW_FLAG, true)
                .withParcelable(KEY_INTENT_TODO_PARAM_MODEL, todoParamModel)
                .withParcelableArrayList(KEY_INTENT_SLIDE_FILE_MODEL_LIST, clipList == null ? null : new ArrayList<>(clipList))
                .withParcelableArrayList(EXTRA_EDITOR_EYEFUL_DATA, eyefulList == null ? null : new ArrayList<>(eyefulList))
                .navigation(activity);
        if (needFinish) {
            activity.finish();
        }
    }

    /**
     * Developer screen: a new slideshow with one theme template.
     */
    public static void launchSlideEditForTest(Activity activity, long templateId, boolean newProject) {
        if (activity == null) {
            return;
        }
        TODOParamModel model = new TODOParamModel();
        model.mTODOCode = 423;
        model.setTodoParam("id", String.valueOf(templateId));
        slideEditor(activity)
                .withBoolean(KEY_INTENT_PRJ_NEW_FLAG, newProject)
                .withParcelable(KEY_INTENT_TODO_PARAM_MODEL, model)
                .navigation(activity);
    }

    /**
     * The export page for the current slideshow project; the two publish parameters are the
     * activity id and hashtag stored with the project.
     */
    public static void launchSlideshowPublish(Activity activity, boolean isNewPrj, String firstPublishParam, String secondPublishParam) {
        if (activity == null) {
            return;
        }
        ExportActIntentModel model = new ExportActIntentModel();
        model.isSlideshowVideo = true;
        model.activityID = firstPublishParam;
        model.shareHashTag = secondPublishParam;
        VivaExportRouter.gotoExportActivity(activity, model, null);
    }
}
