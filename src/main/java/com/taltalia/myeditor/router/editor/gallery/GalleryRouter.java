package com.taltalia.myeditor.router.editor.gallery;

import android.app.Activity;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.todo.TodoEffectUrlHelper;
import com.taltalia.myeditor.editor.todo.TodoGalleryUrlHelper;
import com.taltalia.myeditor.router.BaseRouter;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import java.util.ArrayList;

/**
 * Opens the media gallery (TmpGalleryActivity, route /gallery/TmpGallery). What the gallery does
 * with the picked media is told by the GalleryIntentInfo in the pass-through url (see its action).
 */
public class GalleryRouter extends BaseRouter {

    public static final String GALLERY_URL = "/gallery/TmpGallery";
    /** The path the pass-through urls for the gallery are built on. */
    public static final String GALLERY_ENTRY = "/gallery/entry";

    public static final String EXTRA_VIDEO_DURATION_LIMIT_MIN = "intent_key_video_duration_limit_min";
    public static final String EXTRA_VIDEO_DURATION_LIMIT_MAX = "intent_key_video_duration_limit_max";
    public static final String EXTRA_TODO_PARAM_MODEL = "intent_key_todoparam_model";

    /** Request code of the slideshow scene picker; SlideEditorActivity reads the result. */
    public static final int REQUEST_CODE_SLIDESHOW_PICKER = 0x9001;

    /** Todo codes whose gallery opens one of the effect boards afterwards (TodoEffectUrlHelper). */
    private static final int[] EFFECT_TODO_CODES = {415, 430, 432, 433, 439};

    private static volatile GalleryRouter instance;

    private GalleryRouter() {
    }

    public static GalleryRouter getInstance() {
        if (instance == null) {
            synchronized (GalleryRouter.class) {
                if (instance == null) {
                    instance = new GalleryRouter();
                }
            }
        }
        return instance;
    }

    private static Postcard gallery(Activity activity, String passThroughUrl) {
        return getRouterBuilder(activity.getApplication(), GALLERY_URL)
                .withString(PassThoughUrlGenerator.EXTRA_PASS_THROUGH_URL, passThroughUrl)
                .withTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
    }

    /**
     * Opens the gallery with a pass-through url. A requestCode below 0 starts it without waiting
     * for a result; needFinish finishes the caller once the gallery is reached.
     */
    public void launchActivity(Activity activity, String passThroughUrl, int requestCode, boolean needFinish) {
        if (activity == null) {
            return;
        }
        gallery(activity, passThroughUrl).navigation(activity, requestCode, finishCallback(activity, needFinish));
    }

    /**
     * New video project from a todo (401 and the clip codes 411/413/414/422/440, the effect codes
     * 415/430/432/433/439 and 442): pick media, then the editor opens on the board the code names.
     */
    public void launchVideoEdit(Activity activity, TODOParamModel todoParamModel, String jsonParam) {
        if (activity == null) {
            return;
        }
        TODOParamModel model = todoParamModel != null ? todoParamModel : new TODOParamModel();
        if (jsonParam != null) {
            model.mJsonParam = jsonParam;
        }
        GalleryIntentInfo.Builder builder = new GalleryIntentInfo.Builder()
                .setSourceMode(0)
                .setNewPrj(true)
                .setAction(model.mTODOCode == 442 ? 9 : 0)
                .setMagicCode(0L);
        EditorIntentInfo2 editorIntentInfo2 = new EditorIntentInfo2();
        editorIntentInfo2.todoCode = model.mTODOCode;
        String url;
        if (isEffectCode(model.mTODOCode)) {
            url = TodoEffectUrlHelper.buildEffectUrl(model, builder, editorIntentInfo2);
        } else {
            url = TodoGalleryUrlHelper.buildGalleryUrl(model, builder, editorIntentInfo2);
        }
        launchActivity(activity, url, -1, false);
    }

