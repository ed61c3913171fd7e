/*
 * Static entry points that take an editor or slideshow project from an export tap to the export
 * screen. A tap enters handleExportClick and then checkAndExport, which checks the duration limit
 * and hardware encoding before running either a VIP check or the resolution dialog. The chosen
 * option passes through onResolutionChosen, checkLostFilesAndExport and exportWithType into
 * exportWithResolution. That method either opens the VIP purchase page or hands a resolution code
 * and a prepared flag to an IExportTpyeChoose. The flows that reach the export screen end in
 * launchExport, which fires and clears the single static pendingCallback before routing. The gif
 * option leaves through the gif editor under request code 8448 and comes back through
 * onActivityResult.
 */
package com.taltalia.myeditor.editor.export.callback;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.taltalia.mobile.engine.device.info.DeviceInfo2;
import com.taltalia.mobile.engine.base.util.EncTypeResolver;
import com.taltalia.mobile.engine.config.EngineAudioConfig;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.ProjectJson;
import com.taltalia.mobile.engine.project.export.ExportSizeEstimator;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.editor.advance.AdvanceEditorGif;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.export.ExportBehaviorLog;
import com.taltalia.myeditor.editor.export.ExportMenuDialog;
import com.taltalia.myeditor.editor.export.ExportResolutionDialog;
import com.taltalia.myeditor.editor.export.HdPrivilegeShareSettings;
import com.taltalia.myeditor.editor.slideshow.SlideEditorActivity;
import com.taltalia.myeditor.editor.utils.ExportParamsFactory;
import com.taltalia.myeditor.editor.utils.ProjectVipUtils;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.state.ExportState;
import com.taltalia.myeditor.module.iap.business.vip.VipExportChecker;
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder;
import com.taltalia.myeditor.router.editor.export.IExportTpyeChoose;
import com.taltalia.myeditor.router.editor.export.VivaExportRouter;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.router.slide.SlideshowRouter;
import com.taltalia.myeditor.sdk.display.PositionData;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.EditorModelBase;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.xyui.dialog.ActionListener;
import com.taltalia.myeditor.xyui.dialog.ConfirmDialog2;
import com.taltalia.myeditor.xyui.dialog.XYCommonDialog;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.support.template.TemplateSupportKt;

import java.util.HashMap;
import java.util.List;

public class ExportController {

    /**
     * Hook that runs once, just before the next launchExport navigates; it is registered through
     * setPendingCallback.
     */
    public interface ExportReadyCallback {
        void onExportReady();
    }

    /**
     * Single static slot shared by every caller. Each setPendingCallback overwrites it, and
     * launchExport consumes and clears it, so only the most recently registered callback can fire.
     */
    private static ExportReadyCallback pendingCallback;

    /**
     * Returns null when the manager or its current project is absent. Otherwise it passes the
     * project URL and duration to ExportParamsFactory, with isSlide set when a SlideProjectManager
     * owns the project; flag is forwarded unchanged.
     */
    public static VideoExportParamsModel buildExportParams(Context context, ProjectManagerBase projectManager, boolean flag, int exportType) {
        if (projectManager == null) {
            return null;
        }
        DataItemProject projectDataItem = projectManager.getCurrentProject();
        if (projectDataItem == null) {
            return null;
        }
        boolean isSlide = projectManager instanceof SlideProjectManager;
        return ExportParamsFactory.buildExportParams(context, isSlide, projectDataItem.strPrjURL, exportType, null, flag, projectDataItem.iPrjDuration);
    }

    /**
     * Runs the same checks as the already-exported path in handleExportClick. Its chooser launches
     * the export screen with the chosen type and no gif parameters, and ignores the boolean it
     * receives.
     */
    private static void showExportOptions(
            FragmentActivity activity,
            ExportActIntentModel model,
            ProjectManagerBase projectData,
            boolean requireWatermark,
            boolean enableVip) {
        checkAndExport(activity, model, projectData, requireWatermark, enableVip, new IExportTpyeChoose() {
            @Override
            public void onExportTypeChoose(int exportType, boolean flag) {
                launchExport(activity, model, exportType, null);
            }
        });
    }

