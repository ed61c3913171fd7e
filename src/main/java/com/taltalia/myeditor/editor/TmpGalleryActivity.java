package com.taltalia.myeditor.editor;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.syvalio.base.basea.ServicesKt;
import com.syvalio.base.service.VipCallback;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.base.locale.LocaleCodeUtil;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.AppNameHelper;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.MediaFileUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.editor.controller.ExportPresenter;
import com.taltalia.myeditor.editor.controller.MvProjectView;
import com.taltalia.myeditor.editor.export.clip.ClipExporter;
import com.taltalia.myeditor.media.MediaPageState;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.permission.CameraMicPermissionHelper;
import com.taltalia.myeditor.permission.CameraPermissionHelper;
import com.taltalia.myeditor.permission.PermissionListener;
import com.taltalia.myeditor.router.FuncExportRouter;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.router.explorer.ExplorerRouter;
import com.taltalia.myeditor.router.slide.SlideshowRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.display.EffectJsonParser;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DialogUtils;
import com.weldelix.eeyeful.analytics.LoginTracker;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.MainFragment;
import com.weldelix.gallery.callback.ActivityCallback;
import com.weldelix.gallery.callback.BooleanCallback;
import com.weldelix.gallery.callback.MediaLoader;
import com.weldelix.gallery.callback.MediaResultCallback;
import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.model.MediaSpeedInfo;
import com.weldelix.gallery.model.MediaTemplatePipInfo;
import com.galtafen.framework.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiaoying.engine.base.QUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements MvProjectView so the ExportPresenter created in onCreate can query this screen and
 * call back into it.
 */
public class TmpGalleryActivity extends EventActivity implements MvProjectView {
    /**
     * After initIntentInfo this is never null: a missing intent payload is replaced by a default
     * built with source mode 0.
     */
    private GalleryIntentInfo intentInfo;
    /**
     * Holds whatever GalleryManager.attachFragment returns; callers test instanceof MainFragment
     * before using fragment-specific methods.
     */
    private Fragment galleryFragment;
    private EditorProjectManager projectManager = null;
    private ExportPresenter presenter;

    private boolean isNewProject = false;
    /**
     * Route selector read from the intent. Values tested here: 1 and 4 are pip, 2 is its own
     * branch, 5 and 10 are single select, 6 and 8 use the event bus, 9 is extract, 11 is preview,
     * 12 is template cloud, and anything else falls through to the editor.
     */
    private int action = 0;
    private int galleryEnter = 0;
    private int imageDuration;
    private boolean isPipAction = false;
    private boolean isActionTwo;
    private boolean isSingleSelect;
    private boolean isExtractMode;
    private int minRangeCount = 0;
    /**
     * Default kept unless the intent supplies a positive limit; since it is above 100, the
     * config's max select count becomes -1 in that case.
     */
    private int limitRangeCount = 1073741823;
    /**
     * Read from an intent extra in initIntentInfo and passed on to the trim screen as its limit
     * duration.
     */
    private int durationLimitMin;
    private MediaSpeedInfo speedInfo;
    private MediaTemplatePipInfo pipInfo;
    private boolean isPreviewMode;
    private String activityId;
    /**
     * Holds the list from the most recent onMediaLoaded call, replaced on each call.
     */
    private List<MediaModel> mediaModels;
    private TODOParamModel todoParam;

    /**
     * Opens the trim screen for one model with request code 1111; onActivityResult matches that
     * code to return the trimmed model.
     */
    private void launchVideoTrim(MediaModel mediaModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extrac_media_model", mediaModel);
        bundle.putInt("limit_duration", durationLimitMin);
        EditorXRouter.launchVideoTrimV2Activity(TmpGalleryActivity.this, bundle, 1111);
    }

