package com.taltalia.myeditor.editor.export.callback;

import android.app.Activity;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;

import xiaoying.engine.base.QUtils;

/**
 * The conditions the export flow checks before it asks for a resolution (ExportController; the
 * same checks under other names are in NavigatorAdapter, used by ExportFlow).
 * Export types as the resolution menu passes them: 0 = 480p, 1 = 720p, 2 = 1080p, 3 = web,
 * 4 = 2K (GIF in the option menu), 5 = 4K.
 */
public final class ExportConditions {

    /** Projects this long or longer (ms) need the duration-limit right, as in the editor's VIP check. */
    public static final int DURATION_LIMIT_MS = 300000;

    private ExportConditions() {
    }

    /**
     * True when the VIP check is on, the project is at or over the duration limit and neither the
     * duration-limit product, the all-access product nor the premium pack is owned.
     */
    public static boolean isDurationOverLimit(Activity activity, ProjectManagerBase projectData, boolean enableVip, boolean ignored) {
        if (!enableVip || projectData == null) {
            return false;
        }
        return isDurationOverLimit(projectData.getCurrentProject());
    }

    static boolean isDurationOverLimit(DataItemProject project) {
        if (project == null || project.iPrjDuration < DURATION_LIMIT_MS) {
            return false;
        }
        return !isPurchased(IapProductType.DURATION_LIMIT);
    }

    /** The engine can export HD on this device. */
    public static boolean canExportHd() {
        try {
            return QUtils.IsSupportHD(EngineContext.getEngine()) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** HD can be unlocked by watching a reward ad (app config). */
    public static boolean canExportHdByAd() {
        return AppConfig.getInstance().isRewardExportEnabled();
    }

    /**
     * The software-encoded 720p switch; the app config has no such switch, so it is off and the
     * 720p row keeps its VIP gate.
     */
    public static boolean is720SwitchEnabled() {
        return false;
    }

    /** The tip and badge on the paid rows of the resolution dialog: shown while 720p is not free. */
    public static boolean isResolutionTipEnabled() {
        return !AppConfig.getInstance().isHd720Free();
    }

    /** The resolution itself is a paid one (720p unless the config makes it free, 1080p, 2K, 4K). */
    public static boolean isVipExportType(int exportType) {
        if (exportType == 1 && AppConfig.getInstance().isHd720Free()) {
            return false;
        }
        return AccessChecker.productOf(exportType) != null;
    }

    /** A paid resolution that this user has not bought yet. */
    public static boolean needsVipCheck(int exportType) {
        return isVipExportType(exportType) && AccessChecker.isProResolution(exportType);
    }

    private static boolean isPurchased(IapProductType product) {
        try {
            return IapServiceHolder.getAssetsService().isAnyPurchased(product.getId(),
                    IapProductType.ALL.getId(), IapProductType.PREMIUM_PACK.getId());
        } catch (RuntimeException e) {
            // Without the purchase service nothing counts as bought.
            return false;
        }
    }
}