    // Checks duration limit and hardware encoding, then asks for the export resolution
    private static void checkAndExport(FragmentActivity activity,
                                       ExportActIntentModel model,
                                       ProjectManagerBase projectData,
                                       boolean requireWatermark,
                                       boolean enableVip,
                                       IExportTpyeChoose choose) {
        if (projectData == null) {
            return;
        }
        // A project over the limit stops here and the duration-limit VIP page opens instead, so
        // nothing is exported.
        if (ExportConditions.isDurationOverLimit(activity, projectData, enableVip, false)) {
            showDurationLimitDialog(activity);
            return;
        }
        // With hardware encoding off, the dialog takes over; its confirm path re-enters this
        // method once encoding is on.
        if (!EngineAudioConfig.isHwEncodeEnabled()) {
            showHwEncodeDialog(activity, model, projectData, requireWatermark, enableVip, choose);
            return;
        }
        // HD is offered when it is either owned or unlockable by ad.
        boolean hdAllowed = ExportConditions.canExportHd() || ExportConditions.canExportHdByAd();
        // The 720 switch also suppresses the resolution tip below and, in exportWithResolution,
        // the VIP page.
        boolean switch720Enabled = ExportConditions.is720SwitchEnabled();
        if (switch720Enabled) {
            UserBehaviorLog.onKVEvent(activity, "Event_SW_720_SHOW", new HashMap<String, String>());
        }
        // With no HD and no requireWatermark, the dialog is skipped and the export goes ahead at
        // type 0 after the VIP check. Because isCloud is passed as true, prepareExportModel
        // returns false here, so the chooser always receives false, although the bitrate scale is
        // still written into params.
        if (!hdAllowed && !requireWatermark) {
            List<Integer> vipIds = ProjectVipUtils.getUsedVipIds(projectData.getCurrentStoryboard());
            VipExportChecker.checkVipExport(activity, vipIds,
                    ProjectVipUtils.getUsedVipInfo(projectData.getCurrentStoryboard(), vipIds), new Runnable() {
                @Override
                public void run() {
                    VideoExportParamsModel params = buildExportParams(activity, projectData, true, 0);
                    boolean flag = prepareExportModel(projectData, params, true, 0, true);
                    choose.onExportTypeChoose(0, flag);
                }
            }, (com.taltalia.myeditor.module.iap.business.vip.VipExportDialog.VipExportListener) null);
            return;
        }
        // The tip shows only when the 720 switch is off and the tip is enabled. The listener
        // ignores its own flag and sends the choice to onResolutionChosen.
        showResolutionDialog(activity, hdAllowed, requireWatermark, true,
                !switch720Enabled && ExportConditions.isResolutionTipEnabled(),
                new ExportMenuDialog.OnResolutionSelectListener() {
            @Override
            public void onResolutionSelected(int exportType, boolean flag) {
                onResolutionChosen(activity, projectData, exportType, choose);
            }
        });
    }

    /**
     * Entry point for an export tap; projectMgr and projectData are the same reference. Either
     * outcome continues into checkAndExport with a chooser that launches the export screen:
     * directly when the project is already exported and the watermark states agree, and otherwise
     * through showExportOptions.
     */
    public static void handleExportClick(final FragmentActivity activity,
                                         final ExportActIntentModel model,
                                         ProjectManagerBase projectData,
                                         boolean isCloudExport,
                                         boolean enableVip,
                                         final boolean requireWatermark) {
        ProjectManagerBase projectMgr = projectData;
        if (projectMgr == null) {
            logDebug("handleExportClick", "projectMgr is null");
            return;
        }

        DataItemProject projectDataItem = projectData.getCurrentProject();
        if (projectDataItem == null) {
            logDebug("handleExportClick", "projectDataItem is null");
            return;
        }

        boolean require = EditorConfigManager.isWatermarkEnabled();
        boolean useConfigWatermark = true;
        // For cloud export, useConfigWatermark comes from the stored per-project mark and require
        // comes from the config. For local export, require is forced to true while
        // useConfigWatermark stays true, so the agreement test below always passes and only the
        // exported state matters.
        if (isCloudExport) {
            long waterMarkFlag = -1;
            if (activity != null) {
                // Without an activity the mark stays -1, the same value that an absent preference
                // returns.
                waterMarkFlag = UtilsPrefs.with(activity, "viva_biz_app", true).readLong("water_mark" + projectDataItem.strPrjURL, -1);
            }
            useConfigWatermark = PositionData.hasWatermark(waterMarkFlag);
        } else {
            require = true;
        }

        // Reached only when the project is unmodified, its export file exists, and the stored mark
        // and the config are both set or both unset.
        if (isProjectExported(projectDataItem)) {
            if ((useConfigWatermark && require) // 标记是有的 配置是有的
                    || (!useConfigWatermark && !require)) { // 标记是没的 且配置是没的
                checkAndExport(activity, model, projectData, requireWatermark, enableVip, new IExportTpyeChoose() {
                    @Override
                    public void onExportTypeChoose(int exportType, boolean flag) {
                        launchExport(activity, model, exportType, null);
                    }
                });
                return;
            }
        }

        showExportOptions(activity, model, projectData, requireWatermark, enableVip);
    }

