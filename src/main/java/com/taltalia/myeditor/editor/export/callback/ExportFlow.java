/*
 * Drives an editor export request through duration, hardware-encoding, purchase and VIP gates
 * until an export page opens or a VIP, reward-ad or GIF-editor screen takes over.
 * handleExportClick enters checkVipAndExport, which shows an encoder tip, a resolution menu, or
 * goes straight to a VIP check. A chosen menu type passes a purchase check, then
 * exportIfConfirmedVip and exportByResolution, and reaches exportVideo. exportVideo either
 * launches a VIP page with request 5000 or hands an internal resolution code to an
 * IExportTpyeChoose callback that starts the export activity. GIF exports detour through a GIF
 * editor with request 8448, and onActivityResult resumes both detours. The steps share static
 * state: the last model and code, the ExportState fields, and the reward flags in Constants.
 */
package com.taltalia.myeditor.editor.export.callback;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.device.info.DeviceInfo2;
import com.taltalia.mobile.engine.base.util.EncTypeResolver;
import com.taltalia.mobile.engine.config.EngineAudioConfig;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectJson;
import com.taltalia.mobile.engine.project.export.ExportSizeEstimator;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;
import com.taltalia.myeditor.app.ActivityTracker;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.editor.advance.AdvanceEditorGif;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.export.ExportBehavior;
import com.taltalia.myeditor.editor.export.ExportMenuDialog;
import com.taltalia.myeditor.editor.export.ExportResolutionDialog;
import com.taltalia.myeditor.editor.export.HdPrivilegeShareSettings;
import com.taltalia.myeditor.editor.utils.ExportParamsFactory;
import com.taltalia.myeditor.editor.utils.ProgressSizeRunnable;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.state.ExportState;
import com.taltalia.myeditor.module.iap.business.vip.RewardAdDialog;
import com.taltalia.myeditor.module.iap.business.vip.VipExportChecker;
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.editor.export.IExportTpyeChoose;
import com.taltalia.myeditor.router.editor.export.VivaExportRouter;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.sdk.display.PositionData;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.xyui.dialog.ActionListener;
import com.taltalia.myeditor.xyui.dialog.XYCommonDialog;

import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.support.template.TemplateSupportKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Every member is static, so the two stored fields are shared by every activity that runs this
 * flow.
 */
public class ExportFlow {

    /**
     * Holds the last model and resolution code that reached exportIfConfirmedVip, so onActivityResult can
     * replay them after a VIP purchase. They are static, so a later export replaces them.
     */
    private static ExportActIntentModel lastExportModel;
    /**
     * The stored code is on the internal scale that startExportActivity receives, not the menu
     * scale, so a replay matches what a direct export would pass.
     */
    private static int lastExportType;

    /**
     * 构建导出参数
     */
    public static VideoExportParamsModel createExportParams(Context context, boolean isSlideShowSession,
                                                             DataItemProject dataItemProject, boolean qualityPriority,
                                                             int webVideo) {
        // Null comes back only for a missing project item; otherwise the project URL, duration,
        // resolution code and quality flag go to the factory, with null for one further argument.
        if (null == dataItemProject) return null;
        return ExportParamsFactory.buildExportParams(context, isSlideShowSession, dataItemProject.strPrjURL, webVideo, null, qualityPriority, dataItemProject.iPrjDuration);
    }

    static void doNothingExport(FragmentActivity activity, ExportActIntentModel bundle, int exportType, GifExpModel gifParam) {
        // do nothing
    }

