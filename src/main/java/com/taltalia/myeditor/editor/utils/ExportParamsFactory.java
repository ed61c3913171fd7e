/*
 * Builds the VideoExportParamsModel for a project export by combining caller arguments with
 * preferences, watermark purchase state, login state, project stream size and device id. The short
 * overload fills in an empty export path and derives the watermark flag, then delegates to the
 * full one. A preference can later raise the watermark flag but never lowers it. The
 * nickname-in-watermark flag is chosen from region, purchase state and the local-export flag.
 */
package com.taltalia.myeditor.editor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.util2.ClickUtils;

public class ExportParamsFactory {
    public static VideoExportParamsModel buildExportParams(Context context, boolean isSlideShow, String projectFilePath, int exportType, GifExpModel gifParam, boolean isExportLocal, int mDuration) {
        // The watermark shows unless the WATER_MARK product is purchased, and the export path
        // passed on is empty.
        return buildExportParams(context, isSlideShow, projectFilePath, exportType, gifParam, isExportLocal, mDuration, "", !IapServiceHolder.getAssetsService().isPurchased(IapProductType.WATER_MARK.getId()));
    }

    public static VideoExportParamsModel buildExportParams(Context context, boolean isSlideShow, String projectFilePath, int exportType, GifExpModel gifParam, boolean isExportLocal, int mDuration, String exportPath, boolean showWaterMark) {
        boolean showNicknameInWaterMark;
        VideoExportParamsModel exportParams = new VideoExportParamsModel();
        exportParams.isSlidePrj = isSlideShow;
        exportParams.assignedPath = exportPath;
        exportParams.mDuration = mDuration;
        exportParams.bShowWaterMark = showWaterMark;
        exportParams.prjPath = projectFilePath;
        UtilsPrefs prefs = UtilsPrefs.with(context, "viva_editor", true);
        // This preference forces the watermark on even when it was purchased away; the same prefs
        // object is read again later for the transition flag.
        if (prefs.readBoolean("key_force_show_logo_watermark", false)) {
            exportParams.bShowWaterMark = true;
        }
        exportParams.expType = 0;
        // A non-null gifParam overrides exportType with 3 and stops the path from being written
        // back to the project; otherwise exportType is used as given.
        if (gifParam != null) {
            exportParams.expType = 3;
            exportParams.gifParam = gifParam;
            exportParams.bNeedUpdatePathToPrj = false;
        } else {
            exportParams.expType = exportType;
        }
        exportParams.decodeType = FloatUtils.getDecodeType();
        exportParams.encodeType = FloatUtils.getEncodeType();
        exportParams.isSingleHW = EditorConfigManager.isSingleHwEnabled();
        // username and auid are set only for a logged-in user with a non-empty id, and username
        // also needs non-null user info, so both fields may stay unset.
        if (UserServiceProxy.isLogin()) {
            String duid = UserServiceProxy.getUserId();
            if (!TextUtils.isEmpty(duid)) {
                LoginUserInfo userInfo = UserServiceProxy.getUserInfo();
                if (userInfo != null) {
                    exportParams.username = userInfo.nickname;
                }
                exportParams.auid = duid;
            }
        }
        ProjectEntity projectEntity = ProjectManager.getInstance().getProjectItem(projectFilePath);
        // A project missing from ProjectManager gets a default-constructed VeMSize instead of its
        // stream size.
        VeMSize streamSize = projectEntity == null ? new VeMSize() : new VeMSize(projectEntity.streamWidth, projectEntity.streamHeight);
        boolean isChinaVersion = AppStateModel.getInstance().isInChina();
        boolean isAdsEnable = IapServiceHolder.getAssetsService().isPurchased(IapProductType.WATER_MARK.getId());
        // The nickname is forced on only when in China, not purchased and not local; outside
        // China, for example, it follows isCommunityEnabled, which needs both community flags
        // true.
        if (!isChinaVersion || isAdsEnable || isExportLocal) {
            showNicknameInWaterMark = isCommunityEnabled();
        } else {
            showNicknameInWaterMark = true;
        }
        exportParams.bShowNicknameInWaterMark = showNicknameInWaterMark;
        exportParams.duid = ClickUtils.getDeviceId(context);
        exportParams.mStreamSizeVe = streamSize;
        exportParams.bTransitionStatic = prefs.readBoolean("viva_editor_key_transition_static", false);
        exportParams.isExportLocal = isExportLocal;
        return exportParams;
    }

    private static boolean isCommunityEnabled() {
        return AppStateModel.getInstance().getSnsConfig().isCommunitySupport() && EditorConfigManager.isCommunityOpen();
    }
}