    /**
     * The condition reads as (used VIP items and not gif) or needsVipCheck(exportType), because &&
     * binds tighter than ||. When it holds, a positive product code for the resolution joins the
     * used VIP ids, and only VipExportChecker's success runnable continues the export. Example:
     * option 2 with no VIP items and needsVipCheck(2) true adds VipCode.VIP_1080HD.code, unless HD
     * is ad-unlockable, in which case the code is -1 and nothing is added.
     */
    private static void onResolutionChosen(FragmentActivity activity, ProjectManagerBase projectMgr, int exportType,
                                           IExportTpyeChoose choose) {
        if (projectMgr == null) {
            return;
        }
        List<Integer> vipIds = ProjectVipUtils.getUsedVipIds(projectMgr.getCurrentStoryboard());
        if (!vipIds.isEmpty() && exportType != 4 || ExportConditions.needsVipCheck(exportType)) {
            int vipCode = getVipProductCode(exportType, AppConfig.getInstance().isHd720Free());
            if (vipCode > 0) {
                vipIds.add(Integer.valueOf(vipCode));
            }
            VipExportChecker.checkVipExport(activity, vipIds,
                    ProjectVipUtils.getUsedVipInfo(projectMgr.getCurrentStoryboard(), vipIds), new Runnable() {
                @Override
                public void run() {
                    // Continues with no log tag, checkVip and isLocalExport set to true, and the
                    // 720-free setting read from AppConfig.
                    checkLostFilesAndExport(activity, projectMgr, null, true, choose, exportType, true,
                            AppConfig.getInstance().isHd720Free());
                }
            }, (com.taltalia.myeditor.module.iap.business.vip.VipExportDialog.VipExportListener) null);
        } else {
            checkLostFilesAndExport(activity, projectMgr, null, true, choose, exportType, true,
                    AppConfig.getInstance().isHd720Free());
        }
    }

    /**
     * Re-entry used by ExportClickListener after the missing-files confirmation. The view is
     * dropped and the other arguments go to exportWithType in the same positions.
     */
    static void onExportClickView(FragmentActivity activity, ProjectManagerBase projectMgr, int exportType,
                                  boolean isLocalExport, String logTag, boolean checkVip, IExportTpyeChoose choose,
                                  boolean hd720Free, View view) {
        exportWithType(activity, projectMgr, exportType, isLocalExport, logTag, checkVip, choose, hd720Free);
    }

    // Asks for confirmation when clip or template files of the project are missing
    private static void checkLostFilesAndExport(FragmentActivity activity, ProjectManagerBase projectMgr, String logTag,
                                                boolean checkVip, IExportTpyeChoose choose, int exportType,
                                                boolean isLocalExport, boolean hd720Free) {
        // The export is recorded against the project's template when its extra data holds a
        // nonzero template id. This runs before the lost-file check, so it happens even if the
        // user answers no below.
        EditorModelBase projectItem = projectMgr.getCurrentItem();
        long templateId = ProjectJson.parseTemplateId(projectItem.mProjectDataItem.strExtra);
        if (templateId != 0L) {
            TemplateSupportKt.recordExportedAsync(String.valueOf(templateId));
        }
        // Missing clip or template files trigger a confirmation whose text depends on
        // isLocalExport. Yes replays this export through ExportClickListener; no has no listener
        // set here, so the export stops.
        if (projectItem != null && (projectItem.isClipSourceFileLosted || projectItem.isTemplateFileLosted)) {
            String tip = activity.getString(isLocalExport ? R.string.xiaoying_str_publish_export_file_lost_tip
                    : R.string.xiaoying_str_publish_upload_file_lost_tip);
            new ConfirmDialog2(activity).setDesc(tip)
                    .setPositiveText(activity.getString(R.string.xiaoying_str_com_yes))
                    .setNegativeText(activity.getString(R.string.xiaoying_str_com_no))
                    .setPositiveListener(new ExportClickListener(activity, projectMgr, exportType, isLocalExport, logTag,
                            checkVip, choose, hd720Free))
                    .show();
        } else {
            exportWithType(activity, projectMgr, exportType, isLocalExport, logTag, checkVip, choose, hd720Free);
        }
    }