    /**
     * Gates run in a fixed order: project presence, duration, hardware encoding, then either the
     * resolution menu or a direct VIP check.
     */
    private static void checkVipAndExport(final FragmentActivity activity, final ExportActIntentModel model,
            final DataItemProject projectItem, final EngineProject project, final boolean isSlideShowSession,
            final boolean hasHardwareEncoder, final IExportTpyeChoose callback, final IEditorService.VipCheckCallback mVipCheckCallbackAdapter) {
        // Without a project item the flow stops with no dialog.
        if (projectItem == null) return;
        // Duration is checked first, so an over-long project never reaches the encoder tip, the
        // menu or the VIP check; the duration-limit VIP page opens instead.
        if (NavigatorAdapter.isDurationExceeded(activity, projectItem, hasHardwareEncoder, false)) {
            showDurationLimitVip(activity);
            return;
        }
        boolean hwEncodeEnabled = EngineAudioConfig.isHwEncodeEnabled();
        List<Integer> vipFuncs;
        // A caller-supplied adapter replaces the VIP functions that would otherwise be scanned
        // from the storyboard; exportIfConfirmedVip repeats the same choice.
        if (mVipCheckCallbackAdapter == null) {
            vipFuncs = ProgressSizeRunnable.collectVipFuncs(project.getStoryboard());
        } else {
            vipFuncs = mVipCheckCallbackAdapter.getVipFuncs();
        }
        // With hardware encoding off, the flow pauses at a tip dialog, and nothing below runs on
        // this call.
        if (!hwEncodeEnabled) {
            showHwEncodeTip(activity, model, projectItem, project, isSlideShowSession, hasHardwareEncoder, callback, mVipCheckCallbackAdapter, vipFuncs);
            return;
        }
        // Either HD unlock flag sends the user to the resolution menu, and so does a slideshow
        // session.
        boolean isJapanUserDevice = NavigatorAdapter.isHdExportUnlocked() || NavigatorAdapter.isHdExportConfigured();
        boolean hd720Supported = NavigatorAdapter.isSw720Enabled();
        // The software-720 show event is logged whether or not a menu follows; when software 720
        // is on, the menu's 720 IAP and pro flags are forced off.
        if (hd720Supported) {
            HashMap<String, String> eventMap = new HashMap<String, String>();
            UserBehaviorLog.onKVEvent(activity, "Event_SW_720_SHOW", eventMap);
        }
        if (isJapanUserDevice || isSlideShowSession) {
            // The slideshow flag becomes showHD3000, which controls the 1080 row, and showHD4000
            // is true. When no menu appears, the listener therefore receives option 0 with
            // needShowDialog true.
            showExportDialog(activity, isJapanUserDevice, isSlideShowSession, true, !hd720Supported && NavigatorAdapter.isSw720ProEnabled(), new ExportMenuDialog.OptionListener() {
                @Override
                public void onOptionSelected(int exportType, boolean needShowDialog) {
                    // needShowDialog is ignored, and the slideshow flag comes from the model
                    // rather than isSlideShowSession; the chosen type still passes the purchase
                    // check before exportIfConfirmedVip.
                    exportWithEyefulInfo(activity, project, model != null && model.isSlideshowVideo, projectItem, model, exportType, callback, mVipCheckCallbackAdapter);
                }
            });
            return;
        }
        // Plain sessions skip the menu and export type 0 after the VIP check of the storyboard's
        // functions and template ids; the null second runnable means no ad alternative is offered.
        VipExportChecker.checkVipExport(activity, vipFuncs,
                ProgressSizeRunnable.collectVipTtids(project.getStoryboard(), vipFuncs),
        new Runnable() { // VipCallback
            @Override
            public void run() {
                int webVideo = 0;
                // model must be non-null on this path because its slideshow flag is read directly.
                VideoExportParamsModel videoExportParamsModel = createExportParams(activity, model.isSlideshowVideo, projectItem, true, webVideo);
                // Passing true as isNoBackground makes shouldExportProject return false, so the
                // callback always receives false here.
                boolean z = shouldExportProject(projectItem, videoExportParamsModel, true, webVideo, true);
                callback.onExportTypeChoose(webVideo, z);
            }
        }, null);
    }

    static void exportByDefaults(final FragmentActivity activity, final boolean isSlideShowSession, final DataItemProject projectItem,
            final int idx, final IExportTpyeChoose callback, List<Integer> vipFuncs, List<String> vipTtids, String bgTTid) {
        // The flag read here decides in exportByResolution whether menu type 1 (720p) needs VIP;
        // this method is the success path of the VIP check in exportIfConfirmedVip.
        boolean dpi4KAvailable = AppConfig.getInstance().isFree720pExport();
        exportByResolution(activity, isSlideShowSession, projectItem, idx, callback, dpi4KAvailable, vipFuncs, vipTtids, bgTTid);
    }

    private static void showHwEncodeTip(final FragmentActivity activity, final ExportActIntentModel model,
            final DataItemProject projectItem, final EngineProject project, final boolean isSlideShowSession,
            final boolean hasHardwareEncoder, final IExportTpyeChoose callback,
            final IEditorService.VipCheckCallback mVipCheckCallbackAdapter, final List<Integer> vipFuncs) {
        // A missing or finishing activity gets no dialog, and the export does not start.
        if (activity == null || activity.isFinishing()) return;
        String string = activity.getString(R.string.xiaoying_str_publish_export_hw_enable_tip);
        String string2 = activity.getString(R.string.xiaoying_str_open_right_now);
        final String string3 = activity.getString(R.string.xiaoying_str_publish_export_hw_enable_continue_op);
        new XYCommonDialog.CommonDialogBuilder(activity).setDialogType(4).setButtonType(1)
            .setContentText(string).setNegativeText(string3).setPositiveText(string2)
            .setListener(new ActionListener() {

                // Toggle and close do nothing, so dismissing the tip leaves the export unstarted.
                @Override
                public void onToggled(boolean result) {
                }

                @Override
                public void onCloseClick() {
                }

                @Override
                public void onConfirm() {
                    // The global setting is switched on before checkVipAndExport is re-entered,
                    // and that method then applies all of its own gates again after this VIP
                    // check.
                    EngineAudioConfig.setHwEncodeEnabled(true);
                    VipExportChecker.checkVipExport(activity, vipFuncs, ProgressSizeRunnable.collectVipTtids(project.getStoryboard(), vipFuncs), new Runnable() {
                        @Override
                        public void run() {
                            checkVipAndExport(activity, model, projectItem, project, isSlideShowSession, hasHardwareEncoder, callback, mVipCheckCallbackAdapter);
                        }
                    }, null);
                }

                @Override
                public void onCancel() {
                    // export without hardware encoding once the eyeful purchase check passes
                    EyefulPurchaseCheck.INSTANCE.checkExportPayment(activity, project.getProjectTitle() + File.separator + "eyeful_info.txt",
                            collectResourcePaths(project), paid -> {
                        if (paid) {
                            // Only a paid result continues; the page opens at type 0 with no GIF
                            // params, bypassing the resolution menu and the callback.
                            VipExportChecker.checkVipExport(activity, vipFuncs, ProgressSizeRunnable.collectVipTtids(project.getStoryboard(), vipFuncs),
                                    () -> startExportActivity(activity, model, 0, null), null);
                        }
                    });
                }
            }).build().showAsync();
    }

