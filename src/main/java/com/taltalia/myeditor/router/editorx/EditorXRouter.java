/*
 * Opens the video editor and trim screens through ARouter, and forwards ttid and template queries
 * to the EditorXService that BizServiceManager resolves. Each launch method returns early on a
 * null activity and builds a postcard through BaseRouter's getRouterBuilder with the application
 * context. It then applies the shared enter and exit animations and navigates from the given
 * activity. Editor launches attach a callback that can finish the caller on arrival, while the
 * trim launch passes a request code instead. Service helpers look the service up on every call and
 * fall back to -1, null or a false Observable when none is found.
 */
package com.taltalia.myeditor.router.editorx;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.BaseRouter;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;

import io.reactivex.Observable;

import java.io.Serializable;

public class EditorXRouter extends BaseRouter {

    /**
     * Every route below starts with this prefix, so all of them share one ARouter group; for
     * example, EDITOR_URL becomes /VideoEditorX/VideoEditor.
     */
    private static final String BASE_URL = "/VideoEditorX/";

    public static final String EDITOR_URL = BASE_URL + "VideoEditor";

    //bundle extra key
    public static final String EXTRA_EDITOR_DATA = "extra_editor_data";
    public static final String EXTRA_EDITOR_EYEFUL_DATA = "extra_editor_eyeful_data";


    public static final String PROXY_MAIN_ACTIVITY = BASE_URL + "MainActLifeCycle";
    public static final String PROXY_MAIN_APP = BASE_URL + "EditorAppLifeCycle";

    public static final String SERVICE = BASE_URL + "EditorService";

    public static final String EDITORX_VIDEO_TRIM_V2 = BASE_URL + "VideoTrimV2";

    public static final String EDITORX_TODO_INTERCEPTOR = BASE_URL + "todoInterceptorX";

    /**
     * Volatile, so a value written on one thread is seen by readers on other threads without
     * locking.
     */
    public static volatile boolean sApplicationWorkDone = false;

    public static void launchEditorActivity(Activity activity, String passThroughUrl, boolean needFinished) {
        if (activity == null) {
            return;
        }
        // The pass-through URL goes under a literal key, not a constant, so the editor screen must
        // read exactly EXTRA_PASS_THROUGH_URL.
        getRouterBuilder(activity.getApplication(), EDITOR_URL)
                .withString("EXTRA_PASS_THROUGH_URL", passThroughUrl)
                .withTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit).navigation(activity, getCallback(activity, needFinished));
    }

    public static void launchEditorActivityWithData(Activity activity, String passThroughUrl, Serializable data, Serializable eyefulData, boolean needFinished) {
        if (activity == null) {
            return;
        }
        // Both payloads travel as Serializable extras under the EXTRA_EDITOR_* keys, and the
        // callback finishes the caller only after the editor has been reached.
        getRouterBuilder(activity.getApplication(), EDITOR_URL)
                .withString("EXTRA_PASS_THROUGH_URL", passThroughUrl)
                .withSerializable(EXTRA_EDITOR_DATA, data)
                .withSerializable(EXTRA_EDITOR_EYEFUL_DATA, eyefulData)
                .withTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit).navigation(activity, getCallback(activity, needFinished));
    }

    public static void launchEditorActivity(Activity activity, boolean needFinished, Object... args) {
        if (activity == null) {
            return;
        }
        // The hard-coded path equals EDITOR_URL, so the generated pass-through URL names the same
        // route that is opened.
        String passUrl = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor", args);
        getRouterBuilder(activity.getApplication(), EDITOR_URL)
                .withString("EXTRA_PASS_THROUGH_URL", passUrl)
                .withTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit).navigation(activity, getCallback(activity, needFinished));
    }

    public static void launchVideoTrimV2Activity(Activity activity, Bundle extras, int mediaCnt) {
        if (activity == null) {
            return;
        }
        // The int overload of ARouter navigation starts the screen for a result and uses mediaCnt
        // as the request code that comes back to the caller.
        getRouterBuilder(activity.getApplication(), EDITORX_VIDEO_TRIM_V2)
                .withTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit)
                .with(extras)
                .navigation(activity, mediaCnt);
    }

    // Finishes the calling activity once the target has been reached, if requested
    private static NavigationCallback getCallback(Activity activity, boolean needFinished) {
        // Only onArrival acts, and found, lost and interrupt events are ignored, so a route that
        // fails leaves the caller open.
        return new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {

            }

            @Override
            public void onLost(Postcard postcard) {

            }

            @Override
            public void onArrival(Postcard postcard) {
                // Skips the call when the activity is already finishing, so finish is never called
                // on it twice from here.
                if (activity != null && !activity.isFinishing()) {
                    if (needFinished) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onInterrupt(Postcard postcard) {

            }
        };
    }

    /**
     * Returns -1 when no EditorXService is registered, so callers must read -1 as no conversion
     * rather than as a real id.
     */
    public static long ttidHexStrToLong(String ttidHexStr) {
        EditorXService service = BizServiceManager.getService(EditorXService.class);
        if (service != null) {
            return service.ttidHexStrToLong(ttidHexStr);
        }
        return -1;
    }

    public static String ttidLongToHex(long ttidLong) {
        EditorXService service = BizServiceManager.getService(EditorXService.class);
        if (service != null) {
            return service.ttidLongToHex(ttidLong);
        }
        return null;
    }

    /**
     * With no service this emits a single false, so callers subscribe the same way and go on
     * without interception.
     */
    public static Observable<Boolean> singleNeedIntercept(Activity activity, String prefixUrl, long ttidLong) {
        EditorXService service = BizServiceManager.getService(EditorXService.class);
        if (service != null) {
            return service.singleNeedIntercept(activity, prefixUrl, ttidLong);
        }
        return Observable.just(false);
    }
    public static String getFontTemplateMode() {
        EditorXService service = BizServiceManager.getService(EditorXService.class);
        if (service != null) {
            return service.getFontTemplateMode();
        }
        return null;
    }

    public static Drawable getIapIcon4TemplateCenter(long ttidLong) {
        EditorXService service = BizServiceManager.getService(EditorXService.class);
        if (service != null) {
            return service.getIapIcon4TemplateCenter(ttidLong);
        }
        return null;
    }

}
