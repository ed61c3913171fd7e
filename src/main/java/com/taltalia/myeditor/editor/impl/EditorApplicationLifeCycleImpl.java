/*
 * Hooks the editor into application start-up: it optionally loads editor config, registers a
 * config-change observer, and sets up the gallery. Gallery setup first touches CommonConfigure on
 * an IO thread, then on the main thread builds a GalleryConfig from its paths and installs a
 * MediaLoader. That loader is the gallery's bridge back into the app: it reports events, hands
 * selected media to ClipExporter, runs permission requests, checks file editability and posts
 * loaded media on EventBus.
 */
package com.taltalia.myeditor.editor.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.syvalio.base.basea.ServicesKt;
import com.syvalio.base.service.StoragePermissionCallback;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.myeditor.AppNameHelper;
import com.taltalia.myeditor.FeatureFlags;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.background.timing.LaunchTimer;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.export.clip.ClipExporter;
import com.taltalia.myeditor.media.MediaPageState;
import com.taltalia.myeditor.permission.CameraMicPermissionHelper;
import com.taltalia.myeditor.permission.CameraPermissionHelper;
import com.taltalia.myeditor.permission.PermissionListener;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.router.lifecycle.BaseApplicationLifeCycle;
import com.taltalia.myeditor.util2.ClickUtils;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.callback.ActivityCallback;
import com.weldelix.gallery.callback.BooleanCallback;
import com.weldelix.gallery.callback.MediaLoader;
import com.weldelix.gallery.callback.MediaResultCallback;
import com.weldelix.gallery.model.MediaModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditorApplicationLifeCycleImpl extends BaseApplicationLifeCycle {

    /**
     * Logs a failed editability check; without an application context or a path nothing is
     * reported.
     */
    private void recordFileEditAble(String filePath, int errorRes) {
        if (getApplication() == null || getApplication().getApplicationContext() == null
            || TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            HashMap<String, String> hashMap = new HashMap<>();
            String extName = FileUtils.getFileExtFromAbPath(filePath);
            // Only the file extension is recorded under the path key, e.g. a path ending in
            // clip.mp4 is reported through FileUtils' extension result rather than the full path.
            hashMap.put("path", extName);
            hashMap.put("errorRes", String.valueOf(errorRes));
            UserBehaviorLog.onKVEvent("VE_CLIP_ADD_FAIL_LIFECYCLE", hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LaunchTimer.recordMainThreadMark("EditorAppLifeCycle start");
        // Editor config is loaded only while the feature flag is on.
        if (FeatureFlags.isEnabled()) {
            EditorConfigManager.init();
        }
        IAppService service = BizServiceManager.
                getService(IAppService.class);
        // Without an app service no observer is registered, so later config pushes never reach
        // EditorConfig.
        if (service != null) {
            service.registerAppConfigObserver(
                    new AppConfigChangeObserver()
            );
        }
        // The gallery setup itself runs asynchronously, so the mark after it times only the
        // scheduling, not the setup.
        initGallery();
        LaunchTimer.recordMainThreadMark("EditorAppLifeCycle initGallery");
    }

    private void initGallery() {
        Single.just(true)
                .observeOn(Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                CommonConfigure.getIns();
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Reached only after the IO step succeeds, so CommonConfigure is ready
                        // when its path fields are read below.
                        initGallerySettingAndClient();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the gallery gets no config and no listener; only a log line
                        // is left.
                        Log.e("EditorApplication", " initGallery error msg = " + e.getMessage());
                    }
                });

    }

    private void initGallerySettingAndClient() {
        GalleryConfig galleryConfig = new GalleryConfig.GalleryConfigBuilder()
                .withCountryCode(
                        AppStateModel.getInstance().getCountryCode())
                .withLanguage(ClickUtils.getLanguage())
                .withShowMode(0)
                .withTipText(CommonConfigure.getIns().APP_DATA_DCIM_PATH)
                .withHintText(CommonConfigure.getIns().APP_PRIVATE_ROOT_PATH
                        + "eeyeful"
                        + File.separator)
                .withPageTitle("/" + Environment.DIRECTORY_DCIM + "/" +
                        AppNameHelper.getAppName(VivaBaseApplication.getInstance()) + "/")
                .withDoneText("/" + Environment.DIRECTORY_DCIM + "/" +
                        AppNameHelper.getAppName(VivaBaseApplication.getInstance()) + "/exportImage/")
                .withCameraVideoPath("DCIM/VideoCamera/")
                .build();
        // The config is set before the listener, so the gallery already has its paths when
        // callbacks start.
        GalleryManager.getInstance().setConfig(galleryConfig);

        GalleryManager.getInstance().setListener(new MediaLoader() {
            @Override
            public void reportEvent(Context context, String key, HashMap<String, String> reportData) {
                UserBehaviorLog.onKVEvent(key, reportData);
            }

            @Override
            public void loadMedia(List<MediaModel> selectionMedia,
                                  BooleanCallback callBack,
                                  MediaResultCallback resultCallback) {
                // Selected media and both callbacks go straight to the shared ClipExporter, which
                // reports back through them.
                ClipExporter.getInstance().exportClips(selectionMedia,
                        callBack, resultCallback);
            }

            @Override
            public void bindActivity(final Activity activity,
                                     final ActivityCallback callback) {
                // Permissions are requested only for a live activity; otherwise neither callback
                // runs and the caller gets no answer.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    ServicesKt.getPermissionService().requestStoragePermission(activity, new StoragePermissionCallback() {
                        @Override
                        public void onRequestGranted(boolean isInternetOK) {
                            // A granted storage request calls onDetach and a denied one calls
                            // onAttach.
                            callback.onDetach();
                        }

                        @Override
                        public void onRequestDenied() {
                            callback.onAttach();
                        }
                    });
                }
            }

            @Override
            public void unbindActivity(final Activity activity,
                                       final ActivityCallback callback) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Same callback mapping as bindActivity, but the request is for the camera
                    // permission.
                    CameraPermissionHelper.requestPermission(activity, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            callback.onDetach();
                        }

                        @Override
                        public void onDenied() {
                            callback.onAttach();
                        }
                    });
                }
            }

            @Override
            public void onLoadStarted() {
                // Starting a new load cancels any export still running from an earlier selection.
                ClipExporter.getInstance().cancelExport();
            }

            @Override
            public void releaseActivity(final Activity activity,
                                        final ActivityCallback callback) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Same mapping again, this time asking for camera and microphone together.
                    CameraMicPermissionHelper.requestPermissions(activity, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            callback.onDetach();
                        }

                        @Override
                        public void onDenied() {
                            callback.onAttach();
                        }
                    });
                }
        }

            @Override
            public boolean isValidPath(String path) {
                // Any nonzero code from FloatUtils marks the file as not editable and is logged
                // with that code; zero is the only accepted result.
                int error = FloatUtils.checkFileEditable(path);
                if (error != 0) {
                    recordFileEditAble(path, error);
                }
                return (0 == error);
            }

            @Override
            public void onMediaLoaded(ArrayList<MediaModel> models) {
                // The default handling runs first, then the same list is posted on the default
                // EventBus inside a MediaPageState.
                super.onMediaLoaded(models);
                EventBus.getDefault().post(new MediaPageState(models));
            }
        });
    }
}