    /**
     * The "continue without hardware encoding" branch of showHwEncodeTip once the eyeful purchase
     * check reports back (ExportWithListAction): when paid, the VIP check of the storyboard's VIP
     * functions, then the export page at type 0.
     */
    static void exportWithList(final FragmentActivity activity, List<Integer> vipFuncs, EngineProject project,
            final ExportActIntentModel model, boolean paid) {
        // An unpaid result ends the flow without any message.
        if (paid) {
            VipExportChecker.checkVipExport(activity, vipFuncs, ProgressSizeRunnable.collectVipTtids(project.getStoryboard(), vipFuncs),
                    () -> startExportActivity(activity, model, 0, null), null);
        }
    }

    public static void handleExportClick(FragmentActivity activity, final ExportActIntentModel model,
            final DataItemProject projectItem, EngineProject project, boolean isCrop, boolean useHwEncoder,
            final IEditorService.VipCheckCallback mVipCheckCallbackAdapter) {
        // A missing project item is only logged. In the call below, useHwEncoder becomes the
        // session flag and isCrop becomes the encoder flag.
        if (projectItem == null) {
            logDebug("handleExportClick", "projectDataItem is null");
            return;
        }
        // the two flags are handed on in swapped order
        exportWithChoice(activity, model, projectItem, project, useHwEncoder, isCrop, mVipCheckCallbackAdapter);
    }

    private static void exportWithEyefulInfo(FragmentActivity activity, EngineProject project,
            boolean isSlideShowSession, DataItemProject projectItem, ExportActIntentModel model,
            int exportType, IExportTpyeChoose callback, IEditorService.VipCheckCallback mVipCheckCallbackAdapter) {
        // The purchase check receives the project's clip, background and audio paths, together
        // with a marker path built from the project title and eyeful_info.txt.
        List<String> resourcePaths = collectResourcePaths(project);
        // The parameters are copied into final locals so the lambda below can capture them.
        final FragmentActivity fragmentActivity = activity;
        final EngineProject engineProject = project;
        final boolean overSeaDesign = isSlideShowSession;
        final DataItemProject dataItemProject = projectItem;
        final ExportActIntentModel actIntentModel = model;
        final int resolution = exportType;
        final IExportTpyeChoose exportTpyeChoose = callback;
        final IEditorService.VipCheckCallback checkCallback = mVipCheckCallbackAdapter;
        EyefulPurchaseCheck.INSTANCE.checkExportPayment(activity, project.getProjectTitle() + File.separator + "eyeful_info.txt", resourcePaths, paid -> {
            // An unpaid result drops the chosen type silently; only a paid result reaches
            // exportIfConfirmedVip.
            if (paid) {
                exportIfConfirmedVip(fragmentActivity, overSeaDesign, dataItemProject, actIntentModel, engineProject, resolution, exportTpyeChoose, checkCallback);
            }
        });
    }