    private void initIntentInfo() {
        intentInfo = PassThoughUrlGenerator.getInfoFromIntent(getIntent(), GalleryIntentInfo.class);
        todoParam = PassThoughUrlGenerator.getInfoFromIntent(getIntent(), TODOParamModel.class);
        // Stays -1 when there is no intent info, so neither the watermark branch (type 1) nor the
        // multi-select override (type 2) applies.
        int galleryType = -1;
        if (intentInfo != null) {
            imageDuration = intentInfo.getImageDuration();
            isNewProject = intentInfo.isNewPrj();
            activityId = intentInfo.getActivityId();
            action = intentInfo.getAction();
            galleryEnter = intentInfo.getGalleryEnter();
            galleryType = intentInfo.getGalleryType();
            // Only positive values override, so 0 or a negative count keeps min 0 and the large
            // default max.
            if (intentInfo.getLimitRangeCount() > 0) {
                limitRangeCount = intentInfo.getLimitRangeCount();
            }
            if (intentInfo.getMinRangeCount() > 0) {
                minRangeCount = intentInfo.getMinRangeCount();
            }
        } else {
            // Fallback keeps later calls such as getSourceMode and isMvProject from dereferencing
            // null; source mode 0 leads to show mode 0 with the camera visible.
            intentInfo = new GalleryIntentInfo.Builder().setSourceMode(0).build();
        }
        boolean isKeepSize;
        // Size is kept unless one of these cases matches. For example, action 2 with galleryEnter
        // 0 keeps size, while action 2 with galleryEnter 1 does not.
        if (action == 5 || action == 10 || action == 6 || (action == 2 && galleryEnter != 0)
                || (todoParam != null && todoParam.mTODOCode == 47001)
                || (todoParam != null && todoParam.mTODOCode == -44444)
                || isTemplateCloudMode()) {
            isKeepSize = false;
        } else {
            isKeepSize = true;
        }
        boolean isAdjustMedia;
        if (action == 5 || action == 10 || action == 6
                || (todoParam != null && todoParam.mTODOCode == 47001)) {
            isAdjustMedia = false;
        } else {
            isAdjustMedia = true;
        }
        boolean isShowImgCrop = false;
        // Crop is offered only for the listed actions; actions 4, 6, 9, 11 and any other value
        // leave it off.
        if (action == 0
                || action == 1
                || action == 2
                || action == 12
                || action == 3
                || action == 5
                || action == 7
                || action == 8
                || action == 10) {
            isShowImgCrop = true;
        }

        speedInfo = PassThoughUrlGenerator.getInfoFromIntent(getIntent(), MediaSpeedInfo.class);
        pipInfo = PassThoughUrlGenerator.getInfoFromIntent(getIntent(), MediaTemplatePipInfo.class);
        // These flags drive the branch order in onMediaLoaded: actions 6 and 8 are checked first,
        // then 2/single/pip, then extract, then preview, and only then the editor paths.
        isPipAction = action == 1 || action == 4;
        isActionTwo = action == 2;
        isSingleSelect = action == 5 || action == 10;
        isExtractMode = action == 9;
        isPreviewMode = action == 11;

        int sourceMode = intentInfo.getSourceMode();
        int showMode;
        boolean hideCamera;
        // Source modes 1 and 2 pass straight through as show mode and hide the camera; any other
        // value shows everything with the camera.
        if (sourceMode == 1) {
            showMode = 1;
            hideCamera = true;
        } else if (sourceMode == 2) {
            showMode = 2;
            hideCamera = true;
        } else {
            showMode = 0;
            hideCamera = false;
        }
        // These cases hide the camera even when the source mode would show it.
        if (action == 5 || (action == 2 && galleryEnter != 0)
                || (todoParam != null && todoParam.mTODOCode == -44444)
                || isTemplateCloudMode()) {
            hideCamera = true;
        }

        // 国内不使用该配置
        int regionFeatureMode = AppConfig.getInstance().getRegionFeatureMode();
        if (AppStateModel.getInstance().isInChina()) {
            regionFeatureMode = 0;
        }

        // Separate from hideCamera; both reach the config, as setShowCamera and setHideCamera.
        boolean showIntCamera = !isPreviewMode
                && !isTemplateCloudMode() && !isExtractMode;
        if (action == 8) {
            showIntCamera = false;
        }

        // 如果在中国或者是单选，则没有多选功能
        int multiSelectMode = AppConfig.getInstance().getMultiSelectMode();
        // Besides the cases named above, action 9, gallery type 2 and the limited or simple
        // version also force mode 0.
        if (action == 9
                || galleryType == 2
                || AppStateModel.getInstance().isInChina()
                || VersionInfo.getInstance().isLimitedVersion()
                || VersionInfo.getInstance().isSimpleVersion()) {
            multiSelectMode = 0;
        }

        boolean needBottombarNav = true;
        if (todoParam != null && todoParam.mTODOCode == 47001) {
            needBottombarNav = false;
        }

        // Sets the login tracker's source label before the gallery appears: watermark for type 1,
        // otherwise pip or gallery.
        if (galleryType == 1) {
            LoginTracker.instance.setFrom("watermark");
            needBottombarNav = false;
        } else {
            LoginTracker.instance.setFrom(isPipAction ? "pip" : "gallery");
        }

        // Both limits default to 0 when the extras are absent.
        durationLimitMin = getIntent().getIntExtra("intent_key_video_duration_limit_min", 0);
        int durationLimitMax = getIntent().getIntExtra("intent_key_video_duration_limit_max", 0);
        GalleryConfig.GalleryType galleryTypeMine;
        // When both speed and pip info arrive, speed wins.
        if (speedInfo != null) {
            galleryTypeMine = GalleryConfig.GalleryType.GALLERY_TYPE_BOARD_SPEED;
        } else if (pipInfo != null) {
            galleryTypeMine = GalleryConfig.GalleryType.GALLERY_TYPE_TEMPLATE_PIP;
        } else {
            galleryTypeMine = GalleryConfig.GalleryType.GALLERY_TYPE_BOARD_NORAML;
        }

        GalleryConfig.GalleryFrom galleryFromMine = GalleryConfig.GalleryFrom.GALLERY_FROM_NORAML;
        if (isTemplateCloudMode()) {
            galleryFromMine = GalleryConfig.GalleryFrom.GALLERY_FROM_TEMPLATE_CLOUD_VIDEO;
        }

        // Min select turns 0 into 1, so the default min of 0 still requires one item. Max above
        // 100 becomes -1, so 150 gives -1 while 20 stays 20.
        GalleryConfig galleryConfig = new GalleryConfig.GalleryConfigBuilder()
                .setCountryCode(AppStateModel.getInstance().getCountryCode())
                .setLanguage(ClickUtils.getLanguage())
                .setCompactMode(false)
                .setShowMode(showMode)
                // 限制视频数量
                .setMinSelectCount(minRangeCount == 0 ? 1 : minRangeCount)
                .setMaxSelectCount(limitRangeCount > 100 ? -1 : limitRangeCount)
                // 时间限制
                .setMinDuration(durationLimitMin)
                .setMaxDuration(durationLimitMax)
                // 是否是MV
                .setMvProject(intentInfo.isMvProject())
                .setShowImagePreview(!isSingleSelect && !isPipAction)
                .setShowImageDuration(!isSingleSelect && !isPipAction)
                .setShowCamera(showIntCamera)
                .setShowBottomBar(needBottombarNav)

                // 各种路径设置
                .setDcimPath(CommonConfigure.getIns().APP_DATA_DCIM_PATH)
                .setEyefulPath(CommonConfigure.getIns().APP_PRIVATE_ROOT_PATH + "eeyeful" + File.separator)
                .setTempPath(CommonConfigure.getIns().APP_PRIVATE_ROOT_PATH
                        + AppNameHelper.getAppName(VivaBaseApplication.getInstance()) + "/")
                .setExportImagePath("/" + AppNameHelper.getAppName(VivaBaseApplication.getInstance())
                        + "/.private/exportImage/")
                // AutoBackupDir
                .setBackupPath("DCIM/VideoCamera/")
                .setGalleryType(galleryTypeMine)
                .setGalleryFrom(galleryFromMine)
                .setSpeedInfo(speedInfo)
                .setPipInfo(pipInfo)
                .setKeepSize(isKeepSize)
                .setShowFolder(true)
                .setHideCamera(hideCamera)
                .setGalleryStyle(AppConfig.getInstance().getGalleryStyle())
                .setRegionFeatureMode(regionFeatureMode)
                .setGalleryLayout(AppConfig.getInstance().getGalleryLayout())
                .setMultiSelectMode(multiSelectMode)
                .setAdjustMedia(isAdjustMedia)
                .setShowImageCrop(isShowImgCrop)
                .setEntryMode(AppConfig.getInstance().getEntryMode())
                .build();
        // The config is stored before the loader and before onCreate attaches the fragment.
        GalleryManager.getInstance().setConfig(galleryConfig);
        // The anonymous loader's callbacks run later, from the gallery, and read this activity's
        // fields as they are at that time.
        GalleryManager.getInstance().setMediaLoader(new MediaLoader() {

            @Override
            public void onLoadStarted() {
                // Cancels any clip export still running in the ClipExporter singleton whenever a
                // new load starts.
                ClipExporter.getInstance().cancelExport();
            }

            @Override
            public int getSelectedIndex() {
                // Returns the engine's HD support result from QUtils as the selected index.
                return QUtils.IsSupportHD(EngineContext.getEngine());
            }

            @Override
            public void onProgress(int currentProgress, int totalProgress) {
                super.onProgress(currentProgress, totalProgress);
                // Logs the sort-click event on every progress report.
                UserBehaviorUtils.onEventGalleryVideoSortClick();
            }

            @Override
            public void onError(Exception exc) {
                super.onError(exc);
            }

            @Override
            public void onMediaLoaded(ArrayList<MediaModel> mediaModels) {
                super.onMediaLoaded(mediaModels);
                // Collects the template infos carried by the chosen models; the list gates payment
                // checks and is forwarded to the editor, slideshow or result.
                final List<EeyeFulTempInfo> eeInfoList = new ArrayList<>();
                for (MediaModel tempMediaModel : mediaModels) {
                    if (tempMediaModel.getEeyeFulTempInfo() != null) {
                        eeInfoList.add(tempMediaModel.getEeyeFulTempInfo());
                    }
                }
                TmpGalleryActivity.this.mediaModels = mediaModels;
                // In template cloud mode, if the first item has source type 0, only that first
                // model goes to trimming and every other route below is skipped.
                if (isTemplateCloudMode()
                        && mediaModels != null && !mediaModels.isEmpty()
                        && mediaModels.get(0).getSourceType() == 0) // 0为视频
                {
                    if (!eeInfoList.isEmpty()) {
                        // EyeFul 模板项目裁剪的视频需要支付
                        EyefulPurchaseCheck.INSTANCE.checkPayment(TmpGalleryActivity.this, eeInfoList, new EyefulPurchaseCheck.PayCheckCallback() {
                            @Override
                            public void onPaymentChecked(final boolean isPaid) {
                                if (isPaid) {
                                    launchVideoTrim(mediaModels.get(0));
                                }
                            }
                        });
                        return;
                    }

                    launchVideoTrim(mediaModels.get(0));
                    return;
                }

                // Converted once here and shared by every branch below except the 47001 path,
                // which returns the raw models.
                ArrayList<TrimedClipItemDataModel> clipItemDataModelList = convertToClipItems(mediaModels);

                // Logs the next event with the template id and title chosen by
                // getTemplateIdOrTitle.
                UserBehaviorUtils.onEventGalleryNext(getTemplateIdOrTitle(true), getTemplateIdOrTitle(false));

                // 这两种入口通过事件总线回传所选素材
                if (action == 6 || action == 8) {
                    MediaPageState pageState = new MediaPageState(mediaModels);
                    pageState.setPageIndex(action);
                    EventBus.getDefault().post(pageState);
                    finish();
                    return;
                }

                if (isActionTwo || isSingleSelect || isPipAction) {
                    // Action 10 hands off to the slideshow and returns without finishing this
                    // activity. The other actions in this group return both lists as the result
                    // and then finish.
                    if (action == 10) {
                        Parcelable paramModel = getIntent().getParcelableExtra("intent_key_todoparam_model");
                        SlideshowRouter.launchSlideAfterFilePrepared(TmpGalleryActivity.this, paramModel, clipItemDataModelList, new ArrayList<>(eeInfoList), true);
                        return;
                    } else {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("intent_back_range_list_key", clipItemDataModelList);
                        intent.putParcelableArrayListExtra("extra_editor_eyeful_data", new ArrayList<>(eeInfoList));
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } else if (isExtractMode) {
                    // Extract needs the first clip's path and range; if either is missing, the
                    // activity just finishes.
                    if (clipItemDataModelList == null || clipItemDataModelList.size() == 0 || clipItemDataModelList.get(0) == null
                            || TextUtils.isEmpty(clipItemDataModelList.get(0).mRawFilePath) || clipItemDataModelList.get(0).mVeRangeInRawVideo == null) {
                        finish();
                        return;
                    }
                    String filePath = clipItemDataModelList.get(0).mRawFilePath;
                    VeRange veRangeInSrc = clipItemDataModelList.get(0).mVeRangeInRawVideo;
                    // Passes the range's position and length to the extract screen; this branch
                    // does not finish the activity.
                    ExplorerRouter.launchVideoExtractActivity(TmpGalleryActivity.this, filePath, veRangeInSrc.getmPosition(), veRangeInSrc.getmTimeLength(), -1, 1);
                } else if (isPreviewMode) {
                    if (clipItemDataModelList == null || clipItemDataModelList.size() == 0 || clipItemDataModelList.get(0) == null
                            || TextUtils.isEmpty(clipItemDataModelList.get(0).mRawFilePath)) {
                        finish();
                        return;
                    }
                    String filePath = clipItemDataModelList.get(0).mRawFilePath;
                    // Forwards the caller's KEY_EXTRA_DATA string to the preview screen and then
                    // finishes.
                    ExplorerRouter.launchVideoPreviewActivity(TmpGalleryActivity.this, filePath, -1, 0, getIntent().getStringExtra("KEY_EXTRA_DATA"));
                    finish();
                } else {
                    if (todoParam != null && todoParam.mTODOCode > 0) {
                        if (todoParam.mTODOCode == 47001) {
                            if (!eeInfoList.isEmpty()) {
                                EyefulPurchaseCheck.INSTANCE.checkPayment(TmpGalleryActivity.this, eeInfoList, new EyefulPurchaseCheck.PayCheckCallback() {
                                    @Override
                                    public void onPaymentChecked(final boolean isPaid) {
                                        if (isPaid) {
                                            returnMediaModels(mediaModels);
                                        }
                                    }
                                });
                                return;
                            }

                            returnMediaModels(mediaModels);
                        } else if (todoParam.getActivityFlag() > 0) {
                            presenter.startExport(clipItemDataModelList);
                        } else {

                            launchEditorWithData(clipItemDataModelList, new ArrayList<>(eeInfoList));
                        }
                    } else {
                        launchEditorWithData(clipItemDataModelList, new ArrayList<>(eeInfoList));
                    }
                }
            }

            @Override
            public void bindActivity(Activity activity, final ActivityCallback callback) {
                // When the activity is gone the callback is never invoked.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Failure of the VIP flow maps to onAttach. Any result, whatever vipResult holds,
                // maps to onDetach.
                ServicesKt.vipNavigation().launchVip(activity, new VipCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailed() {
                        if (callback != null) {
                            callback.onAttach();
                        }
                    }

                    @Override
                    public void onResult(boolean vipResult) {
                        if (callback != null) {
                            callback.onDetach();
                        }
                    }
                });
            }

            @Override
            public void unbindActivity(final Activity activity, final ActivityCallback callback) {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Camera permission granted maps to onDetach and denied maps to onAttach, the same
                // mapping as the VIP flow.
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

            @Override
            public void releaseActivity(final Activity activity, final ActivityCallback callback) {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Same mapping as above, but it requests camera and microphone together.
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

            @Override
            public void selectPage(int tabIndex) {
                super.selectPage(tabIndex);
                // Switching tabs logs the gallery-back event with the template id and title.
                UserBehaviorUtils.onEventGalleryBack(getTemplateIdOrTitle(true), getTemplateIdOrTitle(false));
            }

            @Override
            public void reportEvent(Context context, String event, HashMap<String, String> map) {
                // Forwards the event straight to UserBehaviorLog; the context argument is not
                // used.
                UserBehaviorLog.onKVEvent(event, map);
            }

            @Override
            public boolean isValidPath(String path) {
                // A path is valid only when the error code is 0. Invalid paths are also passed to
                // recordVideoInfo, which logs them only if they are videos.
                boolean isValid = FloatUtils.getFileErrorCode(path) == 0;
                if (!isValid) {
                    recordVideoInfo(path);
                }
                return isValid;
            }


            @Override
            public void loadMedia(List<MediaModel> models, BooleanCallback callback, MediaResultCallback resultCallback) {
                // Export of the chosen clips is delegated to the ClipExporter singleton, which
                // receives both gallery callbacks; onLoadStarted cancels this same exporter.
                ClipExporter.getInstance().exportClips(models, callback, resultCallback);
            }
        });
    }

    private boolean isTemplateCloudMode() {
        return action == 12;
    }

    /**
     * If a theme can be applied, it returns early and skips the broadcast, the dialog dismissal
     * and finish. Launching the editor leaves the activity open. The export screen path and the
     * no-project case finish it.
     */
    private void exitGallery() {
        boolean isFinish = true;
        // projectManager is assigned in onCreate, so it is non-null for any call after that.
        if (projectManager != null) {
            if (todoParam != null && todoParam.mTODOCode > 0 && todoParam.getActivityFlag() > 0) {
                Long effectId = EffectJsonParser.parseEffectId(todoParam.getJsonObj());
                // An effect id is used only if it is positive and resolves to a non-empty template
                // path.
                if (effectId > 0) {
                    String themePath = TemplateManager.getInstance().getTemplatePath(effectId);
                    if (!TextUtils.isEmpty(themePath)) {
                        if (presenter != null && projectManager.getCurrentProject() != null) {
                            String projectPath = projectManager.getCurrentProject().strPrjURL; // here we get the prjPath
                            presenter.applyTheme(getApplicationContext(), projectPath, themePath);
                        }
                        return;
                    }
                }
                // Reached when the effect id or its template path is unusable: enter-preview
                // reopens the editor on the pass-through project, otherwise the export screen
                // opens if a project exists.
                if (todoParam.isEnterPreview()) {
                    String projectPath = PassThoughUrlGenerator.getPassThroughUrlFromIntent(getIntent());
                    EditorXRouter.launchEditorActivity(this, projectPath, true);
                    isFinish = false;
                } else if (projectManager != null && projectManager.getCurrentProject() != null) {
                    FuncExportRouter.launchFuncExportActivity(this, todoParam);
                }
            } else {
                String projectPath = PassThoughUrlGenerator.getPassThroughUrlFromIntent(getIntent());
                EditorXRouter.launchEditorActivity(this, projectPath, true);
                isFinish = false;
            }
        }

        try {
            // Exceptions from the local broadcast are printed and swallowed, so the dialog
            // dismissal and finish still run.
            Intent intent = new Intent("com.taltalia.myeditor.finishactivity");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogUtils.dismissProgressDialog();

        if (isFinish) {
            finish();
        }
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it builds one clip per model, in
     * the same order.
     */
    private ArrayList<TrimedClipItemDataModel> convertToClipItems(List<MediaModel> mediaModels) {
        ArrayList<TrimedClipItemDataModel> clipItems = new ArrayList<>();
        if (mediaModels == null || mediaModels.isEmpty()) {
            return clipItems;
        }

        TrimedClipItemDataModel itemDataModel;
        VeRange veRange;
        VeRange cropRange;
        for (MediaModel model : mediaModels) {
            itemDataModel = new TrimedClipItemDataModel();
            itemDataModel.bCropFeatureEnable = false;
            itemDataModel.mRawFilePath = model.getFilePath();
            itemDataModel.mExportPath = model.getFilePath();
            // Source types 0 and 2 count as non-image; every other type is marked as an image.
            itemDataModel.isImage = !(model.getSourceType() == 0 || model.getSourceType() == 2);
            itemDataModel.mRotate = model.getRotation();
            itemDataModel.mId = model.getId();

            // Without a range in the file, the clip spans from 0 over the whole duration truncated
            // to int; a duration of 12345 gives a range of position 0 and length 12345.
            GRange gRange = model.getRangeInFile();
            if (gRange != null) {
                veRange = new VeRange(gRange.getLeftValue(), gRange.getLength());
            } else {
                veRange = new VeRange(0, (int) model.getDuration());
            }
            itemDataModel.mVeRangeInRawVideo = veRange;

            if (model.getCropRange() != null) {
                cropRange = new VeRange(model.getCropRange().getLeftValue(), model.getCropRange().getLength());
                itemDataModel.mCropRange = cropRange;
            }

            // isCropped returns a Boolean, so it is null-checked before unboxing; a crop rect is
            // required as well.
            if (model.isCropped() != null && model.isCropped() && model.getCropRect() != null) {
                itemDataModel.bCrop = true;
                itemDataModel.cropRect = model.getCropRect();
            }

            clipItems.add(itemDataModel);

        }

        return clipItems;
    }

    /**
     * Uses the pass-through URL from the intent as the project path. The progress dialog is
     * dismissed after the launch, and this activity is not finished.
     */
    private void launchEditorWithData(ArrayList<TrimedClipItemDataModel> clipItemDataModelList, ArrayList<EeyeFulTempInfo> eeyeFulList) {
        String projectPath = PassThoughUrlGenerator.getPassThroughUrlFromIntent(getIntent());
        EditorXRouter.launchEditorActivityWithData(this, projectPath, clipItemDataModelList, eeyeFulList, true);
        DialogUtils.dismissProgressDialog();
    }

    /**
     * 用于埋点的模板信息
     */
    private String getTemplateIdOrTitle(boolean id) {
        String result = null;
        if (todoParam != null) {
            result = id ? todoParam.getId() : todoParam.getName();
        }

        if (speedInfo != null) {
            result = id ? speedInfo.getTemplateTtid() : speedInfo.getTemplateTtTitle();
        } else if (pipInfo != null) {
            result = id ? pipInfo.getTemplateTtid() : pipInfo.getTemplateTtTitle();
        }

        return result;

    }

    /**
     * 返回 galleryModel
     */
    private void returnMediaModels(ArrayList<MediaModel> mediaModels) {
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("key_mediaModel_list", mediaModels);
        extras.putParcelable("key_TODOParamModel", todoParam);
        data.putExtras(extras);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Non-video or empty paths are ignored. For videos, the locale, latitude and template id read
     * from the file are logged through EditorAnalytics.
     */
    private void recordVideoInfo(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        int fileType = MediaFileUtils.GetFileMediaType(filePath);

        if (!MediaFileUtils.IsVideoFileType(fileType)) {
            return;
        }
        int locale = LocaleCodeUtil.getLocale(filePath);
        int latitude = LocaleCodeUtil.getLatitude(filePath);

        int templateId = TemplateIdUtil.getTemplateId(filePath);

        EditorAnalytics.logVideoInfo(getBaseContext(), templateId, locale, latitude);
    }

    @Override
    public ViewGroup getOverlayContainer() {
        // Returns the ad container only when the fragment is a MainFragment; otherwise null.
        if (galleryFragment instanceof MainFragment) {
            return ((MainFragment) galleryFragment).getAdContainer();
        }
        return null;
    }

    @Override
    public int getProjectType() {
        // Returns the image duration read from the intent.
        return imageDuration;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void setPreviewLoading(boolean isShow) {
        // The isShow flag is ignored. The dialog is dismissed unless the activity is finishing,
        // and exitGallery then runs in every case.
        if (!isFinishing())
            DialogUtils.dismissProgressDialog();
        exitGallery();
    }

    @Override
    public boolean isMvProject() {
        // False when intent info is null, though initIntentInfo replaces a null payload with a
        // default.
        return intentInfo != null && intentInfo.isMvProject();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the trim request returns the trimmed model as a one-item list. An
        // OK result missing key_mediaModel returns silently, leaving the gallery open. A trim
        // request with a non-OK result falls to the else branch and reaches the fragment.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            if (data == null || !data.hasExtra("key_mediaModel")) {
                return;
            } else {
                MediaModel mediaModel = data.getParcelableExtra("key_mediaModel");
                ArrayList<MediaModel> mediaModels = new ArrayList<>();
                mediaModels.add(mediaModel);
                returnMediaModels(mediaModels);
            }
        } else if (galleryFragment != null) {
            // Every other result is forwarded to the gallery fragment, which may have started its
            // own activities.
            galleryFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onAdLoaded() {
        // Forwards ad readiness to the fragment only when it is a MainFragment.
        if (galleryFragment instanceof MainFragment) {
            ((MainFragment) galleryFragment).onAdLoaded();
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first; the fragment is notified afterwards.
        super.onBackPressed();

        if (galleryFragment instanceof MainFragment) {
            ((MainFragment) galleryFragment).onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        adjustNotchDevice();
        setContentView(R.layout.editor_activity_tmp_gallery);
        initIntentInfo();
        projectManager = EditorProjectManager.getInstance();
        presenter = new ExportPresenter();
        // The view is bound before init, and the delayed task is scheduled only after the fragment
        // is attached.
        presenter.bindView(this);
        presenter.init(this, isNewProject, todoParam);
        galleryFragment = GalleryManager.getInstance().attachFragment(this, R.id.gallery_fragment_container);
        presenter.scheduleDelayedTask();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Ad visibility is switched off before the base pause and switched back on before the base
        // resume.
        AdRouter2.getInstance().setVisible(false);
        super.onPause();

        // The presenter is detached only when finishing, so a paused activity that will resume
        // stays bound.
        if (isFinishing()) {
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        AdRouter2.getInstance().setVisible(true);
        super.onResume();

    }

}