    /**
     * Photo movie from a todo (408): photos only, then the editor.
     */
    public void launchPhotoEdit(Activity activity, TODOParamModel todoParamModel, String jsonParam) {
        if (activity == null) {
            return;
        }
        TODOParamModel model = todoParamModel != null ? todoParamModel : new TODOParamModel();
        if (jsonParam != null) {
            model.mJsonParam = jsonParam;
        }
        GalleryIntentInfo info = new GalleryIntentInfo.Builder()
                .setSourceMode(2)
                .setNewPrj(true)
                .setAction(0)
                .build();
        EditorIntentInfo2 editorIntentInfo2 = new EditorIntentInfo2();
        editorIntentInfo2.todoCode = model.mTODOCode;
        String url = PassThoughUrlGenerator.generateUrl(GALLERY_ENTRY, info, editorIntentInfo2, model);
        launchActivity(activity, url, -1, false);
    }

    /**
     * Slideshow with a fixed grid (template with rows and columns): the gallery returns the picks to
     * the slideshow editor (action 10).
     */
    public void launchSlideSpecificPicker(Activity activity, TODOParamModel todoParamModel, int rowCount, int columnCount, int maxCount) {
        if (activity == null) {
            return;
        }
        GalleryIntentInfo info = new GalleryIntentInfo.Builder()
                .setSourceMode(0)
                .setNewPrj(true)
                .setAction(10)
                .setLimitRangeCount(maxCount)
                .setMinRangeCount(rowCount * columnCount)
                .build();
        String url = PassThoughUrlGenerator.generateUrl(GALLERY_ENTRY, info, todoParamModel);
        gallery(activity, url)
                .withParcelable(EXTRA_TODO_PARAM_MODEL, todoParamModel)
                .navigation(activity);
    }

    /**
     * Picks the media of one slideshow scene; the list comes back to the caller's
     * onActivityResult under "intent_back_range_list_key" (request code 0x9001). The gallery of
     * this build starts with nothing selected and always editable, so preSelected and editable
     * are not passed on.
     */
    public void launchSlideshowPicker(Activity activity, ArrayList<? extends Parcelable> preSelected, boolean editable, int maxCount, int durationLimit) {
        if (activity == null) {
            return;
        }
        GalleryIntentInfo info = new GalleryIntentInfo.Builder()
                .setSourceMode(0)
                .setNewPrj(false)
                .setAction(2)
                .setLimitRangeCount(maxCount)
                .build();
        String url = PassThoughUrlGenerator.generateUrl(GALLERY_ENTRY, info);
        gallery(activity, url)
                .withInt(EXTRA_VIDEO_DURATION_LIMIT_MIN, durationLimit)
                .navigation(activity, REQUEST_CODE_SLIDESHOW_PICKER);
    }

    /**
     * Picks one file (type: 1 video, 2 photo); it comes back on the event bus (MediaPageState,
     * page index 6).
     */
    public void launchForSingleFile(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        GalleryIntentInfo info = new GalleryIntentInfo.Builder()
                .setSourceMode(type)
                .setNewPrj(false)
                .setAction(6)
                .build();
        launchActivity(activity, PassThoughUrlGenerator.generateUrl(GALLERY_ENTRY, info), -1, false);
    }

    /**
     * Picks one file of a media type (sourceMode 1 video, 2 photo) for a gallery type (background,
     * watermark ...); it comes back on the event bus (MediaPageState, page index 8).
     */
    public void launchForGalleryModelType(Activity activity, int sourceMode, int galleryType) {
        if (activity == null) {
            return;
        }
        GalleryIntentInfo info = new GalleryIntentInfo.Builder()
                .setSourceMode(sourceMode)
                .setGalleryType(galleryType)
                .setNewPrj(false)
                .setAction(8)
                .build();
        launchActivity(activity, PassThoughUrlGenerator.generateUrl(GALLERY_ENTRY, info), -1, false);
    }

    private static boolean isEffectCode(int todoCode) {
        for (int code : EFFECT_TODO_CODES) {
            if (code == todoCode) {
                return true;
            }
        }
        return false;
    }

    private static NavigationCallback finishCallback(Activity activity, boolean needFinish) {
        return new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
            }

            @Override
            public void onArrival(Postcard postcard) {
                if (needFinish && !activity.isFinishing()) {
                    activity.finish();
                }
            }

            @Override
            public void onInterrupt(Postcard postcard) {
            }
        };
    }
}
