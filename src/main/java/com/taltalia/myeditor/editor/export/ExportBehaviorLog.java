/*
 * Thin static pass-throughs: each log method hands its arguments unchanged to one recorder of the
 * imported editor.behavior ExportBehavior, adding no checks, conversion or state.
 */
package com.taltalia.myeditor.editor.export;

import android.content.Context;

import com.taltalia.myeditor.editor.behavior.ExportBehavior;

/**
 * Export menu events as the export controller names them; recorded through ExportBehavior.
 */
public final class ExportBehaviorLog {
    /**
     * Static methods only, so no instance is ever made.
     */
    private ExportBehaviorLog() {
    }

    public static void logExportType(Context context, String type) {
        ExportBehavior.recordExportType(context, type);
    }

    public static void logGifExport(Context context, String from) {
        ExportBehavior.recordGifExport(context, from);
    }

    /**
     * The state goes on as a plain Object, with no conversion here.
     */
    public static void logHdPrivilegeState(Context context, Object state) {
        ExportBehavior.recordHdPrivilege(context, state);
    }

    public static void logHdVipShow(Context context, String funcType, String free720) {
        ExportBehavior.recordHdVipShow(context, funcType, free720);
    }
}