    /**
     * The pending callback fires at most once and is cleared before navigation, so a later launch
     * does not repeat it. The caller's model is mutated with the type. The calling activity is
     * then finished unless it is the slideshow editor, which stays open.
     */
    private static void launchExport(Activity activity, ExportActIntentModel model, int exportType, GifExpModel gifExpModel) {
        if (pendingCallback != null) {
            pendingCallback.onExportReady();
            pendingCallback = null;
        }
        model.exportType = exportType;
        VivaExportRouter.gotoExportActivity(activity, model, gifExpModel);
        if (!(activity instanceof SlideEditorActivity)) {
            activity.finish();
        }
    }

    /**
     * Re-edit from the export page: opens the slideshow editor of a slideshow project.
     */
    public static void launchSlideshow(Activity activity, DataItemProject project) {
        if (project != null) {
            openSlideshowEditor(activity, project);
        }
    }

    /**
     * Opens the export page for the current project of the slideshow (slideshow true) or editor
     * stack; hd picks the 1080p type, otherwise the default type. projectId and inChina are kept
     * for the caller's logging.
     */
    public static void startExport(Activity activity, ExportActIntentModel model, long projectId, boolean slideshow,
                                   boolean inChina, boolean hd) {
        if (activity == null || model == null) {
            return;
        }
        model.isSlideshowVideo = slideshow;
        launchExport(activity, model, hd ? 2 : 0, null);
    }

    /**
     * project must be non-null, because its theme type is read first; projects that are not
     * slideshows are ignored. The editor config chooses between the slide editor and the preview.
     */
    public static void openSlideshowEditor(Activity activity, DataItemProject project) {
        if (ProjectTypeUtils.isSlideshowProject(project.prjThemeType)) {
            if (EditorConfig.getInstance().isSlideEditEnabled()) {
                SlideshowRouter.launchSlideEdit(activity, false);
            } else {
                SlideshowRouter.launchSlideshowPreview(activity, false, false);
            }
        }
    }

    // Maps the chosen dialog option to the export resolution; the gif option opens the gif editor instead
    private static void exportWithType(Activity activity, ProjectManagerBase projectMgr, int exportType,
                                       boolean checkVip, String logTag, boolean isLocalExport,
                                       IExportTpyeChoose choose, boolean hd720Free) {
        int resolution;
        boolean needsHdCheck;
        String resolutionName;
        // Maps options to resolution codes: 1 to 1 (720p, VIP check only when 720 is not free), 2
        // to 2 (1080P), 5 to 4 (QHD), 6 to 5 (UHD), and anything else to 0 (480p, no check). The
        // codes, not the options, go on to exportWithResolution.
        if (exportType == 1) {
            resolution = 1;
            needsHdCheck = !hd720Free;
            resolutionName = "720p";
        } else if (exportType == 2) {
            resolution = 2;
            needsHdCheck = true;
            resolutionName = "1080P";
        } else if (exportType == 5) {
            resolution = 4;
            needsHdCheck = true;
            resolutionName = "QHD";
        } else if (exportType == 6) {
            resolution = 5;
            needsHdCheck = true;
            resolutionName = "UHD";
        } else if (exportType == 4) {
            // Gif returns early. The gif editor starts with the current project under request code
            // 8448, and onActivityResult resumes the export when that editor returns OK.
            ExportBehaviorLog.logGifExport(activity, logTag);
            Intent intent = new Intent(activity, AdvanceEditorGif.class);
            intent.putExtra("bundle_key_prjdata", projectMgr.getCurrentProject());
            activity.startActivityForResult(intent, 8448);
            return;
        } else {
            resolution = 0;
            needsHdCheck = false;
            resolutionName = "480p";
        }
        exportWithResolution(activity, projectMgr, checkVip, resolutionName, resolution, needsHdCheck, isLocalExport, choose);
    }