    /**
     * Reached with a menu type after the purchase check; it decides between the VIP route and a
     * free export.
     */
    static void exportIfConfirmedVip(final FragmentActivity activity, final boolean isSlideShowSession,
            final DataItemProject projectItem, final ExportActIntentModel model, EngineProject project,
            final int exportType, final IExportTpyeChoose callback,
            IEditorService.VipCheckCallback mVipCheckCallbackAdapter) {
        // These values are stored before the null-project return, so a later VIP result can replay
        // this model even when this call exits early.
        lastExportModel = model;
        // Example: menu 6 (UHD) is stored as 5 and menu 5 (QHD) as 4, matching exportByResolution;
        // every other code, including 4 for GIF, is kept unchanged.
        lastExportType = exportType == 5 ? 4 : exportType == 6 ? 5 : exportType;
        if (project == null) return;
        final List<Integer> vipFuncs;
        if (mVipCheckCallbackAdapter == null) {
            vipFuncs = ProgressSizeRunnable.collectVipFuncs(project.getStoryboard());
        } else {
            vipFuncs = mVipCheckCallbackAdapter.getVipFuncs();
        }
        // Each VIP function contributes its template ids, so vipTtids reflects only the functions
        // found before any resolution code is added.
        final List<String> vipTtids = new ArrayList<String>();
        for (Integer intValue : vipFuncs) {
            vipTtids.addAll(ProgressSizeRunnable.getVipTtids(project, intValue.intValue()));
        }
        // The background template id travels to the GIF editor or to reportBgPicShare after a
        // non-VIP export.
        final String bgTTid = TemplateIdUtil.getTtid(project.getEffectModel().getBgModel().getBgTemplatePath());
        // The VIP route applies when the project uses VIP functions and the type is not GIF (4),
        // or when the resolution itself is a VIP one. A GIF export with VIP functions takes the
        // free branch and carries them to the GIF editor as extras.
        if ((!vipFuncs.isEmpty() && exportType != 4) || NavigatorAdapter.isVipResolution(exportType)) {
            // Example: menu 2 without an HD purchase appends the 1080 code to vipFuncs itself, so
            // the checker and exportByDefaults both see it; -1 means nothing is added.
            int vipCode = getVipCodeForResolution(exportType, AppConfig.getInstance().isFree720pExport());
            if (vipCode > 0) {
                vipFuncs.add(Integer.valueOf(vipCode));
            }
            // Preloading ad position 51 prepares the reward ad that exportAfterAd later checks
            // for.
            if (EditorConfig.getInstance().isExportAdPreload()) {
                AdRouter2.getInstance().preloadAd(activity, 51);
            }
            VipExportChecker.checkVipExport(activity, vipFuncs, vipTtids,
            new Runnable() { // VipCallback
                @Override
                public void run() {
                    // On success the same exportByResolution path as the free branch runs, with
                    // the enlarged vipFuncs.
                    exportByDefaults(activity, isSlideShowSession, projectItem, exportType, callback, vipFuncs, vipTtids, bgTTid);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    // The second runnable is the ad route, which opens the reward dialog only when
                    // position 51 has an ad.
                    exportAfterAd(activity, model, exportType);
                }
            });
            return;
        }
        // This branch marks the export as free, and this class never clears the flag.
        ExportState.isFreeExport = true;
        boolean dpi4KAvailable = AppConfig.getInstance().isFree720pExport();
        exportByResolution(activity, isSlideShowSession, projectItem, exportType, callback, dpi4KAvailable, vipFuncs, vipTtids, bgTTid);
    }

    private static void exportWithChoice(FragmentActivity activity, ExportActIntentModel model,
            DataItemProject projectItem, EngineProject project, boolean isSlideShowSession,
            boolean hasHardwareEncoder, IEditorService.VipCheckCallback mVipCheckCallbackAdapter) {
        final FragmentActivity fragmentActivity = activity;
        final ExportActIntentModel exportActIntentModel = model;
        // The callback ignores its boolean, opens the export page with the chosen type and
        // finishes the current activity.
        IExportTpyeChoose exportTpyeChoose = new IExportTpyeChoose() {
            @Override
            public void onExportTypeChoose(int type, boolean hasHardwareEncoder) {
                startExportActivity(fragmentActivity, exportActIntentModel, type, null);
            }
        };
        checkVipAndExport(activity, model, projectItem, project, isSlideShowSession, hasHardwareEncoder, exportTpyeChoose, mVipCheckCallbackAdapter);
    }

    static void exportAfterAd(FragmentActivity activity, ExportActIntentModel param, int exportType) {
        // Without an ad available at position 51, the ad route does nothing and the export stays
        // unstarted.
        if (AdRouter2.getInstance().isAdAvailable(51)) {
            showGifExportDialog(activity, param, exportType, null);
        }
    }

