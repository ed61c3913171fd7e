package com.taltalia.myeditor.editor.export.callback;

import android.app.Activity;

import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

/**
 * The export conditions under the names ExportFlow calls them; each hands on to ExportConditions.
 */
final class NavigatorAdapter {

    private NavigatorAdapter() {
    }

    static boolean isDurationExceeded(Activity activity, DataItemProject projectItem, boolean hasHardwareEncoder, boolean ignored) {
        return ExportConditions.isDurationOverLimit(projectItem);
    }

    /** HD export can be had without buying it first (reward ad). */
    static boolean isHdExportUnlocked() {
        return ExportConditions.canExportHdByAd();
    }

    /** The device can export HD, so the resolution dialog is offered. */
    static boolean isHdExportConfigured() {
        return ExportConditions.canExportHd();
    }

    static boolean isSw720Enabled() {
        return ExportConditions.is720SwitchEnabled();
    }

    static boolean isSw720ProEnabled() {
        return ExportConditions.isResolutionTipEnabled();
    }

    static boolean isVipResolution(int exportType) {
        return ExportConditions.needsVipCheck(exportType);
    }

    static boolean isHdResolution(int exportType) {
        return ExportConditions.isVipExportType(exportType);
    }
}