    /**
     * The export type is logged, and params and the prepared flag are always computed, even when
     * the VIP page opens instead. The VIP page appears only when a check is needed, the code is a
     * VIP type, the build is not beta and the 720 switch is off; in that case the chooser is never
     * called.
     */
    public static void exportWithResolution(Activity activity, ProjectManagerBase projectMgr, boolean flag,
                                            String resolutionName, int exportType, boolean needsHdCheck,
                                            boolean isCloud, IExportTpyeChoose choose) {
        ExportBehaviorLog.logExportType(activity, resolutionName);
        boolean prepared = prepareExportModel(projectMgr, buildExportParams(activity, projectMgr, flag, exportType), flag,
                exportType, isCloud);
        boolean switch720Enabled = ExportConditions.is720SwitchEnabled();
        if (needsHdCheck && ExportConditions.isVipExportType(exportType) && !DeviceInfo2.isBetaBuild() && !switch720Enabled) {
            ExportBehaviorLog.logHdPrivilegeState(activity, HdPrivilegeShareSettings.getPrivilegeState());
            ExportBehaviorLog.logHdVipShow(activity,
                    String.valueOf(VipFuncCache.getFuncType(IapProductType.HD_720p.getId())),
                    String.valueOf(AppConfig.getInstance().isHd720Free()));
            // Example: code 4 gives the source name "2k", code 5 gives "4k", and codes 1 and 2
            // both give "HD export". Sources 14 to 17 map from codes 1, 2, 4 and 5; any other code
            // leaves -1, so the title and source in ExportState are not set.
            String from = exportType == 4 ? "2k" : exportType == 5 ? "4k" : "HD export";
            int vipSource = -1;
            if (exportType == 1) {
                vipSource = 14;
            } else if (exportType == 2) {
                vipSource = 15;
            } else if (exportType == 4) {
                vipSource = 16;
            } else if (exportType == 5) {
                vipSource = 17;
            }
            if (vipSource != -1) {
                ExportState.vipTitle = VipItemBuilder.build(activity, vipSource).title;
                ExportState.setSource(vipSource);
            }
            IapManager3.getInstance().launchVipPage(activity, IapLevelNames.getPlatinumName(), IapProductType.HD.getId(), from, -1);
        } else {
            choose.onExportTypeChoose(exportType, prepared);
        }
    }

    public static void showResolutionDialog(Activity activity, boolean hdEnabled, boolean gifRequested, boolean flag,
                                            boolean showTip, ExportMenuDialog.OnResolutionSelectListener listener) {
        // Does nothing when the activity is null or finishing.
        if (activity != null && !activity.isFinishing()) {
            // 1080p needs HD enabled, device support and a non-lite version; gif needs the request
            // plus a non-lite version.
            boolean fullHdEnabled = hdEnabled && DeviceInfo2.isHD1080Support()
                    && !VersionInfo.getInstance().isLiteVersion();
            boolean gifEnabled = gifRequested && !VersionInfo.getInstance().isLiteVersion();
            // Because fullHdEnabled implies hdEnabled, the dialog is skipped exactly when neither
            // HD nor gif is enabled, and the listener receives option 0 directly. Example:
            // hdEnabled false and gifRequested true on a lite version give gifEnabled false, so 0
            // is chosen without a dialog.
            if (!hdEnabled && !fullHdEnabled && !gifEnabled) {
                if (listener != null) {
                    listener.onResolutionSelected(0, flag);
                }
                return;
            }
            boolean hd2KSupport = DeviceInfo2.isHD2KSupport();
            boolean hd4KSupport = DeviceInfo2.isHD4KSupport();
            try {
                // The slots are 0 to 6: default (always on), 720, 1080, a slot that is always off,
                // gif, 2K and 4K. Slots 1, 2, 4, 5 and 6 match the options that exportWithType
                // handles. The cast throws for an activity that is not a FragmentActivity, and the
                // catch absorbs that like any other failure to show.
                new ExportResolutionDialog((FragmentActivity) activity).setShowTip(showTip).setShowBadge(showTip)
                        .setResolutionEnabled(new boolean[]{true, hdEnabled, fullHdEnabled, false, gifEnabled, hd2KSupport, hd4KSupport})
                        .setListener(listener).show();
            } catch (Exception e) {
                // showing the dialog is best effort
            }
            // Analytics are logged even if the dialog failed to show.
            if (DeviceInfo2.isBetaBuild()) {
                EditorAnalytics.logEvent(activity, "HD_Export_Dialog_Show_Beta");
            } else {
                EditorAnalytics.logHdExportDialogShow(activity, hdEnabled, gifEnabled, flag);
            }
        }
    }