    /**
     * Returns true only for a successful GIF-editor result; the VIP results show toasts and return
     * false.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 8448 is the request code exportByResolution uses for the GIF editor. A success builds a
        // fresh model, taking the project URL from the result and the magic code from this
        // activity's intent, with 0 when absent.
        if (requestCode == 8448 && FragmentActivity.RESULT_OK == resultCode) {
            ExportActIntentModel param = new ExportActIntentModel();
            param.activityID = null;
            param.isFromSocial = false;
            param.prjUrl = data.getExtras().getString("new_editor_prj_url");
            param.magicCode = activity.getIntent().getLongExtra("IntentMagicCode", 0L);
            // Type 3 is the GIF export code, which isExportNeeded never treats as reusable.
            startExportActivity(activity, param, 3, (GifExpModel) data.getExtras().getParcelable("gif_params"));
            ExportBehavior.recordExportType(activity, "gif");
            return true;
        } else if (requestCode == 5000 && Activity.RESULT_OK == resultCode) {
            if (data == null) {
                return false;
            }
            String vipName = data.getStringExtra("name");
            // A vip_export result goes straight to export by replaying the stored model and code,
            // yet the method still returns false.
            if (data.getBooleanExtra("vip_export", false)) {
                ToastUtils.show(activity, R.string.xiaoying_str_vip_apply_and_export, 1);
                // Replays the model and resolution code stored by the last exportIfConfirmedVip call.
                if (lastExportModel != null) startExportActivity(activity, lastExportModel, lastExportType, null);
                return false;
            }
            // An empty or missing name gives the generic applied-to-all toast; otherwise the name
            // fills the one-feature message.
            String toastMessage = TextUtils.isEmpty(vipName) ? activity.getString(R.string.xiaoying_str_vip_apply_all) : activity.getString(R.string.xiaoying_str_vip_apply_one, new Object[]{vipName});
            ToastUtils.show(activity, toastMessage, 1);
            return false;
        } else if (requestCode == 4999 && Activity.RESULT_OK == resultCode) {
            if (data == null) {
                return false;
            }
            String vipName = data.getStringExtra("name");
            if (data.getBooleanExtra("vip_export", false)) {
                ToastUtils.show(activity, R.string.xiaoying_str_vip_apply_and_export, 1);
                if (lastExportModel != null) startExportActivity(activity, lastExportModel, lastExportType, null);
                return false;
            }
            String toastMessage = TextUtils.isEmpty(vipName) ? activity.getString(R.string.xiaoying_str_vip_apply_all) : String.format(activity.getString(R.string.xiaoying_str_vip_apply_one), new Object[]{vipName});
            ToastUtils.show(activity, toastMessage, 1);
            return false;
        } else {
            return false;
        }
    }

    private static void reportBgPicShare(String bgTTid) {
        // Only a non-empty background template id produces the share event.
        if (!TextUtils.isEmpty(bgTTid)) {
            HashMap<String, String> reportMap = new HashMap<String, String>();
            reportMap.put("ttid", bgTTid);
            UserBehaviorLog.onKVEvent("Share_Export_Template_BGPic", reportMap);
        }
    }

    /**
     * z is the session flag, z2 the free-720p switch, list and list2 the VIP functions and
     * template ids, and videoID the background template id.
     */
    private static void exportByResolution(Activity activity, boolean z, DataItemProject dataItemProject, int i, IExportTpyeChoose iExportTpyeChoose, boolean z2, List<Integer> list, List<String> list2, String videoID) {
        // A non-zero theme id parsed from the project's extra data is recorded as exported before
        // the resolution is decided, so it is recorded even when a VIP page follows.
        long parseLong = ProjectJson.parseThemeId(dataItemProject.strExtra);
        if (parseLong != 0) {
            TemplateSupportKt.recordExportedAsync(String.valueOf(parseLong));
        }
        int i2;
        boolean needVip;
        String resolution;
        // Each menu code maps to an internal code, a VIP need and an analytics label. Menu 1 gives
        // 720p, needing VIP only when free 720p is off. Menu 2 gives 1080P, 5 becomes 4 (QHD) and
        // 6 becomes 5 (UHD). Any other code except 4 falls to 480p as code 0 without VIP.
        if (i == 1) {
            i2 = 1;
            needVip = !z2;
            resolution = "720p";
        } else if (i == 2) {
            i2 = 2;
            needVip = true;
            resolution = "1080P";
        } else if (i == 5) {
            i2 = 4;
            needVip = true;
            resolution = "QHD";
        } else if (i == 6) {
            i2 = 5;
            needVip = true;
            resolution = "UHD";
        } else {
            // Type 4 leaves the video path. The GIF editor starts for result 8448 with the project
            // and its URL, plus the functions, template ids and background id when present;
            // onActivityResult then opens the export page as type 3.
            if (i == 4) {
                ExportBehavior.recordGifExport(activity, null);
                Intent intent = new Intent(activity, AdvanceEditorGif.class);
                intent.putExtra("bundle_key_prjdata", dataItemProject);
                intent.putExtra("new_editor_prj_url", dataItemProject.strPrjURL);
                // An empty function list is not attached, but an empty template-id list is.
                if (!(list == null || list.isEmpty())) {
                    intent.putIntegerArrayListExtra("vip_funcs", (ArrayList) list);
                }
                if (list2 != null) {
                    intent.putStringArrayListExtra("vip_ttid", (ArrayList) list2);
                }
                if (videoID != null) {
                    intent.putExtra("bgTTid", videoID);
                }
                activity.startActivityForResult(intent, 8448);
                return;
            }
            i2 = 0;
            needVip = false;
            resolution = "480p";
        }
        // qualityPriority and isNoBackground are both true here, so the flag exportVideo hands to
        // the callback is false for every resolution.
        exportVideo(activity, z, dataItemProject, true, resolution, i2, needVip, true, iExportTpyeChoose, list, list2, videoID);
    }

    public static void exportVideo(Activity activity, boolean isSlideShowSession, DataItemProject dataItemProject, boolean qualityPriority, String str, int i, boolean z2, boolean isNoBackground, IExportTpyeChoose iExportTpyeChoose, List<Integer> list, List<String> list2, String videoID) {
        // hdTrial is 1 only when the HD trial is both enabled and available, and any trial lets HD
        // exports through without the VIP page.
        int hdTrial = VipExportChecker.isHdTrialEnabled() && VipExportChecker.isHdTrialAvailable() ? 1 : 0;
        ExportBehavior.recordExportType(activity, str);
        // The export check runs before the VIP decision, so the params are built even when a VIP
        // page opens instead.
        boolean z3 = shouldExportProject(dataItemProject, createExportParams(activity, isSlideShowSession, dataItemProject, qualityPriority, i), qualityPriority, i, isNoBackground);
        boolean sw720Enabled = NavigatorAdapter.isSw720Enabled();
        // The VIP page opens only when the resolution needs VIP, no trial applies, the code counts
        // as HD, the device is not in HD beta and software 720 is off. Example: menu 2 arrives as
        // i=2 with needVip true, so without a trial or beta the 1080 page opens.
        if (z2 && hdTrial == 0 && NavigatorAdapter.isHdResolution(i) && !DeviceInfo2.isHdBeta() && !sw720Enabled) {
            ExportBehavior.recordHdPrivilege(activity, HdPrivilegeShareSettings.getPrivilegeState());
            ExportBehavior.recordHdVipShow(activity, String.valueOf(VipFuncCache.getFuncType(IapProductType.HD_720p.getId())), String.valueOf(AppConfig.getInstance().isFree720pExport()));
            // The IAP source label is 2k for code 4, 4k for code 5, and a generic HD label for the
            // other codes.
            String str2 = i == 4 ? "2k" : i == 5 ? "4k" : "HD export";
            VipCode vipCode;
            // Codes 1, 2, 4 and 5 each set the dialog title and source type (14 to 17) and add
            // their VIP code to list, so list must be non-null here.
            if (i == 1) {
                ExportState.vipTitle = VipItemBuilder.buildDialogItem(activity, 14).title;
                ExportState.setFromType(14);
                vipCode = VipCode.VIP_720HD;
                list.add(Integer.valueOf(vipCode.code));
            } else if (i == 2) {
                ExportState.vipTitle = VipItemBuilder.buildDialogItem(activity, 15).title;
                ExportState.setFromType(15);
                vipCode = VipCode.VIP_1080HD;
                list.add(Integer.valueOf(vipCode.code));
            } else if (i == 4) {
                ExportState.vipTitle = VipItemBuilder.buildDialogItem(activity, 16).title;
                ExportState.setFromType(16);
                vipCode = VipCode.VIP_2K;
                list.add(Integer.valueOf(vipCode.code));
            } else if (i == 5) {
                ExportState.vipTitle = VipItemBuilder.buildDialogItem(activity, 17).title;
                ExportState.setFromType(17);
                vipCode = VipCode.VIP_4K;
                list.add(Integer.valueOf(vipCode.code));
            }
            // Request code 5000 routes the purchase result back to onActivityResult, which can
            // replay the last stored export.
            IapManager3.getInstance().recordFunctionsAndLaunch(activity, list, list2, str2, 5000);
            return;
        }
        // A non-VIP export hands the internal code and the export flag to the caller's callback,
        // then reports the background template.
        iExportTpyeChoose.onExportTypeChoose(i, z3);
        reportBgPicShare(videoID);
    }