    /**
     * Overwrites any callback not yet consumed; the next launchExport from any caller fires it.
     */
    public static void setPendingCallback(ExportReadyCallback callback) {
        ExportController.pendingCallback = callback;
    }


    /**
     * Returns true unless both inputs exist, the type is not 3, the project is unmodified, its
     * export file exists, and that file's resolution matches the size estimated from params.
     * Example: a stored 1280x720 export with a 1920x1080 estimate returns true. Type 3, which
     * onActivityResult uses for gif, always returns true.
     */
    private static boolean needsReexport(DataItemProject dataItemProject, VideoExportParamsModel params, int exportType) {
        // 是否重新导出
        if (dataItemProject != null && params != null) {
            if (exportType != 3) {
                String path = dataItemProject.strPrjExportURL;
                if (dataItemProject.isProjectModified() || !FileUtils.isFileExisted(path)) {
                    return true;
                }
                // Dimensions of the file already on disk, compared with the estimate below.
                VeMSize exportedSize = EncTypeResolver.getVideoResolution(path); // export video size
                VeMSize calculatedSize = ExportSizeEstimator.getExportSize(params);
                if (calculatedSize == null || calculatedSize.width != exportedSize.width || calculatedSize.height != exportedSize.height) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * A null project gives false, and defaultWatermark or a region outside China gives true.
     * Otherwise the stored mark decides, defaulting to -1 when unset. With ad unlock available,
     * the result is true when the config and the mark are both on, or when the mark is exactly 0.
     * Without ad unlock, it is true exactly when the mark is on.
     */
    private static boolean isWatermarkRequired(DataItemProject projectData, boolean defaultWatermark) {
        if (projectData == null) {
            return false;
        }
        if (defaultWatermark) {
            return true;
        }
        if (!AppStateModel.getInstance().isInChina()) {
            return true;
        }
        boolean adUnlocked = IapServiceHolder.getAssetsService().isAdUnlockable(IapProductType.WATER_MARK.getId());
        boolean watermarkConfig = EditorConfigManager.isWatermarkEnabled();
        long fromPref = UtilsPrefs.with(VivaBaseApplication.getInstance(), "viva_biz_app", true).readLong("water_mark" + projectData.strPrjURL, -1);
        boolean hasWatermark = PositionData.hasWatermark(fromPref);
        return (adUnlocked && watermarkConfig && hasWatermark) ||
                (!adUnlocked && hasWatermark) ||
                (adUnlocked && fromPref == 0L);
    }

    /**
     * Returns false for a null manager or a null current project. For EditorProjectManager it
     * first writes a bitrate scale into params (the 720p scale for type 1, the 1080p scale for
     * type 2, the default otherwise), so params must be non-null on that path. The result is true
     * only for a non-cloud export whose existing file needs no re-export and for which
     * isWatermarkRequired holds.
     */
    public static boolean prepareExportModel(ProjectManagerBase projectMgr, VideoExportParamsModel params, boolean flag, int exportType, boolean isCloud) {
        if (projectMgr == null) {
            return false;
        }
        DataItemProject projectDataItem = projectMgr.getCurrentProject();
        if (projectDataItem == null) {
            return false;
        }
        if (projectMgr instanceof EditorProjectManager) {
            EditorProjectManager editorProjectMgr = (EditorProjectManager) projectMgr;
            float videoBitrateScale = editorProjectMgr.defaultBitrateScale;
            if (exportType == 1) {
                videoBitrateScale = editorProjectMgr.bitrateScale720p;
            } else if (exportType == 2) {
                videoBitrateScale = editorProjectMgr.bitrateScale1080p;
            }

            params.videoBitrateScales = videoBitrateScale;
        }
        return !isCloud && (!needsReexport(projectDataItem, params, exportType) && isWatermarkRequired(projectDataItem, flag));
    }

    /**
     * Opens the platinum VIP page for the duration-limit product; nothing here resumes the export
     * afterwards.
     */
    private static void showDurationLimitDialog(Activity activity) {
        IapManager3.getInstance().launchVipPage(activity, IapLevelNames.getPlatinumName(), IapProductType.DURATION_LIMIT.getId(), "export duration limit", -1);
    }

    /**
     * Returns -1 whenever HD is ad-unlockable. Otherwise option 1 maps to the 720HD code only when
     * enableVip is false (callers pass the 720-free setting), options 2, 5 and 6 map to the
     * 1080HD, 2K and 4K codes, and any other option, including gif 4, gives -1.
     */
    public static int getVipProductCode(int i, boolean enableVip) {
        int i2 = -1;
        if (IapServiceHolder.getAssetsService().isAdUnlockable(IapProductType.HD.getId())) {
            return -1;
        }
        if (i == 1) {
            if (!enableVip) {
                i2 = VipCode.VIP_720HD.code;
            }
        } else if (i == 2) {
            i2 = VipCode.VIP_1080HD.code;
        } else if (i == 5) {
            i2 = VipCode.VIP_2K.code;
        } else if (i == 6) {
            i2 = VipCode.VIP_4K.code;
        }
        return i2;
    }

    // Offers to turn on hardware encoding before exporting
    private static void showHwEncodeDialog(FragmentActivity activity, ExportActIntentModel model,
                                           ProjectManagerBase projectMgr, boolean requireWatermark, boolean enableVip,
                                           IExportTpyeChoose choose) {
        // Shown only for a live activity. Confirm turns hardware encoding on and reruns
        // checkAndExport, which then passes the encoding check. Cancel, labelled as continue,
        // launches the export at type 0 straight away and skips the resolution and VIP steps.
        // Toggle and close do nothing.
        if (activity != null && !activity.isFinishing()) {
            String tip = activity.getString(R.string.xiaoying_str_publish_export_hw_enable_tip);
            String openText = activity.getString(R.string.xiaoying_str_open_right_now);
            String continueText = activity.getString(R.string.xiaoying_str_publish_export_hw_enable_continue_op);
            new XYCommonDialog.CommonDialogBuilder(activity).setDialogType(4).setButtonType(1).setContentText(tip)
                    .setNegativeText(continueText).setPositiveText(openText)
                    .setListener(new ActionListener() {
                @Override
                public void onConfirm() {
                    EngineAudioConfig.setHwEncodeEnabled(true);
                    checkAndExport(activity, model, projectMgr, requireWatermark, enableVip, choose);
                }

                @Override
                public void onCancel() {
                    launchExport(activity, model, 0, null);
                }

                @Override
                public void onToggled(boolean checked) {}

                @Override
                public void onCloseClick() {}
            }).build().showAsync();
        }
    }

    /**
     * A null project counts as exported. Otherwise the result is true only when the project is
     * unmodified and its export file exists; unlike needsReexport, resolutions are not compared.
     */
    public static boolean isProjectExported(DataItemProject dataItemProject) {
        if (dataItemProject == null) {
            return true;
        }
        String path = dataItemProject.strPrjExportURL;
        if (dataItemProject.isProjectModified() || !FileUtils.isFileExisted(path)) {
            return false;
        }
        return true;
    }

    private static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Only a successful (RESULT_OK) gif editor result is handled. Anything else returns
        // false for the caller to handle.
        if (requestCode == 8448 && resultCode == Activity.RESULT_OK) {
            // A fresh model is built because the gif editor result carries none. The magic code
            // comes from the intent that started the current activity, 0 when absent. Type 3 marks
            // a gif export, and the gif parameters come from the result extras, which must be
            // present.
            ExportActIntentModel exportActIntentModel = new ExportActIntentModel();
            exportActIntentModel.activityID = null;
            exportActIntentModel.isFromSocial = false;
            exportActIntentModel.magicCode = activity.getIntent().getLongExtra("IntentMagicCode", 0);
            launchExport(activity, exportActIntentModel, 3, (GifExpModel) intent.getExtras().getParcelable("gif_params"));
            ExportBehaviorLog.logExportType(activity, "gif");
            return true;
        }
        return false;
    }
}