    public static void showExportDialog(Activity activity, boolean isJapan, boolean showHD3000, boolean showHD4000, boolean showHD720, ExportMenuDialog.OptionListener optionListener) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                // Restricted builds hide both the 720 and 1080 rows, and the 720 row also needs
                // isJapan and device 720 support.
                boolean showtd720 = isJapan && DeviceInfo2.isHd720Supported() && !VersionInfo.getInstance().isRestrictedBuild();
                boolean showtd1080 = showHD3000 && !VersionInfo.getInstance().isRestrictedBuild();
                // When neither isJapan nor either row applies, no dialog appears and the listener
                // is called at once with option 0.
                if (isJapan || showtd720 || showtd1080) {
                    boolean isHD2KSupport = DeviceInfo2.isHD2KSupport();
                    boolean isHD4KSupport = DeviceInfo2.isHD4KSupport();
                    try {
                        // The seven visible flags keep the first entry shown and the fourth
                        // hidden; the last two follow 2K and 4K device support. Failures in the
                        // cast or show are dropped, so a dialog that cannot be shown delivers no
                        // option.
                        new ExportResolutionDialog((FragmentActivity) activity).setIapFlag(showHD720).setProFlag(showHD720).setVisibleFlags(new boolean[]{true, isJapan, showtd720, false, showtd1080, isHD2KSupport, isHD4KSupport}).setClickListener(optionListener).show();
                    } catch (Exception e) {
                    }
                    // Analytics are logged after the show attempt, even when it failed.
                    if (DeviceInfo2.isHdBeta()) {
                        EditorAnalytics.logEvent(activity, "HD_Export_Dialog_Show_Beta");
                    } else {
                        EditorAnalytics.logHdDialogShow(activity, isJapan, showtd1080, showHD4000);
                    }
                } else if (optionListener != null) {
                    optionListener.onOptionSelected(0, showHD4000);
                }
            }
        }
    }

    private static void showGifExportDialog(FragmentActivity activity, final ExportActIntentModel param, final int webVideo, final GifExpModel outSize) {
        // A reward-ad dialog is shown, and a rewarded result exports with the given type and GIF
        // params.
        RewardAdDialog dialog = new RewardAdDialog(activity);
        dialog.setOnRewardListener((adPositionInfoParam, rewarded) -> onRewardedExport(param, activity, webVideo, outSize, adPositionInfoParam, rewarded));
        dialog.show();
    }

    private static void onRewardedExport(ExportActIntentModel model, FragmentActivity activity, int webVideo, GifExpModel gifParam, AdPositionInfoParam adPositionInfoParam, boolean z) {
        // Only a rewarded result continues. The ad position is released, the top tracked activity
        // is finished and the reward flags in Constants are set from the project URL, all before
        // the export page opens.
        if (z) {
            AdRouter2.getInstance().releasePosition(51);
            ((Activity) ActivityTracker.getInstance().getTopActivityRef().get()).finish();
            Constants.rewardVideoExportPrjUrl = model.prjUrl;
            Constants.isRewardVideoExport = true;
            ExportActIntentModel exportActIntentModel = model;
            startExportActivity(activity, exportActIntentModel, webVideo, gifParam);
        }
    }

    private static boolean isExportNeeded(DataItemProject dataItemProject, VideoExportParamsModel videoExportParamsModel, int exportType) {
        // Type 3 (GIF) and any missing input always count as needing export.
        if (dataItemProject != null && videoExportParamsModel != null && exportType != 3) {
            String exportUrl = dataItemProject.strPrjExportURL;
            // A reusable export requires an unmodified project and an existing file at the
            // recorded export URL.
            if (!dataItemProject.isProjectModified() && FileUtils.isFileExisted(exportUrl)) {
                // Example: a file decoded as 1280x720 with an estimate of 1280x720 needs no new
                // export, while a 1920x1080 estimate or a null estimate does.
                VeMSize veMSize = EncTypeResolver.getVideoSize(exportUrl);
                VeMSize exportSize = ExportSizeEstimator.getExportSize(videoExportParamsModel);
                // an unchanged project already exported at this size needs no new export
                if (exportSize != null && exportSize.width == veMSize.width && exportSize.height == veMSize.height) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean shouldExportProject(DataItemProject dataItemProject, VideoExportParamsModel videoExportParamsModel, boolean z, int i, boolean isNoBackground) {
        // The bitrate scale follows the code: 1 uses the 720 scale, 2 the 1080 scale and other
        // codes the default. The params must be non-null whenever the project item is.
        if (dataItemProject != null) {
            float bitrateScale = EditorProjectManager.getInstance().defaultBitrateScale;
            if (i == 1) {
                bitrateScale = EditorProjectManager.getInstance().bitrateScale720;
            } else if (i == 2) {
                bitrateScale = EditorProjectManager.getInstance().bitrateScale1080;
            }
            videoExportParamsModel.videoBitrateScales = bitrateScale;
        }
        // The result is true only when isNoBackground is false, an earlier export of matching size
        // exists and a watermark is required; every other case gives false.
        return !(isNoBackground || isExportNeeded(dataItemProject, videoExportParamsModel, i) || !isWatermarkRequired(dataItemProject, z));
    }

    private static boolean isWatermarkRequired(DataItemProject dataItemProject, boolean hasHardwareEncoder) {
        boolean hasWaterMark = false;
        // A null project needs no watermark, while a true second flag (shouldExportProject's z)
        // always needs one.
        if (dataItemProject == null) return false;
        if (hasHardwareEncoder) return true;
        // Outside China a watermark is always required.
        if (!AppStateModel.getInstance().isInChina()) {
            hasWaterMark = true;
        } else {
            // In China the decision combines three inputs: whether the watermark product is
            // ad-unlockable, the watermark config, and a per-project value stored under water_mark
            // plus the project URL, read as -1 when absent.
            boolean g = IapServiceHolder.getAssetsService().isAdUnlockable(IapProductType.WATER_MARK.getId());
            boolean gBAddWatermark = EditorConfigManager.isWaterMarkEnabled();
            long lWaterMark = UtilsPrefs.with(VivaBaseApplication.getInstance(), "viva_biz_app", true).readLong("water_mark" + dataItemProject.strPrjURL, -1L);
            boolean isShowWaterMark = PositionData.shouldAddWaterMark(lWaterMark);
            // Example: unlockable with a stored 0 requires a watermark regardless of config. Not
            // unlockable requires one whenever shouldAddWaterMark accepts the stored value.
            // Unlockable with any other value needs both the config and shouldAddWaterMark.
            if (g && gBAddWatermark && isShowWaterMark || ((!g && isShowWaterMark) || (g && lWaterMark == 0))) {
                hasWaterMark = true;
            }
        }
        return hasWaterMark;
    }

    private static List<ClipModelV2> getClipModels(EngineProject engineProject) {
        // Only a scene clip at index 0 is expanded; any other first clip gives an empty list.
        QStoryboard storyboard = engineProject.getStoryboard();
        List<ClipModelV2> clipModels = new ArrayList();
        if (storyboard.getClip(0) instanceof QSceneClip) {
            QSceneClip sceneClip = (QSceneClip) storyboard.getClip(0);
            int elementCount = sceneClip.getElementCount();
            // Each scene element is loaded into a fresh storyboard, and its first clip becomes a
            // clip model built against the outer storyboard.
            for (int i = 0; i < elementCount; i++) {
                QStoryboard storyboard2 = new QStoryboard();
                sceneClip.getElementSource(i, storyboard2);
                clipModels.add(ClipModelFactory.createClipModel(storyboard, storyboard2.getClip(0), 0));
            }
        }
        return clipModels;
    }

    static List<String> collectResourcePaths(EngineProject project) {
        // Timeline clips are cloned, and a null clone result becomes an empty list so that scene
        // clips can still be added.
        List<ClipModelV2> tempList = ClipModelV2.cloneClipModelLists(project.getTimelineModel().getClipList());
        if (tempList == null) {
            tempList = new ArrayList();
        }
        tempList.addAll(getClipModels(project));
        List<String> paths = new ArrayList();
        Set<String> backgroundPaths = new HashSet();
        for (ClipModelV2 clipModelV2 : tempList) {
            // Clips without a file path contribute neither a path nor a background.
            if (!TextUtils.isEmpty(clipModelV2.getClipFilePath())) {
                paths.add(clipModelV2.getClipFilePath());
                // Backgrounds go into a set, so a background shared by several clips is listed
                // once, after all clip paths and in the set's iteration order.
                backgroundPaths.add(clipModelV2.getClipImgBgPath());
            }
        }
        paths.addAll(backgroundPaths);
        // Audio effects from groups 20 and 50 follow, in that order, and a null list from either
        // group is skipped.
        List<EffectDataModel> audiosTobeCopied = EffectDataModel.cloneEffectDataLists(project.getAudioModel().getEffectList(20));
        if (audiosTobeCopied != null) {
            for (EffectDataModel effDataModel : audiosTobeCopied) {
                paths.add(effDataModel.getEffectPath());
            }
        }
        audiosTobeCopied = EffectDataModel.cloneEffectDataLists(project.getAudioModel().getEffectList(50));
        if (audiosTobeCopied != null) {
            for (EffectDataModel effDataModel2 : audiosTobeCopied) {
                paths.add(effDataModel2.getEffectPath());
            }
        }
        return paths;
    }

    static void startExportActivity(Activity activity, ExportActIntentModel param, int exportType, GifExpModel gifParam) {
        // The type is written into the model before routing, so a replayed or reused model carries
        // the last type set.
        param.exportType = exportType;
        VivaExportRouter.gotoExportActivity(activity, param, gifParam);
        // The calling activity is finished right after the route call, so callers cannot use it
        // afterwards.
        activity.finish();
    }

    public static int getVipCodeForResolution(int webVideo, boolean z) {
        // An unlocked HD product returns -1 before the resolution is examined, so nothing is added
        // to the VIP list.
        boolean hdPurchased = IapServiceHolder.getAssetsService().isAdUnlockable(IapProductType.HD.getId());
        if (hdPurchased) {
            return -1;
        }
        VipCode vipCode;
        // This takes menu codes (5, 6), unlike exportVideo's internal codes (4, 5). Example: 6
        // gives the 4K code, 1 gives the 720 code only when free 720p is off, and 0 or 4 gives -1.
        if (webVideo == 1 && !z) {
            vipCode = VipCode.VIP_720HD;
        } else if (webVideo == 2) {
            vipCode = VipCode.VIP_1080HD;
        } else if (webVideo == 5) {
            vipCode = VipCode.VIP_2K;
        } else if (webVideo == 6) {
            vipCode = VipCode.VIP_4K;
        } else {
            return -1;
        }
        return vipCode.code;
    }

    private static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    private static void showDurationLimitVip(Activity activity) {
        // The title and source type 10 are set in the shared ExportState before the page opens, as
        // the HD VIP path does with its own values.
        ExportState.vipTitle = activity.getString(R.string.xiaoying_str_vip_apply_duration_limit);
        ExportState.setFromType(10);
        IapManager3.getInstance().launchVipPage(activity, IapLevelNames.getPlatinumName(), IapProductType.DURATION_LIMIT.getId(),
        "export duration limit", -1);
    }
}
